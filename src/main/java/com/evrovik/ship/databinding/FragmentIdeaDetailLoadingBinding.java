/*
 * Binds the views of the fragment_idea_detail_loading layout into one object of public fields. It
 * follows the same path as the detail binding: inflate builds the tree, and bind finds each view
 * by ID below the root and hands the header and bottom-comment sub-layouts to their own bindings.
 * Its fields match the detail binding except that typeTextView is absent and viewPager is held as
 * a plain View. Required views that are missing end bind with an exception, and @Nullable fields
 * may be null.
 */
package com.evrovik.ship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.android.material.tabs.TabLayout;
import com.evrovik.base.databinding.LayoutBottomCommentLayoutBinding;
import com.evrovik.base.widgets.BottomSheetAppBarLayout;
import com.evrovik.ship.R;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

public final class FragmentIdeaDetailLoadingBinding implements ViewBinding {
  /**
   * Shared with detailLayout: both hold the inflated root cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetAppBarLayout appBarLayout;

  /**
   * Null when no bottom_comment_layout view is found, because bind then skips building the nested
   * binding.
   */
  @Nullable
  public final LayoutBottomCommentLayoutBinding bottomCommentLayout;

  @Nullable
  public final FrameLayout commentArea;

  @Nullable
  public final Guideline commentAreaDivider;

  @Nullable
  public final AppCompatImageView commentAreaDividerLine;

  @NonNull
  public final CoordinatorLayout detailContent;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final LayoutIdeaDetailHeaderBinding headerLayout;

  @Nullable
  public final NavigationRailView navigationRail;

  @NonNull
  public final ElnoniaProgressBar progressBar;

  @Nullable
  public final FragmentContainerView sameWindowContainer;

  @NonNull
  public final TabLayout tabLayout;

  @Nullable
  public final Toolbar toolbar;

  @Nullable
  public final AppBarLayout toolbarWrapper;

  /**
   * Typed as View, so bind accepts any view type under this ID, and a caller needs a cast before
   * using pager-specific methods.
   */
  @NonNull
  public final View viewPager;

  private FragmentIdeaDetailLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetAppBarLayout appBarLayout,
      @Nullable LayoutBottomCommentLayoutBinding bottomCommentLayout,
      @Nullable FrameLayout commentArea, @Nullable Guideline commentAreaDivider,
      @Nullable AppCompatImageView commentAreaDividerLine,
      @NonNull CoordinatorLayout detailContent, @NonNull ConstraintLayout detailLayout,
      @NonNull LayoutIdeaDetailHeaderBinding headerLayout,
      @Nullable NavigationRailView navigationRail, @NonNull ElnoniaProgressBar progressBar,
      @Nullable FragmentContainerView sameWindowContainer, @NonNull TabLayout tabLayout,
      @Nullable Toolbar toolbar, @Nullable AppBarLayout toolbarWrapper, @NonNull View viewPager) {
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
    this.sameWindowContainer = sameWindowContainer;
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

  @NonNull
  public static FragmentIdeaDetailLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and is left detached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since attaching is done by calling addView on
   * it.
   */
  @NonNull
  public static FragmentIdeaDetailLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A non-null parent only supplies layout params, and the
    // attach happens next when requested.
    View root = inflater.inflate(R.layout.fragment_idea_detail_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdeaDetailLoadingBinding bind(@NonNull View rootView) {
    // id tracks the last required view looked up. A break leaves it pointing at the view that was
    // missing, which the code after the block reports.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      BottomSheetAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Optional sub-layout: a missing view leaves bottomCommentLayout null instead of aborting
      // the bind.
      View bottom_comment_layout = ViewBindings.findChildViewById(rootView, R.id.bottom_comment_layout);
      LayoutBottomCommentLayoutBinding bottomCommentLayout = null;
      if (bottom_comment_layout != null) {
        bottomCommentLayout = LayoutBottomCommentLayoutBinding.bind(bottom_comment_layout);
      }

      // The optional lookups leave id untouched, so a later failure still names the required view.
      FrameLayout commentArea = ViewBindings.findChildViewById(rootView, R.id.commentArea);

      Guideline commentAreaDivider = ViewBindings.findChildViewById(rootView, R.id.comment_area_divider);

      AppCompatImageView commentAreaDividerLine = ViewBindings.findChildViewById(rootView,
          R.id.comment_area_divider_line);

      id = R.id.detail_content;
      CoordinatorLayout detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      // The root is reused as detailLayout without a lookup. A root that is not a ConstraintLayout
      // fails this cast with ClassCastException.
      ConstraintLayout detailLayout = (ConstraintLayout) rootView;

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Runs only after headerLayout proved non-null, so the nested bind always gets a real view.
      LayoutIdeaDetailHeaderBinding binding_headerLayout = LayoutIdeaDetailHeaderBinding.bind(headerLayout);

      NavigationRailView navigationRail = ViewBindings.findChildViewById(rootView, R.id.navigation_rail);

      id = R.id.progress_bar;
      ElnoniaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      FragmentContainerView sameWindowContainer = ViewBindings.findChildViewById(rootView,
          R.id.same_window_container);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);

      AppBarLayout toolbarWrapper = ViewBindings.findChildViewById(rootView, R.id.toolbar_wrapper);

      // The last required check. Passing it means every @NonNull field is set.
      id = R.id.viewPager;
      View viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as detailLayout.
      return new FragmentIdeaDetailLoadingBinding((ConstraintLayout) rootView, appBarLayout,
          bottomCommentLayout, commentArea, commentAreaDivider, commentAreaDividerLine,
          detailContent, detailLayout, binding_headerLayout, navigationRail, progressBar,
          sameWindowContainer, tabLayout, toolbar, toolbarWrapper, viewPager);
    }
    // For example, a missing progress_bar yields a message ending in its full name, in the form
    // package:id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
