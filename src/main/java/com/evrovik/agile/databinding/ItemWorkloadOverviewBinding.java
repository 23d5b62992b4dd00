/*
 * Holds direct references to the eight child views of the item_workload_overview layout under its
 * ConstraintLayout root. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each child by id in a fixed order and constructs the holder only if all are present;
 * otherwise it throws, naming the first missing id. Nothing is kept beyond these final references.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

public final class ItemWorkloadOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView estimated;

  @NonNull
  public final TextView estimatedTitle;

  /**
   * Guidelines draw nothing but are bound like any other child, so deleting one from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline guidelineOne;

  @NonNull
  public final Guideline guidelineTwo;

  @NonNull
  public final TextView remaining;

  @NonNull
  public final TextView remainingTitle;

  @NonNull
  public final TextView reported;

  @NonNull
  public final TextView reportedTitle;

  private ItemWorkloadOverviewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView estimated,
      @NonNull TextView estimatedTitle, @NonNull Guideline guidelineOne,
      @NonNull Guideline guidelineTwo, @NonNull TextView remaining,
      @NonNull TextView remainingTitle, @NonNull TextView reported,
      @NonNull TextView reportedTitle) {
    this.rootView = rootView;
    this.estimated = estimated;
    this.estimatedTitle = estimatedTitle;
    this.guidelineOne = guidelineOne;
    this.guidelineTwo = guidelineTwo;
    this.remaining = remaining;
    this.remainingTitle = remainingTitle;
    this.reported = reported;
    this.reportedTitle = reportedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkloadOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkloadOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies matching LayoutParams. attachToRoot stays false so the inflater
    // returns the layout root rather than the parent, which is what bind needs. When attaching,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_workload_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkloadOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If estimated is found but estimated_title is not, id still holds R.id.estimated_title at the
    // break. The message then names that resource, and the six later views are never searched.
    missingId: {
      id = R.id.estimated;
      TextView estimated = ViewBindings.findChildViewById(rootView, id);
      if (estimated == null) {
        break missingId;
      }

      id = R.id.estimated_title;
      TextView estimatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (estimatedTitle == null) {
        break missingId;
      }

      id = R.id.guideline_one;
      Guideline guidelineOne = ViewBindings.findChildViewById(rootView, id);
      if (guidelineOne == null) {
        break missingId;
      }

      id = R.id.guideline_two;
      Guideline guidelineTwo = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTwo == null) {
        break missingId;
      }

      id = R.id.remaining;
      TextView remaining = ViewBindings.findChildViewById(rootView, id);
      if (remaining == null) {
        break missingId;
      }

      id = R.id.remaining_title;
      TextView remainingTitle = ViewBindings.findChildViewById(rootView, id);
      if (remainingTitle == null) {
        break missingId;
      }

      id = R.id.reported;
      TextView reported = ViewBindings.findChildViewById(rootView, id);
      if (reported == null) {
        break missingId;
      }

      id = R.id.reported_title;
      TextView reportedTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportedTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all eight lookups succeed, so a root of another
      // type fails here with ClassCastException rather than with a missing-id error.
      return new ItemWorkloadOverviewBinding((ConstraintLayout) rootView, estimated, estimatedTitle,
          guidelineOne, guidelineTwo, remaining, remainingTitle, reported, reportedTitle);
    }
    // getResourceName renders the int id as package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
