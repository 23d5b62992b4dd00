/*
 * Holds typed references to the three child views of the work-item assignee item layout, so
 * callers reach them without repeated lookups. Either inflate overload creates the root view and
 * hands it to bind, which looks up each required child by ID, one after another, and builds the
 * instance through the private constructor. If any lookup fails, bind throws an exception naming
 * that ID. All references are final, so an instance stays tied to the one view tree it was bound
 * from.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrovik.base.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemWorkItemDetailAssigneeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assigneeDescriptionTextView;

  @NonNull
  public final AvatarView assigneeImageView;

  @NonNull
  public final TextView assigneeNameTextView;

  private ItemWorkItemDetailAssigneeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assigneeDescriptionTextView, @NonNull AvatarView assigneeImageView,
      @NonNull TextView assigneeNameTextView) {
    this.rootView = rootView;
    this.assigneeDescriptionTextView = assigneeDescriptionTextView;
    this.assigneeImageView = assigneeImageView;
    this.assigneeNameTextView = assigneeNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkItemDetailAssigneeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters for, so the root's
    // own layout size attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkItemDetailAssigneeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to get matching layout parameters, and false keeps the inflater
    // from attaching; attaching happens solely in the next step, and attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_work_item_detail_assignee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkItemDetailAssigneeBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first missing view.
    int id;
    missingId: {
      id = R.id.assigneeDescriptionTextView;
      TextView assigneeDescriptionTextView = rootView.findViewById(id);
      if (assigneeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.assigneeImageView;
      AvatarView assigneeImageView = rootView.findViewById(id);
      if (assigneeImageView == null) {
        break missingId;
      }

      id = R.id.assigneeNameTextView;
      TextView assigneeNameTextView = rootView.findViewById(id);
      if (assigneeNameTextView == null) {
        break missingId;
      }

      return new ItemWorkItemDetailAssigneeBinding((ConstraintLayout) rootView,
          assigneeDescriptionTextView, assigneeImageView, assigneeNameTextView);
    }
    // id still holds the ID whose lookup failed; for example, if only the name text view is
    // absent, the message ends with its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
