/*
 * Gives typed access to the nine required views of fragment_pager_attachment under a
 * ConstraintLayout root. inflate builds the view tree and hands it to bind. bind finds each view
 * by ID in field order and builds the holder only when all nine are present; otherwise it throws
 * NullPointerException naming the first missing ID. The holder stores only view references, each
 * set once in the constructor.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/** Binds the fragment_pager_attachment layout (the attachment tab of a work item). */
public final class FragmentPagerAttachmentBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView add;

	@NonNull
	public final LinearLayout addAttachmentBy;

	/**
	 * A project widget looked up like the platform views. The layout must declare this class or a
	 * subclass at add_dialog, or the assignment in bind throws ClassCastException.
	 */
	@NonNull
	public final ExpandableDialog addDialog;

	@NonNull
	public final TextView count;

	/**
	 * This list and uploadRecyclerView are separate views with different IDs, recycler_view and
	 * upload_recycler_view.
	 */
	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final ImageView upload;

	@NonNull
	public final LinearLayout uploadArea;

	@NonNull
	public final ImageView uploadClose;

	@NonNull
	public final RecyclerView uploadRecyclerView;

	/**
	 * Private. Its only caller is bind, after all nine lookups have succeeded.
	 */
	private FragmentPagerAttachmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView add, @NonNull LinearLayout addAttachmentBy, @NonNull ExpandableDialog addDialog, @NonNull TextView count, @NonNull RecyclerView recyclerView, @NonNull ImageView upload, @NonNull LinearLayout uploadArea, @NonNull ImageView uploadClose, @NonNull RecyclerView uploadRecyclerView) {
		this.rootView = rootView;
		this.add = add;
		this.addAttachmentBy = addAttachmentBy;
		this.addDialog = addDialog;
		this.count = count;
		this.recyclerView = recyclerView;
		this.upload = upload;
		this.uploadArea = uploadArea;
		this.uploadClose = uploadClose;
		this.uploadRecyclerView = uploadRecyclerView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentPagerAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
		// Without a parent, the root has no container layout parameters until it is added to one.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentPagerAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// false keeps the inflater from attaching. When attachToParent is true, parent must be
		// non-null or addView throws NullPointerException.
		View root = inflater.inflate(R.layout.fragment_pager_attachment, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentPagerAttachmentBinding bind(@NonNull View rootView) {
		int id;
		// Lookups run in field order, and the first failure ends the search. For example, if
		// add_dialog and upload are both missing, the search stops at add_dialog, the third
		// lookup, and only that ID is reported.
		missingId: {
			id = R.id.add;
			// Only the descendants of rootView are searched. A view with this ID but an
			// incompatible type throws ClassCastException here.
			TextView add = ViewBindings.findChildViewById(rootView, id);
			if (add == null) {
				break missingId;
			}

			id = R.id.add_attachment_by;
			LinearLayout addAttachmentBy = ViewBindings.findChildViewById(rootView, id);
			if (addAttachmentBy == null) {
				break missingId;
			}

			id = R.id.add_dialog;
			// The declared type is ExpandableDialog, so the view found at add_dialog must be one.
			ExpandableDialog addDialog = ViewBindings.findChildViewById(rootView, id);
			if (addDialog == null) {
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

			id = R.id.upload;
			ImageView upload = ViewBindings.findChildViewById(rootView, id);
			if (upload == null) {
				break missingId;
			}

			id = R.id.upload_area;
			LinearLayout uploadArea = ViewBindings.findChildViewById(rootView, id);
			if (uploadArea == null) {
				break missingId;
			}

			id = R.id.upload_close;
			ImageView uploadClose = ViewBindings.findChildViewById(rootView, id);
			if (uploadClose == null) {
				break missingId;
			}

			id = R.id.upload_recycler_view;
			// This is the last lookup; getting past it means all nine views were found.
			RecyclerView uploadRecyclerView = ViewBindings.findChildViewById(rootView, id);
			if (uploadRecyclerView == null) {
				break missingId;
			}

			// Throws ClassCastException if the root element is not a ConstraintLayout.
			return new FragmentPagerAttachmentBinding((ConstraintLayout) rootView, add, addAttachmentBy, addDialog, count, recyclerView, upload, uploadArea, uploadClose, uploadRecyclerView);
		}
		// id still holds the ID from the failed lookup, shown here as package:id/name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
