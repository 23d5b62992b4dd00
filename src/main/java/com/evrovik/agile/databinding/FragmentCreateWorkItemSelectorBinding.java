/*
 * Binds the fragment_create_work_item_selector layout, whose root is a LinearLayout, to typed
 * fields. Both inflate overloads end in bind, which looks up ten children by ID, takes the
 * container straight from the root, and then builds the binding; the first child that is missing
 * makes it throw with that ID's resource name.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.evrovik.agile.R;

public final class FragmentCreateWorkItemSelectorBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final AppBarLayout appBarLayout;

	/**
	 * Refers to the same object as the root returned by getRoot, not to a separate child.
	 */
	@NonNull
	public final LinearLayout container;

	@NonNull
	public final View dividerLine;

	/**
	 * Bound as the appcompat AppCompatEditText, so a view of a different class at edit_text fails
	 * the assignment in bind with ClassCastException.
	 */
	@NonNull
	public final AppCompatEditText editText;

	@NonNull
	public final TextView project;

	@NonNull
	public final TextView projectTitle;

	@NonNull
	public final TextView projectType;

	@NonNull
	public final LinearLayout relativeLayout;

	@NonNull
	public final TextView title;

	/**
	 * This is the androidx appcompat Toolbar, not android.widget.Toolbar; a layout that uses the
	 * platform class here would fail the cast during lookup.
	 */
	@NonNull
	public final Toolbar toolbar;

	@NonNull
	public final TextView workItemType;

	/**
	 * Stores views that bind has already resolved; rootView and container are passed the same
	 * object.
	 */
	private FragmentCreateWorkItemSelectorBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
			@NonNull LinearLayout container, @NonNull View dividerLine, @NonNull AppCompatEditText editText,
			@NonNull TextView project, @NonNull TextView projectTitle, @NonNull TextView projectType,
			@NonNull LinearLayout relativeLayout, @NonNull TextView title, @NonNull Toolbar toolbar,
			@NonNull TextView workItemType) {
		this.rootView = rootView;
		this.appBarLayout = appBarLayout;
		this.container = container;
		this.dividerLine = dividerLine;
		this.editText = editText;
		this.project = project;
		this.projectTitle = projectTitle;
		this.projectType = projectType;
		this.relativeLayout = relativeLayout;
		this.title = title;
		this.toolbar = toolbar;
		this.workItemType = workItemType;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentCreateWorkItemSelectorBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent and no attaching, so the caller must attach the returned root
		// itself.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentCreateWorkItemSelectorBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The root is created detached, with LayoutParams taken from parent; when attachToParent
		// is true, it is added to parent before bind runs, so parent cannot be null on that path.
		View root = inflater.inflate(R.layout.fragment_create_work_item_selector, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentCreateWorkItemSelectorBinding bind(@NonNull View rootView) {
		// Looks up each required child view in turn; the first missing one is reported by its ID.
		int id;
		// id tracks the lookup in progress; breaking out of this label skips the return and leaves
		// that ID for the error message.
		missingId: {
			id = R.id.app_bar_layout;
			AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
			if (appBarLayout == null) {
				break missingId;
			}

			// The root itself serves as the container, and findChildViewById searches only beneath
			// the root, so the root is used directly; no null check is needed because rootView is
			// annotated non-null.
			LinearLayout container = (LinearLayout) rootView;

			id = R.id.divider_line;
			View dividerLine = ViewBindings.findChildViewById(rootView, id);
			if (dividerLine == null) {
				break missingId;
			}

			id = R.id.edit_text;
			AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
			if (editText == null) {
				break missingId;
			}

			id = R.id.project;
			TextView project = ViewBindings.findChildViewById(rootView, id);
			if (project == null) {
				break missingId;
			}

			id = R.id.project_title;
			TextView projectTitle = ViewBindings.findChildViewById(rootView, id);
			if (projectTitle == null) {
				break missingId;
			}

			id = R.id.project_type;
			TextView projectType = ViewBindings.findChildViewById(rootView, id);
			if (projectType == null) {
				break missingId;
			}

			id = R.id.relative_layout;
			// Like every lookup here, this one both requires the ID to exist and casts the result,
			// in this case to LinearLayout.
			LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
			if (relativeLayout == null) {
				break missingId;
			}

			id = R.id.title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = R.id.toolbar;
			Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) {
				break missingId;
			}

			id = R.id.work_item_type;
			TextView workItemType = ViewBindings.findChildViewById(rootView, id);
			if (workItemType == null) {
				break missingId;
			}

			// rootView is cast to LinearLayout again for the root field, matching the earlier cast
			// for container, so a root of another class fails at the first cast.
			return new FragmentCreateWorkItemSelectorBinding((LinearLayout) rootView, appBarLayout, container,
					dividerLine, editText, project, projectTitle, projectType, relativeLayout, title, toolbar,
					workItemType);
		}
		// Resolves the failing numeric ID to a name such as package:id/toolbar, so the exception
		// identifies which required view the layout lacks.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
