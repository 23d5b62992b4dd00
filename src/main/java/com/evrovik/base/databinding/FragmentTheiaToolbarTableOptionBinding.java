/*
 * Wraps fragment_theia_toolbar_table_option, whose only bound view is its ConstraintLayout root.
 * No children are looked up, so bind cannot fail because a child is missing.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrovik.base.R;

public final class FragmentTheiaToolbarTableOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentTheiaToolbarTableOptionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaToolbarTableOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaToolbarTableOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching is done next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_theia_toolbar_table_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaToolbarTableOptionBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for the missing-id path: passing null throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new FragmentTheiaToolbarTableOptionBinding((ConstraintLayout) rootView);
  }
}
