/*
 * Binds the same-window dialog layout: a ConstraintLayout root holding a background view and a
 * FrameLayout that holds the dialog's content. inflate builds R.layout.fragment_same_window_dialog
 * and passes the root to bind. bind looks up the background first and then the content frame, and
 * throws, naming the id, as soon as one is missing.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentSameWindowDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View sameWindowDialogBackground;

  @NonNull
  public final FrameLayout sameWindowDialogContentLayout;

  private FragmentSameWindowDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View sameWindowDialogBackground,
      @NonNull FrameLayout sameWindowDialogContentLayout) {
    this.rootView = rootView;
    this.sameWindowDialogBackground = sameWindowDialogBackground;
    this.sameWindowDialogContentLayout = sameWindowDialogContentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSameWindowDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSameWindowDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so a given parent only shapes the layout params; when
    // attachToParent is true, the root is added to parent just after, so parent cannot be null
    // then.
    View root = inflater.inflate(R.layout.fragment_same_window_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSameWindowDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the view that could not be found.
    missingId: {
      id = R.id.same_window_dialog_background;
      View sameWindowDialogBackground = ViewBindings.findChildViewById(rootView, id);
      if (sameWindowDialogBackground == null) {
        break missingId;
      }

      id = R.id.same_window_dialog_content_layout;
      FrameLayout sameWindowDialogContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (sameWindowDialogContentLayout == null) {
        break missingId;
      }

      // Reached only when both views exist; the root must be a ConstraintLayout for the cast.
      return new FragmentSameWindowDialogBinding((ConstraintLayout) rootView,
          sameWindowDialogBackground, sameWindowDialogContentLayout);
    }
    // Turns the failing id into its resource name for the message, for example one ending in
    // id/same_window_dialog_content_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
