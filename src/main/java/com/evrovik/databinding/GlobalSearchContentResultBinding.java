/*
 * Gives typed access to the nine views of the global_search_content_result layout that have ids.
 * inflate builds that layout and delegates to bind. bind resolves each id under the root in a
 * fixed order and, once all are present, stores them through the private constructor. If any
 * lookup comes back empty, bind stops there and throws a NullPointerException carrying that view's
 * resource name, so callers never see a partly filled binding. Its fields and lookup order are the
 * same as in GlobalSearchContentHistoryBinding; only the inflated layout differs.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.evrovik.R;

public final class GlobalSearchContentResultBinding implements ViewBinding {
  /**
   * Held privately; callers reach the root only through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteSearchHistory;

  @NonNull
  public final ImageView empty;

  @NonNull
  public final ChipGroup historyChipGroup;

  /**
   * A Barrier is a ConstraintLayout helper placed at the edge of the views it references; it is
   * bound like any view that has an id.
   */
  @NonNull
  public final Barrier historyTitleBottom;

  @NonNull
  public final LinearLayout resultLayout;

  /**
   * A Group is a ConstraintLayout helper whose visibility applies to each view it references.
   */
  @NonNull
  public final Group searchHistory;

  @NonNull
  public final TextView searchHistoryTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private GlobalSearchContentResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteSearchHistory, @NonNull ImageView empty,
      @NonNull ChipGroup historyChipGroup, @NonNull Barrier historyTitleBottom,
      @NonNull LinearLayout resultLayout, @NonNull Group searchHistory,
      @NonNull TextView searchHistoryTitle, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.deleteSearchHistory = deleteSearchHistory;
    this.empty = empty;
    this.historyChipGroup = historyChipGroup;
    this.historyTitleBottom = historyTitleBottom;
    this.resultLayout = resultLayout;
    this.searchHistory = searchHistory;
    this.searchHistoryTitle = searchHistoryTitle;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalSearchContentResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the returned root starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalSearchContentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, which is what bind
    // expects. Attaching, if requested, is done separately below.
    View root = inflater.inflate(R.layout.global_search_content_result, parent, false);
    // When attachToParent is true, parent must be non-null; addView on a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalSearchContentResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id pointing at the missing view; only the
    // first missing view is found, since later ids are never tried.
    missingId: {
      id = R.id.delete_search_history;
      // findChildViewById yields null for an id absent below rootView. A wrong view class under
      // the id throws ClassCastException on this assignment.
      ImageView deleteSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (deleteSearchHistory == null) {
        break missingId;
      }

      id = R.id.empty;
      ImageView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.history_chip_group;
      ChipGroup historyChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (historyChipGroup == null) {
        break missingId;
      }

      id = R.id.history_title_bottom;
      Barrier historyTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (historyTitleBottom == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.search_history;
      Group searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.search_history_title;
      TextView searchHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a
      // ConstraintLayout.
      return new GlobalSearchContentResultBinding((ConstraintLayout) rootView, deleteSearchHistory,
          empty, historyChipGroup, historyTitleBottom, resultLayout, searchHistory,
          searchHistoryTitle, tabLayout, viewPager);
    }
    // Runs only after a break; the recorded id is converted to its resource name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
