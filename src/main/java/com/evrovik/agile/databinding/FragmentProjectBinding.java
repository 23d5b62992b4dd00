package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.evrovik.agile.R;

/**
 * Binds fragment_project. All eight child views are required, and bind throws instead of returning
 * a partial binding.
 */
public final class FragmentProjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FragmentContainerView contentContainer;

  @NonNull
  public final ConstraintLayout dropMenu;

  @NonNull
  public final ScrollView dropMenuContent;

  @NonNull
  public final LinearLayout dropMenuContentLayout;

  @NonNull
  public final View dropMenuSpace;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentProjectBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FragmentContainerView contentContainer, @NonNull ConstraintLayout dropMenu,
      @NonNull ScrollView dropMenuContent, @NonNull LinearLayout dropMenuContentLayout,
      @NonNull View dropMenuSpace, @NonNull TabLayout tabLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentContainer = contentContainer;
    this.dropMenu = dropMenu;
    this.dropMenuContent = dropMenuContent;
    this.dropMenuContentLayout = dropMenuContentLayout;
    this.dropMenuSpace = dropMenuSpace;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. If attachToParent is true with a null parent,
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported below.
    int id;
    // Lookups run in field order, so when several views are missing only the earliest is reported.
    // For example, app_bar is reported before contentContainer.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FragmentContainerView contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dropMenu;
      ConstraintLayout dropMenu = rootView.findViewById(id);
      if (dropMenu == null) {
        break missingId;
      }

      id = R.id.dropMenuContent;
      ScrollView dropMenuContent = rootView.findViewById(id);
      if (dropMenuContent == null) {
        break missingId;
      }

      id = R.id.dropMenuContentLayout;
      LinearLayout dropMenuContentLayout = rootView.findViewById(id);
      if (dropMenuContentLayout == null) {
        break missingId;
      }

      id = R.id.dropMenuSpace;
      // dropMenuSpace is typed as plain View, so a view of any class with this id satisfies the
      // lookup.
      View dropMenuSpace = rootView.findViewById(id);
      if (dropMenuSpace == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentProjectBinding((ConstraintLayout) rootView, appBar, contentContainer,
          dropMenu, dropMenuContent, dropMenuContentLayout, dropMenuSpace, tabLayout, toolbar);
    }
    // getResourceName returns "package:type/entry". An id unknown to these resources throws
    // Resources.NotFoundException instead of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
