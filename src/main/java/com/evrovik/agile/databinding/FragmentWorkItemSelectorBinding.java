/*
 * Finds the views of the fragment_work_item_selector layout and keeps them in final fields. These
 * are an app bar with a toolbar and a search bar, a horizontally scrolling chip group for filters,
 * a drop-down menu area, a RecyclerView and a text view with id sure. Every one of the seventeen
 * public fields is required. bind checks each lookup and throws on the first absent view, so no
 * field is ever null. The inflate overloads inflate the layout and pass its root to bind, which
 * can also be called on an existing root.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.evrovik.agile.R;
import com.evrovik.base.widgets.SearchBar;

/**
 * Fields are final and are set once by the private constructor, which only bind calls after all
 * its checks pass.
 */
public final class FragmentWorkItemSelectorBinding implements ViewBinding {
  /**
   * Same object as container, since bind casts the root once for each.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ChipGroup chipGroupFilter;

  @NonNull
  public final HorizontalScrollView chipGroupScrollviewFilter;

  /**
   * Declared as TextView rather than Chip, so Chip methods need a cast. bind does not check its
   * exact class.
   */
  @NonNull
  public final TextView chipMore;

  @NonNull
  public final Chip chipProject;

  @NonNull
  public final TextView chipRecent;

  @NonNull
  public final Chip chipState;

  @NonNull
  public final Chip chipWorkType;

  /**
   * Not looked up: bind uses the root itself, so the root must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout dropMenu;

  @NonNull
  public final ScrollView dropMenuContent;

  @NonNull
  public final LinearLayout dropMenuContentLayout;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dropMenuSpace;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final TextView sure;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Every argument is non-null by the time bind calls this, because each lookup before it either
   * succeeded or broke out.
   */
  private FragmentWorkItemSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ChipGroup chipGroupFilter,
      @NonNull HorizontalScrollView chipGroupScrollviewFilter, @NonNull TextView chipMore,
      @NonNull Chip chipProject, @NonNull TextView chipRecent, @NonNull Chip chipState,
      @NonNull Chip chipWorkType, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout dropMenu, @NonNull ScrollView dropMenuContent,
      @NonNull LinearLayout dropMenuContentLayout, @NonNull View dropMenuSpace,
      @NonNull RecyclerView recyclerView, @NonNull SearchBar searchBar, @NonNull TextView sure,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.chipGroupFilter = chipGroupFilter;
    this.chipGroupScrollviewFilter = chipGroupScrollviewFilter;
    this.chipMore = chipMore;
    this.chipProject = chipProject;
    this.chipRecent = chipRecent;
    this.chipState = chipState;
    this.chipWorkType = chipWorkType;
    this.container = container;
    this.dropMenu = dropMenu;
    this.dropMenuContent = dropMenuContent;
    this.dropMenuContentLayout = dropMenuContentLayout;
    this.dropMenuSpace = dropMenuSpace;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.sure = sure;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no parent layout params and is not attached.
   */
  @NonNull
  public static FragmentWorkItemSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkItemSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout root, which bind needs, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_work_item_selector, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the casts for container and the root field throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentWorkItemSelectorBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      // Checks run in field order and stop at the first failure. If both chip_state and sure are
      // missing, only chip_state is named, because id still holds R.id.chip_state when the loop
      // breaks.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.chip_group_filter;
      ChipGroup chipGroupFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilter == null) {
        break missingId;
      }

      id = R.id.chip_group_scrollview_filter;
      HorizontalScrollView chipGroupScrollviewFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupScrollviewFilter == null) {
        break missingId;
      }

      id = R.id.chip_more;
      TextView chipMore = ViewBindings.findChildViewById(rootView, id);
      if (chipMore == null) {
        break missingId;
      }

      id = R.id.chip_project;
      Chip chipProject = ViewBindings.findChildViewById(rootView, id);
      if (chipProject == null) {
        break missingId;
      }

      id = R.id.chip_recent;
      TextView chipRecent = ViewBindings.findChildViewById(rootView, id);
      if (chipRecent == null) {
        break missingId;
      }

      id = R.id.chip_state;
      Chip chipState = ViewBindings.findChildViewById(rootView, id);
      if (chipState == null) {
        break missingId;
      }

      id = R.id.chip_work_type;
      Chip chipWorkType = ViewBindings.findChildViewById(rootView, id);
      if (chipWorkType == null) {
        break missingId;
      }

      // The root is reused as container without a lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.dropMenu;
      ConstraintLayout dropMenu = ViewBindings.findChildViewById(rootView, id);
      if (dropMenu == null) {
        break missingId;
      }

      id = R.id.dropMenuContent;
      ScrollView dropMenuContent = ViewBindings.findChildViewById(rootView, id);
      if (dropMenuContent == null) {
        break missingId;
      }

      id = R.id.dropMenuContentLayout;
      LinearLayout dropMenuContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropMenuContentLayout == null) {
        break missingId;
      }

      id = R.id.dropMenuSpace;
      View dropMenuSpace = ViewBindings.findChildViewById(rootView, id);
      if (dropMenuSpace == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentWorkItemSelectorBinding((ConstraintLayout) rootView, appBarLayout,
          chipGroupFilter, chipGroupScrollviewFilter, chipMore, chipProject, chipRecent, chipState,
          chipWorkType, container, dropMenu, dropMenuContent, dropMenuContentLayout, dropMenuSpace,
          recyclerView, searchBar, sure, toolbar);
    }
    // Reached only by a break. getResourceName turns the id of the missing view into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
