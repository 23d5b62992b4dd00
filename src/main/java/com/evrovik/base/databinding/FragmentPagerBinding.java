/*
 * Binds the fragment_pager layout. bind requires only the app bar and the toolbar; the paging,
 * tab, navigation, divider, guideline and content views are looked up without any check and may
 * come back null. All of them are passed with the root to the constructor. Because the root is
 * typed View and never cast, bind accepts any root class. Callers must null-check every @Nullable
 * field before use.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evrovik.base.R;

public final class FragmentPagerBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, so getRoot promises nothing more than View and bind
   * needs no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @Nullable
  public final FrameLayout contentLayout;

  @Nullable
  public final View divider;

  @Nullable
  public final Guideline guideline;

  @Nullable
  public final LinearLayout navigationLayout;

  @Nullable
  public final ScrollView navigationLayoutContainer;

  @Nullable
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @Nullable
  public final ViewPager2 viewPager;

  private FragmentPagerBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @Nullable FrameLayout contentLayout, @Nullable View divider, @Nullable Guideline guideline,
      @Nullable LinearLayout navigationLayout, @Nullable ScrollView navigationLayoutContainer,
      @Nullable TabLayout tabLayout, @NonNull Toolbar toolbar, @Nullable ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.guideline = guideline;
    this.navigationLayout = navigationLayout;
    this.navigationLayoutContainer = navigationLayoutContainer;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent, so bind gets
    // the layout's own root; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerBinding bind(@NonNull View rootView) {
    // id is written only for the two required lookups, so the error path can only ever name
    // app_bar_layout or toolbar.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // These views exist only in some layout variants and may be null.
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);

      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);

      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      LinearLayout navigationLayout = ViewBindings.findChildViewById(rootView,
          R.id.navigation_layout);

      ScrollView navigationLayoutContainer = ViewBindings.findChildViewById(rootView,
          R.id.navigation_layout_container);

      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);

      // The toolbar check runs after the optional lookups, but id is set just before it, so a
      // missing toolbar is still reported as toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);

      // rootView is passed as it is, since the field is typed View and no root class is required.
      return new FragmentPagerBinding(rootView, appBarLayout, contentLayout, divider, guideline,
          navigationLayout, navigationLayoutContainer, tabLayout, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
