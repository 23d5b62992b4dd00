/*
 * Binds the layout_deliverable_pop_window layout, whose ConstraintLayout root holds three text
 * views. inflate creates the tree and passes it to bind. bind resolves deliverable, title and
 * work_item in that order and returns a holder, or throws naming the first of these it could not
 * find.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

public final class LayoutDeliverablePopWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deliverable;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView workItem;

  private LayoutDeliverablePopWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deliverable, @NonNull TextView title, @NonNull TextView workItem) {
    this.rootView = rootView;
    this.deliverable = deliverable;
    this.title = title;
    this.workItem = workItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeliverablePopWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeliverablePopWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_deliverable_pop_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeliverablePopWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.deliverable;
      TextView deliverable = ViewBindings.findChildViewById(rootView, id);
      if (deliverable == null) {
        break missingId;
      }

      // For example, if deliverable and title are both absent, the block breaks at the first check
      // with id set to R.id.deliverable, so only that name appears in the message.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.work_item;
      TextView workItem = ViewBindings.findChildViewById(rootView, id);
      if (workItem == null) {
        break missingId;
      }

      // rootView is stored as the root that getRoot returns. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new LayoutDeliverablePopWindowBinding((ConstraintLayout) rootView, deliverable, title,
          workItem);
    }
    // Resolves the int id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
