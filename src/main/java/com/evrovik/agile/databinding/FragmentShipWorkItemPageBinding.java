/*
 * Inflates or wraps the ship work item page layout and exposes its root and five child views as
 * fields. Both inflate overloads funnel into bind, which finds each child by ID and only then
 * calls the private constructor. A binding therefore exists only when every child was found.
 * Otherwise bind throws, naming the first absent ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.ExpandableDialog;

/**
 * Binds the fragment_ship_work_item_page layout: the work item tab of a ship ticket or idea.
 */
public final class FragmentShipWorkItemPageBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView add;

	@NonNull
	public final ExpandableDialog addDialog;

	@NonNull
	public final LinearLayout addRelationBy;

	@NonNull
	public final TextView count;

	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * Private, so bind is the only way in and every field it fills has already been checked
	 * non-null.
	 */
	private FragmentShipWorkItemPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView add,
			@NonNull ExpandableDialog addDialog, @NonNull LinearLayout addRelationBy, @NonNull TextView count,
			@NonNull RecyclerView recyclerView) {
		this.rootView = rootView;
		this.add = add;
		this.addDialog = addDialog;
		this.addRelationBy = addRelationBy;
		this.count = count;
		this.recyclerView = recyclerView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentShipWorkItemPageBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent, the layout's root gets no parent-derived layout params and stays
		// detached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentShipWorkItemPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The layout is always inflated unattached, because inflating with attach set would return
		// the parent rather than the layout's root that bind needs.
		View root = inflater.inflate(R.layout.fragment_ship_work_item_page, parent, false);
		if (attachToParent) {
			// A caller passing attachToParent true must also pass a non-null parent, or this line
			// throws.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentShipWorkItemPageBinding bind(@NonNull View rootView) {
		// Looks up each required child view in turn; the first missing one is reported by its ID.
		int id;
		// Breaking out of this labeled block skips the return, leaving id holding the ID of the
		// view that was not found.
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

			id = R.id.recycler_view;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			// The cast holds only while the layout's root element is a ConstraintLayout; otherwise
			// it throws ClassCastException.
			return new FragmentShipWorkItemPageBinding((ConstraintLayout) rootView, add, addDialog, addRelationBy, count,
					recyclerView);
		}
		// getResourceName turns the numeric ID into its readable "package:type/entry" name for the
		// error message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
