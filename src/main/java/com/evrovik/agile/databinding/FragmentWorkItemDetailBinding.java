/*
 * Finds the views of the fragment_work_item_detail layout once and keeps them in final fields, so
 * callers can reach them without searching again. The inflate overloads inflate the layout and
 * pass its root to bind, and bind can also be called on a root the caller already has. bind
 * requires six views and throws when any of them is absent. Nine others are stored as null when
 * the layout lacks them. The header and bottom comment subtrees are wrapped in their own nested
 * bindings.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.evrovik.agile.R;
import com.evrovik.base.databinding.LayoutBottomCommentLayoutBinding;
import com.evrovik.base.widgets.BottomSheetAppBarLayout;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

/**
 * Instances never change after creation: every field is final and is set only by the private
 * constructor, which only bind calls.
 */
public final class FragmentWorkItemDetailBinding implements ViewBinding {
  /**
   * Same object as detailLayout, since bind passes the cast root for both, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetAppBarLayout appBarLayout;

  /**
   * Holds a nested binding over the bottom_comment_layout subtree when that view exists, and null
   * otherwise.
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

  /**
   * Built by ItemWorkItemDetailHeaderBinding.bind from the headerLayout view, which bind requires,
   * so it is set whenever this binding exists.
   */
  @NonNull
  public final ItemWorkItemDetailHeaderBinding headerLayout;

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

  private FragmentWorkItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetAppBarLayout appBarLayout,
      @Nullable LayoutBottomCommentLayoutBinding bottomCommentLayout,
      @Nullable FrameLayout commentArea, @Nullable Guideline commentAreaDivider,
      @Nullable ImageView commentAreaDividerLine, @NonNull CoordinatorLayout detailContent,
      @NonNull ConstraintLayout detailLayout,
      @NonNull ItemWorkItemDetailHeaderBinding headerLayout,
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

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static FragmentWorkItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. Attaching separately below means bind always receives the layout's
    // own root, not the parent that inflate would return on attach.
    View root = inflater.inflate(R.layout.fragment_work_item_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the casts for detailLayout and the constructor throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentWorkItemDetailBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      // id is set before each lookup so that a break reports the view that was missing. For
      // example, if appBarLayout is found but detail_content is not, the loop breaks with id equal
      // to R.id.detail_content, and the message names that view.
      id = R.id.appBarLayout;
      BottomSheetAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_comment_layout;
      View bottomCommentLayout = ViewBindings.findChildViewById(rootView, id);
      LayoutBottomCommentLayoutBinding bottomCommentLayoutBinding = null;
      // The nested binding is created only when the subtree exists, which leaves the field null
      // otherwise.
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

      // The root itself serves as detailLayout, so it needs no lookup or null check.
      ConstraintLayout detailLayout = (ConstraintLayout) rootView;

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      ItemWorkItemDetailHeaderBinding binding_headerLayout = ItemWorkItemDetailHeaderBinding.bind(headerLayout);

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

      return new FragmentWorkItemDetailBinding((ConstraintLayout) rootView, appBarLayout,
          bottomCommentLayoutBinding, commentArea, commentAreaDivider, commentAreaDividerLine,
          detailContent, detailLayout, binding_headerLayout, navigationRail, progressBar,
          sameWindowContainer, tabLayout, toolbar, toolbarWrapper, typeTextView, viewPager);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
