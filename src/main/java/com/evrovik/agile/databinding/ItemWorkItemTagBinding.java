/*
 * Wraps an inflated work-item tag row, exposing its name text view and a FlexboxLayout for tags as
 * typed fields. Both inflate overloads funnel into bind, which resolves the children in a fixed
 * order. bind returns the holder only if every child is present; otherwise it throws for the first
 * one missing.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.evrovik.agile.R;

public final class ItemWorkItemTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final FlexboxLayout tagLayout;

  private ItemWorkItemTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView nameTextView, @NonNull FlexboxLayout tagLayout) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.tagLayout = tagLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the row rather than the parent, which bind needs
    // as its root; attaching happens only afterwards, through addView.
    View root = inflater.inflate(R.layout.item_work_item_tag, parent, false);
    // A null parent combined with attachToParent set to true fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkItemTagBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. If nameTextView and tagLayout were both missing, the
    // loop would stop at nameTextView, so only that id would be reported.
    missingId: {
      id = R.id.nameTextView;
      AppCompatTextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      FlexboxLayout tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }

      // The row's root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ItemWorkItemTagBinding((ConstraintLayout) rootView, nameTextView, tagLayout);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
