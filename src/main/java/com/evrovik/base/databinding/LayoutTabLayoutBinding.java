/*
 * Binds the layout_tab_layout layout, whose root view is itself the TabLayout, so no child lookup
 * by id is needed. inflate produces the root and bind wraps it.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.evrovik.base.R;

public final class LayoutTabLayoutBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  /**
   * This is the same object as rootView; both fields reference the one TabLayout.
   */
  @NonNull
  public final TabLayout tabLayout;

  private LayoutTabLayoutBinding(@NonNull TabLayout rootView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabLayoutBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for the id lookups the other bind methods perform, since
    // this layout has no required children.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with a ClassCastException if the root is not a TabLayout. There is no
    // missing-id message on this path.
    TabLayout tabLayout = (TabLayout) rootView;

    return new LayoutTabLayoutBinding((TabLayout) rootView, tabLayout);
  }
}
