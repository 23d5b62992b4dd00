/*
 * Gives typed access to the views of the fragment_ticket_detail_loading layout, created by either
 * inflate overload or by bind on a tree the caller already holds. bind looks each view up by
 * resource ID and stores null for optional ones. It throws a NullPointerException naming the first
 * required view it cannot find. The views under bottom_comment_layout and headerLayout are wrapped
 * in their own binding classes, while detailLayout is the root itself. viewPager is typed as a
 * plain View, so bind only requires that some view carries that ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.android.material.tabs.TabLayout;
import com.evrovik.base.databinding.LayoutBottomCommentLayoutBinding;
import com.evrovik.base.widgets.BottomSheetAppBarLayout;
import com.evrovik.ship.R;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

@SuppressWarnings("all")
public final class FragmentTicketDetailLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetAppBarLayout appBarLayout;

  /**
   * Null when no bottom_comment_layout view exists; otherwise a binding wrapping that view,
   * through which its inner views are reached.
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
   * Holds the same object as rootView, because bind assigns the cast root here instead of looking
   * it up.
   */
  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final LayoutTicketDetailHeaderBinding headerLayout;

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
   * Typed as View, so bind accepts any view with this ID; callers that need a more specific type
   * must cast it themselves.
   */
  @NonNull
  public final View viewPager;

  /**
   * Reached only from bind, after each required lookup has passed; it checks nothing itself.
   */
  private FragmentTicketDetailLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetAppBarLayout appBarLayout,
      @Nullable LayoutBottomCommentLayoutBinding bottomCommentLayout,
      @Nullable FrameLayout commentArea, @Nullable Guideline commentAreaDivider,
      @Nullable AppCompatImageView commentAreaDividerLine,
      @NonNull CoordinatorLayout detailContent, @NonNull ConstraintLayout detailLayout,
      @NonNull LayoutTicketDetailHeaderBinding headerLayout,
      @Nullable NavigationRailView navigationRail, @NonNull ElnoniaProgressBar progressBar,
      @NonNull TabLayout tabLayout, @Nullable Toolbar toolbar,
      @Nullable AppBarLayout toolbarWrapper, @NonNull View viewPager) {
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

  @NonNull
  public static FragmentTicketDetailLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketDetailLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the layout root rather than parent.
    // parent still shapes the root's layout parameters, and it must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_ticket_detail_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketDetailLoadingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // Required checks stop at the first miss in the order written. For example, with appBarLayout
    // and tabLayout both absent, the reported ID is appBarLayout.
    missingId: {
      id = R.id.appBarLayout;
      BottomSheetAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_comment_layout;
      // Looked up as a plain View and wrapped only when found, so a missing comment layout leaves
      // the field null and the scan goes on.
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

      // The root is used directly, so id is untouched and this can never be the missing view. A
      // root that is not a ConstraintLayout throws ClassCastException here, before the later
      // lookups.
      ConstraintLayout detailLayout = (ConstraintLayout) rootView;

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      // A missing header ends the scan with headerLayout's ID before any nested binding is
      // attempted.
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // toolbar and toolbar_wrapper are optional; the id set here is replaced by the viewPager
      // lookup before it could be reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar_wrapper;
      AppBarLayout toolbarWrapper = ViewBindings.findChildViewById(rootView, id);

      id = R.id.viewPager;
      View viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentTicketDetailLoadingBinding((ConstraintLayout) rootView, appBarLayout,
          bottomCommentLayoutBinding, commentArea, commentAreaDivider, commentAreaDividerLine,
          detailContent, detailLayout, headerLayoutBinding, navigationRail, progressBar, tabLayout,
          toolbar, toolbarWrapper, viewPager);
    }
    // Turns the numeric ID into its full resource name for the message; getResourceName throws
    // Resources.NotFoundException if the ID does not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
