/*
 * Gives typed access to the views of the fragment_associated_work_item layout. Either inflate
 * overload leads to bind, which looks up six children by ID, stops at the first one that is absent
 * and throws with its resource name, and otherwise hands them, with the ConstraintLayout root, to
 * the private constructor.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.ExpandableDialog;

public final class FragmentAssociatedWorkItemBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView add;

	/**
	 * ExpandableDialog is a widget from this program's base package; bind treats it like any other
	 * view, requiring a view of that class at add_dialog.
	 */
	@NonNull
	public final ExpandableDialog addDialog;

	@NonNull
	public final LinearLayout addRelationBy;

	@NonNull
	public final TextView count;

	@NonNull
	public final Guideline guideline;

	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * Only stores the views; bind performs every null check before calling it, so no validation
	 * happens here.
	 */
	private FragmentAssociatedWorkItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView add,
			@NonNull ExpandableDialog addDialog, @NonNull LinearLayout addRelationBy, @NonNull TextView count,
			@NonNull Guideline guideline, @NonNull RecyclerView recyclerView) {
		this.rootView = rootView;
		this.add = add;
		this.addDialog = addDialog;
		this.addRelationBy = addRelationBy;
		this.count = count;
		this.guideline = guideline;
		this.recyclerView = recyclerView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentAssociatedWorkItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentAssociatedWorkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflates detached while still letting parent supply LayoutParams; when attachToParent is
		// true, parent is dereferenced and so must not be null.
		View root = inflater.inflate(R.layout.fragment_associated_work_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentAssociatedWorkItemBinding bind(@NonNull View rootView) {
		// Looks up each required child view in turn; the first missing one is reported by its ID.
		int id;
		// id always holds the ID of the lookup in progress, so a break leaves the failing ID ready
		// for the message after the block.
		missingId: {
			id = R.id.add;
			TextView add = ViewBindings.findChildViewById(rootView, id);
			if (add == null) {
				break missingId;
			}

			id = R.id.add_dialog;
			ExpandableDialog addDialog = ViewBindings.findChildViewById(rootView, id);
			if (addDialog == null) {
				break missingId;
			}

			id = R.id.add_relation_by;
			LinearLayout addRelationBy = ViewBindings.findChildViewById(rootView, id);
			if (addRelationBy == null) {
				break missingId;
			}

			id = R.id.count;
			TextView count = ViewBindings.findChildViewById(rootView, id);
			if (count == null) {
				break missingId;
			}

			id = R.id.guideline;
			Guideline guideline = ViewBindings.findChildViewById(rootView, id);
			if (guideline == null) {
				break missingId;
			}

			id = R.id.recycler_view;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			// The root cast requires a ConstraintLayout; any other root class ends in
			// ClassCastException even though all six lookups succeeded.
			return new FragmentAssociatedWorkItemBinding((ConstraintLayout) rootView, add, addDialog, addRelationBy,
					count, guideline, recyclerView);
		}
		// Converts the failing ID to its resource name, e.g. package:id/recycler_view when the
		// list is absent, and throws with that name appended.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
