/*
 * Wraps the fragment_action_dialog layout and its one required child, action_dialog, both
 * ConstraintLayouts. Creation runs through inflate into bind, and bind either returns a binding
 * holding that child or throws a NullPointerException carrying the missing id's resource name.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Binds R.layout.fragment_action_dialog: the action box that titles and actions are added to.
 */
public final class FragmentActionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionDialog;

  /**
   * Root and action_dialog are separate views: the root is the inflated layout, the other is found
   * inside it.
   */
  private FragmentActionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout actionDialog) {
    this.rootView = rootView;
    this.actionDialog = actionDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given, while attaching is left to the
    // optional step below.
    View root = inflater.inflate(R.layout.fragment_action_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the error path can name this resource.
      id = R.id.action_dialog;
      ConstraintLayout actionDialog = ViewBindings.findChildViewById(rootView, id);
      if (actionDialog == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast fails.
      return new FragmentActionDialogBinding((ConstraintLayout) rootView, actionDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing required view as a NullPointerException rather than returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
