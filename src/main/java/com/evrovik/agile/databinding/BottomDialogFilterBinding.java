/*
 * Binds the views of the bottom_dialog_filter layout to typed fields, so callers reach its chips,
 * chip groups, titles and dividers without looking up IDs themselves. Either inflate overload ends
 * in bind, which resolves every child by resource ID and passes them all, with the root, to the
 * private constructor in a single call. The fields are final, so a binding reflects the one view
 * tree it was built from. A layout lacking any listed ID makes bind throw rather than return a
 * partial object, and the root must be a ConstraintLayout because bind casts it.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.evrovik.agile.R;

/**
 * Instances come only from bind, since the constructor is private; if the layout is inflated
 * again, a new binding must be made because these references cannot be redirected.
 */
public final class BottomDialogFilterBinding implements ViewBinding {
	/**
	 * Root of the inflated tree, exposed through getRoot with its concrete ConstraintLayout type
	 * instead of plain View.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final View bottomDivider;

	/**
	 * The state chips (closed, completed, in progress, pending) are bound one by one; bind
	 * requires all four, so removing any of them from the layout makes binding fail.
	 */
	@NonNull
	public final Chip chipStateClosed;

	@NonNull
	public final Chip chipStateCompleted;

	@NonNull
	public final Chip chipStateInProgress;

	@NonNull
	public final Chip chipStatePending;

	/**
	 * The type chips follow the same rule: bug, epic, feature and story must each exist under
	 * their IDs.
	 */
	@NonNull
	public final Chip chipTypeBug;

	@NonNull
	public final Chip chipTypeEpic;

	@NonNull
	public final Chip chipTypeFeature;

	@NonNull
	public final Chip chipTypeStory;

	@NonNull
	public final ImageView close;

	@NonNull
	public final ScrollView content;

	@NonNull
	public final ConstraintLayout contentLayout;

	@NonNull
	public final Guideline guideline;

	@NonNull
	public final TextView reset;

	@NonNull
	public final TextView sure;

	@NonNull
	public final TextView title;

	/**
	 * Bound as the constraintlayout Flow helper, which positions the views it references rather
	 * than holding them as its own children.
	 */
	@NonNull
	public final Flow workItemAssigneeFlow;

	@NonNull
	public final TextView workItemAssigneeTitle;

	@NonNull
	public final ChipGroup workItemPriorityChipGroup;

	@NonNull
	public final View workItemPriorityDivider;

	@NonNull
	public final TextView workItemPriorityTitle;

	@NonNull
	public final ChipGroup workItemStateChipGroup;

	@NonNull
	public final View workItemStateDivider;

	@NonNull
	public final TextView workItemStateTitle;

	@NonNull
	public final ChipGroup workItemTypeChipGroup;

	@NonNull
	public final View workItemTypeDivider;

	@NonNull
	public final TextView workItemTypeTitle;

	/**
	 * Parameters arrive in the same order bind looks them up, root first; the constructor checks
	 * nothing because bind has already rejected every null.
	 */
	private BottomDialogFilterBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomDivider,
			@NonNull Chip chipStateClosed, @NonNull Chip chipStateCompleted, @NonNull Chip chipStateInProgress,
			@NonNull Chip chipStatePending, @NonNull Chip chipTypeBug, @NonNull Chip chipTypeEpic,
			@NonNull Chip chipTypeFeature, @NonNull Chip chipTypeStory, @NonNull ImageView close,
			@NonNull ScrollView content, @NonNull ConstraintLayout contentLayout, @NonNull Guideline guideline,
			@NonNull TextView reset, @NonNull TextView sure, @NonNull TextView title, @NonNull Flow workItemAssigneeFlow,
			@NonNull TextView workItemAssigneeTitle, @NonNull ChipGroup workItemPriorityChipGroup,
			@NonNull View workItemPriorityDivider, @NonNull TextView workItemPriorityTitle,
			@NonNull ChipGroup workItemStateChipGroup, @NonNull View workItemStateDivider,
			@NonNull TextView workItemStateTitle, @NonNull ChipGroup workItemTypeChipGroup,
			@NonNull View workItemTypeDivider, @NonNull TextView workItemTypeTitle) {
		this.rootView = rootView;
		this.bottomDivider = bottomDivider;
		this.chipStateClosed = chipStateClosed;
		this.chipStateCompleted = chipStateCompleted;
		this.chipStateInProgress = chipStateInProgress;
		this.chipStatePending = chipStatePending;
		this.chipTypeBug = chipTypeBug;
		this.chipTypeEpic = chipTypeEpic;
		this.chipTypeFeature = chipTypeFeature;
		this.chipTypeStory = chipTypeStory;
		this.close = close;
		this.content = content;
		this.contentLayout = contentLayout;
		this.guideline = guideline;
		this.reset = reset;
		this.sure = sure;
		this.title = title;
		this.workItemAssigneeFlow = workItemAssigneeFlow;
		this.workItemAssigneeTitle = workItemAssigneeTitle;
		this.workItemPriorityChipGroup = workItemPriorityChipGroup;
		this.workItemPriorityDivider = workItemPriorityDivider;
		this.workItemPriorityTitle = workItemPriorityTitle;
		this.workItemStateChipGroup = workItemStateChipGroup;
		this.workItemStateDivider = workItemStateDivider;
		this.workItemStateTitle = workItemStateTitle;
		this.workItemTypeChipGroup = workItemTypeChipGroup;
		this.workItemTypeDivider = workItemTypeDivider;
		this.workItemTypeTitle = workItemTypeTitle;
	}

	/**
	 * Returns exactly the view that was passed to bind, narrowed from the View declared by
	 * ViewBinding to ConstraintLayout.
	 */
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with no parent, so the root gets no LayoutParams from a container and stays
	 * detached until the caller adds it somewhere.
	 */
	@NonNull
	public static BottomDialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static BottomDialogFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Passing parent with attachToRoot false lets LayoutInflater build the root's LayoutParams
		// for the parent's type while leaving the view detached; attaching is a separate step
		// below.
		View root = inflater.inflate(R.layout.bottom_dialog_filter, parent, false);
		// The root is attached before bind runs, so if bind then throws for a missing ID, it has
		// already been added to parent; parent is dereferenced on this path and so cannot be null
		// here.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Works on a view already inflated from this layout and inflates nothing itself.
	 */
	@NonNull
	public static BottomDialogFilterBinding bind(@NonNull View rootView) {
		// Looks up each required child view in turn; the first missing one is reported by its ID.
		int id;
		// Each failed lookup breaks out of this labeled block straight to the error code below,
		// with id still holding the ID that failed; reaching the return inside means all 27
		// children were found.
		missingId: {
			id = R.id.bottom_divider;
			// findChildViewById searches the views beneath rootView, and a null result means no
			// view with this ID exists there.
			View bottomDivider = ViewBindings.findChildViewById(rootView, id);
			if (bottomDivider == null) {
				break missingId;
			}

			id = R.id.chip_state_closed;
			// The lookup is generic, so assigning it to Chip is an unchecked cast: a view with
			// this ID but another class fails here with ClassCastException, not with the
			// missing-ID error.
			Chip chipStateClosed = ViewBindings.findChildViewById(rootView, id);
			if (chipStateClosed == null) {
				break missingId;
			}

			id = R.id.chip_state_completed;
			Chip chipStateCompleted = ViewBindings.findChildViewById(rootView, id);
			if (chipStateCompleted == null) {
				break missingId;
			}

			id = R.id.chip_state_in_progress;
			Chip chipStateInProgress = ViewBindings.findChildViewById(rootView, id);
			if (chipStateInProgress == null) {
				break missingId;
			}

			id = R.id.chip_state_pending;
			Chip chipStatePending = ViewBindings.findChildViewById(rootView, id);
			if (chipStatePending == null) {
				break missingId;
			}

			id = R.id.chip_type_bug;
			Chip chipTypeBug = ViewBindings.findChildViewById(rootView, id);
			if (chipTypeBug == null) {
				break missingId;
			}

			id = R.id.chip_type_epic;
			Chip chipTypeEpic = ViewBindings.findChildViewById(rootView, id);
			if (chipTypeEpic == null) {
				break missingId;
			}

			id = R.id.chip_type_feature;
			Chip chipTypeFeature = ViewBindings.findChildViewById(rootView, id);
			if (chipTypeFeature == null) {
				break missingId;
			}

			id = R.id.chip_type_story;
			Chip chipTypeStory = ViewBindings.findChildViewById(rootView, id);
			if (chipTypeStory == null) {
				break missingId;
			}

			id = R.id.close;
			ImageView close = ViewBindings.findChildViewById(rootView, id);
			if (close == null) {
				break missingId;
			}

			id = R.id.content;
			ScrollView content = ViewBindings.findChildViewById(rootView, id);
			if (content == null) {
				break missingId;
			}

			id = R.id.content_layout;
			ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}

			// A Guideline has no visible content, yet it is still a required lookup, and its
			// absence aborts binding like any other.
			id = R.id.guideline;
			Guideline guideline = ViewBindings.findChildViewById(rootView, id);
			if (guideline == null) {
				break missingId;
			}

			id = R.id.reset;
			TextView reset = ViewBindings.findChildViewById(rootView, id);
			if (reset == null) {
				break missingId;
			}

			// reset and sure are bound as TextViews; the binding attaches no listeners, so click
			// handling is left to whoever holds it.
			id = R.id.sure;
			TextView sure = ViewBindings.findChildViewById(rootView, id);
			if (sure == null) {
				break missingId;
			}

			id = R.id.title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = R.id.work_item_assignee_flow;
			Flow workItemAssigneeFlow = ViewBindings.findChildViewById(rootView, id);
			if (workItemAssigneeFlow == null) {
				break missingId;
			}

			id = R.id.work_item_assignee_title;
			TextView workItemAssigneeTitle = ViewBindings.findChildViewById(rootView, id);
			if (workItemAssigneeTitle == null) {
				break missingId;
			}

			id = R.id.work_item_priority_chip_group;
			ChipGroup workItemPriorityChipGroup = ViewBindings.findChildViewById(rootView, id);
			if (workItemPriorityChipGroup == null) {
				break missingId;
			}

			id = R.id.work_item_priority_divider;
			View workItemPriorityDivider = ViewBindings.findChildViewById(rootView, id);
			if (workItemPriorityDivider == null) {
				break missingId;
			}

			id = R.id.work_item_priority_title;
			TextView workItemPriorityTitle = ViewBindings.findChildViewById(rootView, id);
			if (workItemPriorityTitle == null) {
				break missingId;
			}

			id = R.id.work_item_state_chip_group;
			ChipGroup workItemStateChipGroup = ViewBindings.findChildViewById(rootView, id);
			if (workItemStateChipGroup == null) {
				break missingId;
			}

			id = R.id.work_item_state_divider;
			View workItemStateDivider = ViewBindings.findChildViewById(rootView, id);
			if (workItemStateDivider == null) {
				break missingId;
			}

			id = R.id.work_item_state_title;
			TextView workItemStateTitle = ViewBindings.findChildViewById(rootView, id);
			if (workItemStateTitle == null) {
				break missingId;
			}

			id = R.id.work_item_type_chip_group;
			ChipGroup workItemTypeChipGroup = ViewBindings.findChildViewById(rootView, id);
			if (workItemTypeChipGroup == null) {
				break missingId;
			}

			id = R.id.work_item_type_divider;
			View workItemTypeDivider = ViewBindings.findChildViewById(rootView, id);
			if (workItemTypeDivider == null) {
				break missingId;
			}

			// The last lookup; if it succeeds, control falls through to the return below and never
			// reaches the throw after the block.
			id = R.id.work_item_type_title;
			TextView workItemTypeTitle = ViewBindings.findChildViewById(rootView, id);
			if (workItemTypeTitle == null) {
				break missingId;
			}

			// Casting rootView to ConstraintLayout throws ClassCastException when bind is given a
			// root of another class, even if every child was found.
			return new BottomDialogFilterBinding((ConstraintLayout) rootView, bottomDivider, chipStateClosed,
					chipStateCompleted, chipStateInProgress, chipStatePending, chipTypeBug, chipTypeEpic,
					chipTypeFeature, chipTypeStory, close, content, contentLayout, guideline, reset, sure, title,
					workItemAssigneeFlow, workItemAssigneeTitle, workItemPriorityChipGroup, workItemPriorityDivider,
					workItemPriorityTitle, workItemStateChipGroup, workItemStateDivider, workItemStateTitle,
					workItemTypeChipGroup, workItemTypeDivider, workItemTypeTitle);
		}
		// getResourceName turns the numeric ID into its package:type/entry form, so a missing
		// close view is reported as package:id/close instead of as a number.
		String missingId = rootView.getResources().getResourceName(id);
		// The failure surfaces as a NullPointerException carrying the resolved name; for example,
		// a layout without the reset view fails with a message ending in id/reset.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
