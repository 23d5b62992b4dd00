/*
 * Wraps the views of the fragment_idea_detail layout in one object whose public fields point
 * straight at them, so callers skip repeated lookups. Either inflate overload builds the view tree
 * and hands it to bind. bind finds each view by ID below the root and binds the header and
 * bottom-comment sub-layouts through their own binding classes. It then passes everything to the
 * private constructor. Views marked @NonNull must exist or bind throws. @Nullable ones are stored
 * as found, so callers must null-check them before use.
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

public final class FragmentIdeaDetailBinding implements ViewBinding {
  /**
   * Holds the same object as detailLayout: both are the inflated root cast to ConstraintLayout,
   * and getRoot returns this one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetAppBarLayout appBarLayout;

  /**
   * Child binding over the bottom_comment_layout view. It is null when that view is absent, and
   * bind then never builds it.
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

  /**
   * Child binding for the header sub-layout. Unlike bottomCommentLayout it is required, so bind
   * fails when the headerLayout view is missing.
   */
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

  @Nullable
  public final AppCompatTextView typeTextView;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentIdeaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetAppBarLayout appBarLayout,
      @Nullable LayoutBottomCommentLayoutBinding bottomCommentLayout,
      @Nullable FrameLayout commentArea, @Nullable Guideline commentAreaDivider,
      @Nullable AppCompatImageView commentAreaDividerLine,
      @NonNull CoordinatorLayout detailContent, @NonNull ConstraintLayout detailLayout,
      @NonNull LayoutIdeaDetailHeaderBinding headerLayout,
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
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static FragmentIdeaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static FragmentIdeaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so the inflater itself never attaches. A non-null parent still lets it
    // build matching layout params, and attaching, when asked for, is done just below with
    // addView.
    View root = inflater.inflate(R.layout.fragment_idea_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. Once the earlier required views are found, the
   * detailLayout cast throws ClassCastException for any other root type.
   */
  @NonNull
  public static FragmentIdeaDetailBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the last required view tried, so breaking out of this labeled
    // block leaves exactly the missing one for the error below. Required lookups run in a fixed
    // order and stop at the first gap. For example, if both detail_content and tabLayout are
    // absent, the error names detail_content.
    missingId: {
      id = R.id.appBarLayout;
      BottomSheetAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The optional sub-layout is bound only when its view is found, so its absence leaves the
      // field null instead of failing.
      View bottom_comment_layout = ViewBindings.findChildViewById(rootView, R.id.bottom_comment_layout);
      LayoutBottomCommentLayoutBinding bottomCommentLayout = null;
      if (bottom_comment_layout != null) {
        bottomCommentLayout = LayoutBottomCommentLayoutBinding.bind(bottom_comment_layout);
      }

      // These optional lookups never assign id, so a later failure still reports the required view
      // that was missing rather than one of these.
      FrameLayout commentArea = ViewBindings.findChildViewById(rootView, R.id.commentArea);

      Guideline commentAreaDivider = ViewBindings.findChildViewById(rootView, R.id.comment_area_divider);

      AppCompatImageView commentAreaDividerLine = ViewBindings.findChildViewById(rootView,
          R.id.comment_area_divider_line);

      id = R.id.detail_content;
      CoordinatorLayout detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      // The root itself serves as detailLayout, so no lookup or null check is made for it.
      ConstraintLayout detailLayout = (ConstraintLayout) rootView;

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested binding always receives a real view.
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

      AppCompatTextView typeTextView = ViewBindings.findChildViewById(rootView, R.id.typeTextView);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every required view was found. The root goes in twice, as rootView and
      // as detailLayout.
      return new FragmentIdeaDetailBinding((ConstraintLayout) rootView, appBarLayout,
          bottomCommentLayout, commentArea, commentAreaDivider, commentAreaDividerLine,
          detailContent, detailLayout, binding_headerLayout, navigationRail, progressBar,
          sameWindowContainer, tabLayout, toolbar, toolbarWrapper, typeTextView, viewPager);
    }
    // Turns the numeric id into its full resource name, such as package:id/tabLayout when the tab
    // layout is missing, and throws with that name appended.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
