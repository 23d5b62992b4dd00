/*
 * Finds the views of the fragment_work_item_detail_loading layout and keeps them in final fields
 * for the caller. The inflate overloads inflate that layout and hand its root to bind, which can
 * also be called directly on an existing root. Six views are required, and bind throws as soon as
 * one of them is absent. Seven others stay null when the layout lacks them. Unlike the detail
 * binding, it holds viewPager as a plain View and has no sameWindowContainer or typeTextView
 * fields.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.android.material.tabs.TabLayout;
import com.evrovik.agile.R;
import com.evrovik.base.databinding.LayoutBottomCommentLayoutBinding;
import com.evrovik.base.widgets.BottomSheetAppBarLayout;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

/**
 * Every field is final and is set once by the private constructor, which only bind calls after its
 * required checks.
 */
public final class FragmentWorkItemDetailLoadingBinding implements ViewBinding {
  /**
   * Same object as detailLayout, because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetAppBarLayout appBarLayout;

  /**
   * Null when no bottom_comment_layout view is found; otherwise a nested binding over that
   * subtree.
   */
  @Nullable
  public final LayoutBottomCommentLayoutBinding bottomCommentLayout;

  @Nullable
  public final FrameLayout commentArea;

  @Nullable
  public final Guideline commentAreaDivider;

  @Nullable
  public final ImageView commentAreaDividerLine;

  @NonNull
  public final CoordinatorLayout detailContent;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final ItemWorkItemDetailHeaderBinding headerLayout;

  @Nullable
  public final NavigationRailView navigationRail;

  @NonNull
  public final ElnoniaProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @Nullable
  public final Toolbar toolbar;

  @Nullable
  public final AppBarLayout toolbarWrapper;

  /**
   * Typed as View, so only View methods are available without a cast. bind checks only that a view
   * with this id exists, not its class.
   */
  @NonNull
  public final View viewPager;

  /**
   * Called only once all six required lookups have returned non-null views.
   */
  private FragmentWorkItemDetailLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetAppBarLayout appBarLayout,
      @Nullable LayoutBottomCommentLayoutBinding bottomCommentLayout,
      @Nullable FrameLayout commentArea, @Nullable Guideline commentAreaDivider,
      @Nullable ImageView commentAreaDividerLine, @NonNull CoordinatorLayout detailContent,
      @NonNull ConstraintLayout detailLayout,
      @NonNull ItemWorkItemDetailHeaderBinding headerLayout,
      @Nullable NavigationRailView navigationRail, @NonNull ElnoniaProgressBar progressBar,
      @NonNull TabLayout tabLayout, @Nullable Toolbar toolbar, @Nullable AppBarLayout toolbarWrapper,
      @NonNull View viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomCommentLayout = bottomCommentLayout;
    this.commentArea = commentArea;
    this.commentAreaDivider = commentAreaDivider;
    this.commentAreaDividerLine = commentAreaDividerLine;
    this.detailContent = detailContent;
    this.detailLayout = detailLayout;
    this.headerLayout = headerLayout;
    this.navigationRail = navigationRail;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarWrapper = toolbarWrapper;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is detached and gets no parent layout params.
   */
  @NonNull
  public static FragmentWorkItemDetailLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkItemDetailLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's root and not the parent.
    // Attachment happens separately below.
    View root = inflater.inflate(R.layout.fragment_work_item_detail_loading, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because it is cast for both detailLayout and the root
   * field.
   */
  @NonNull
  public static FragmentWorkItemDetailLoadingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break carries the id of the first required
      // view not found. For example, a missing tabLayout leaves id at R.id.tabLayout.
      id = R.id.appBarLayout;
      BottomSheetAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_comment_layout;
      View bottomCommentLayout = ViewBindings.findChildViewById(rootView, id);
      LayoutBottomCommentLayoutBinding bottomCommentLayoutBinding = null;
      // The nested binding is created only when its subtree exists.
      if (bottomCommentLayout != null) {
        bottomCommentLayoutBinding = LayoutBottomCommentLayoutBinding.bind(bottomCommentLayout);
      }

      id = R.id.commentArea;
      FrameLayout commentArea = ViewBindings.findChildViewById(rootView, id);

      id = R.id.comment_area_divider;
      Guideline commentAreaDivider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.comment_area_divider_line;
      ImageView commentAreaDividerLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.detail_content;
      CoordinatorLayout detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      ConstraintLayout detailLayout = (ConstraintLayout) rootView;

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // headerLayout was checked just above, so this nested bind receives a non-null view.
      ItemWorkItemDetailHeaderBinding binding_headerLayout = ItemWorkItemDetailHeaderBinding.bind(headerLayout);

      id = R.id.navigation_rail;
      NavigationRailView navigationRail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progress_bar;
      ElnoniaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar_wrapper;
      AppBarLayout toolbarWrapper = ViewBindings.findChildViewById(rootView, id);

      id = R.id.viewPager;
      View viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentWorkItemDetailLoadingBinding((ConstraintLayout) rootView, appBarLayout,
          bottomCommentLayoutBinding, commentArea, commentAreaDivider, commentAreaDividerLine,
          detailContent, detailLayout, binding_headerLayout, navigationRail, progressBar, tabLayout,
          toolbar, toolbarWrapper, viewPager);
    }
    // Only a break reaches here. The numeric id is turned into its resource name so the exception
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
