/*
 * Binds the global_search_content layout and exposes its eleven required children. Besides two
 * ImageViews, a ChipGroup, a LinearLayout, a TextView, a TabLayout and a ViewPager2, these include
 * the ConstraintLayout helpers: two Guidelines, a Barrier and a Group. The two inflate overloads
 * inflate detached and hand the root to bind, adding it to a parent first if asked. bind looks up
 * each id under the root in declaration order and throws a NullPointerException naming the first
 * id that resolves to null, so a returned binding has every field set.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.evrovik.R;

public final class GlobalSearchContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteSearchHistory;

  @NonNull
  public final ImageView empty;

  @NonNull
  public final Guideline emptyEnd;

  @NonNull
  public final Guideline emptyStart;

  @NonNull
  public final ChipGroup historyChipGroup;

  /**
   * A Barrier is a ConstraintLayout helper view, yet it is bound and required here, so removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Barrier historyTitleBottom;

  @NonNull
  public final LinearLayout resultLayout;

  /**
   * A ConstraintLayout Group is itself a view found by id; setting its visibility also sets the
   * visibility of the views it references in the layout.
   */
  @NonNull
  public final Group searchHistory;

  @NonNull
  public final TextView searchHistoryTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private GlobalSearchContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteSearchHistory, @NonNull ImageView empty, @NonNull Guideline emptyEnd,
      @NonNull Guideline emptyStart, @NonNull ChipGroup historyChipGroup,
      @NonNull Barrier historyTitleBottom, @NonNull LinearLayout resultLayout,
      @NonNull Group searchHistory, @NonNull TextView searchHistoryTitle,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.deleteSearchHistory = deleteSearchHistory;
    this.empty = empty;
    this.emptyEnd = emptyEnd;
    this.emptyStart = emptyStart;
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
  public static GlobalSearchContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalSearchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; parent only serves for layout params,
    // and attaching is done below.
    View root = inflater.inflate(R.layout.global_search_content, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalSearchContentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is reassigned before every lookup so a break leaves it on the failing id; for example, if
    // tab_layout and view_pager are both missing, the tenth check breaks and the message names
    // tab_layout.
    missingId: {
      id = R.id.delete_search_history;
      ImageView deleteSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (deleteSearchHistory == null) {
        break missingId;
      }

      id = R.id.empty;
      ImageView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_end;
      Guideline emptyEnd = ViewBindings.findChildViewById(rootView, id);
      if (emptyEnd == null) {
        break missingId;
      }

      id = R.id.empty_start;
      Guideline emptyStart = ViewBindings.findChildViewById(rootView, id);
      if (emptyStart == null) {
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

      // The workbench2 layout binds the same view_pager id, but findChildViewById only searches
      // below this root, so it returns the ViewPager2 of this layout.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check; a root of another type throws
      // ClassCastException.
      return new GlobalSearchContentBinding((ConstraintLayout) rootView, deleteSearchHistory, empty,
          emptyEnd, emptyStart, historyChipGroup, historyTitleBottom, resultLayout, searchHistory,
          searchHistoryTitle, tabLayout, viewPager);
    }
    // The id is mapped to its resource name so the exception text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
