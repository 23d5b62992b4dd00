/*
 * Binds the fragment_bottom_dialog layout: a CoordinatorLayout root with two required children,
 * background and content_layout. bind checks them in that order inside one labeled block, and the
 * first missing one ends the block and is named in the thrown NullPointerException.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Binds R.layout.fragment_bottom_dialog: a dimmed background and the bottom sheet content layout.
 */
public final class FragmentBottomDialogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as a plain View, so any view type under the background id binds.
   */
  @NonNull
  public final View background;

  @NonNull
  public final FrameLayout contentLayout;

  private FragmentBottomDialogBinding(@NonNull CoordinatorLayout rootView, @NonNull View background, @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.background = background;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same order as the other bindings: inflate unattached, attach on request, then bind.
    View root = inflater.inflate(R.layout.fragment_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first; when both views are missing, the error names background.
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // Reached only after background was found; id now names content_layout for the error path.
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for the cast to succeed.
      return new FragmentBottomDialogBinding((CoordinatorLayout) rootView, background, contentLayout);
    }
    // id holds whichever lookup failed last, so the message names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
