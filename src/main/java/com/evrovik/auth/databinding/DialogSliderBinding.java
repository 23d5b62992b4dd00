/*
 * Binds the slider dialog layout, which exposes only its root ConstraintLayout and no child views.
 * Inflation and binding follow the same path as the other bindings, but bind has no lookups that
 * can fail.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrovik.auth.R;

public final class DialogSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogSliderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSliderBinding bind(@NonNull View rootView) {
    // With no child views to find, the only check is for a null root, which throws at once with
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a ConstraintLayout; any other type throws
    // ClassCastException.
    return new DialogSliderBinding((ConstraintLayout) rootView);
  }
}
