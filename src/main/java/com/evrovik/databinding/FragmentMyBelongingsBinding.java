/*
 * Gives typed access to the fragment_my_belongings layout, a ConstraintLayout root holding a
 * TabLayout and a ViewPager2. Both inflate overloads end in bind, which looks up the tabs first
 * and then the pager, throwing on the first id that is missing.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evrovik.R;

public final class FragmentMyBelongingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentMyBelongingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBelongingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent layout params, so the caller adds getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBelongingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. With attachToParent true it must be non-null, or addView
    // below throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_belongings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBelongingsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both views are non-null here. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentMyBelongingsBinding((ConstraintLayout) rootView, tabLayout, viewPager);
    }
    // If both views are missing, the message names tabLayout, because its check runs first and the
    // pager is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
