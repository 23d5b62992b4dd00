/*
 * Gives typed access to the views of the fragment_ticket_detail layout, built by either inflate
 * overload or by bind on an existing tree. bind looks up each view by resource ID and stores null
 * for optional ones. It stops with a NullPointerException at the first required view it cannot
 * find. The views under bottom_comment_layout and headerLayout are each wrapped in their own
 * binding class, so callers reach their inner views through those bindings rather than directly.
 * detailLayout is the root itself and needs no lookup.
 */
package com.evrovik.ship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.android.material.tabs.TabLayout;
import com.evrovik.base.databinding.LayoutBottomCommentLayoutBinding;
import com.evrovik.base.widgets.BottomSheetAppBarLayout;
import com.evrovik.ship.R;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

@SuppressWarnings("all")
public final class FragmentTicketDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetAppBarLayout appBarLayout;

  /**
   * Null when the layout has no bottom_comment_layout view; when present, this holds a binding
   * built from that view, not the view itself.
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

  /**
   * Same object as rootView, since bind assigns the cast root here; it is public, while rootView
   * is reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final LayoutTicketDetailHeaderBinding headerLayout;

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

  @Nullable
  public final AppCompatTextView typeTextView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after each required lookup has succeeded; the constructor checks nothing
   * itself.
   */
  private FragmentTicketDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetAppBarLayout appBarLayout,
      @Nullable LayoutBottomCommentLayoutBinding bottomCommentLayout,
      @Nullable FrameLayout commentArea, @Nullable Guideline commentAreaDivider,
      @Nullable AppCompatImageView commentAreaDividerLine,
      @NonNull CoordinatorLayout detailContent, @NonNull ConstraintLayout detailLayout,
      @NonNull LayoutTicketDetailHeaderBinding headerLayout,
      @Nullable NavigationRailView navigationRail, @NonNull ElnoniaProgressBar progressBar,
      @Nullable FragmentContainerView sameWindowContainer, @NonNull TabLayout tabLayout,
      @Nullable Toolbar toolbar, @Nullable AppBarLayout toolbarWrapper,
      @Nullable AppCompatTextView typeTextView, @NonNull ViewPager2 viewPager) {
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
    this.typeTextView = typeTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root. parent still supplies
    // layout parameters, and it must be non-null if attachToParent is true because addView runs on
    // it.
    View root = inflater.inflate(R.layout.fragment_ticket_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketDetailBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // Required checks run in the order written, so the reported ID is the first missing one. For
    // example, with detail_content and viewPager both absent, the error names detail_content.
    missingId: {
      id = R.id.appBarLayout;
      BottomSheetAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_comment_layout;
      // This optional included layout is looked up as a plain View and wrapped only when found, so
      // a missing one leaves the field null without ending the scan.
      View bottomCommentLayout = ViewBindings.findChildViewById(rootView, id);
      LayoutBottomCommentLayoutBinding bottomCommentLayoutBinding;
      if (bottomCommentLayout != null) {
        bottomCommentLayoutBinding = LayoutBottomCommentLayoutBinding.bind(bottomCommentLayout);
      } else {
        bottomCommentLayoutBinding = null;
      }

      id = R.id.commentArea;
      FrameLayout commentArea = ViewBindings.findChildViewById(rootView, id);

      id = R.id.comment_area_divider;
      Guideline commentAreaDivider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.comment_area_divider_line;
      AppCompatImageView commentAreaDividerLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.detail_content;
      CoordinatorLayout detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      // No lookup and no change to id: the root itself is this view, so it is never reported as
      // missing. The cast here throws ClassCastException for a root that is not a
      // ConstraintLayout, before the remaining lookups run.
      ConstraintLayout detailLayout = (ConstraintLayout) rootView;

      id = R.id.headerLayout;
      // Required included layout: a null result ends the scan before any binding is attempted, and
      // the found view is then wrapped by LayoutTicketDetailHeaderBinding.bind.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      LayoutTicketDetailHeaderBinding headerLayoutBinding = LayoutTicketDetailHeaderBinding.bind(headerLayout);

      id = R.id.navigation_rail;
      NavigationRailView navigationRail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progress_bar;
      ElnoniaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.same_window_container;
      FragmentContainerView sameWindowContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // toolbar, toolbar_wrapper and typeTextView are optional, so the id values set here are
      // overwritten by the viewPager lookup before they could be reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar_wrapper;
      AppBarLayout toolbarWrapper = ViewBindings.findChildViewById(rootView, id);

      id = R.id.typeTextView;
      AppCompatTextView typeTextView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentTicketDetailBinding((ConstraintLayout) rootView, appBarLayout,
          bottomCommentLayoutBinding, commentArea, commentAreaDivider, commentAreaDividerLine,
          detailContent, detailLayout, headerLayoutBinding, navigationRail, progressBar,
          sameWindowContainer, tabLayout, toolbar, toolbarWrapper, typeTextView, viewPager);
    }
    // Converts the failing numeric ID into its full resource name for the message; getResourceName
    // throws Resources.NotFoundException if the ID does not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
