/*
 * Binds the nine views of the global_search_content_history layout that have ids into final typed
 * fields. inflate builds the tree from that layout and passes its root to bind. bind looks up each
 * id in a fixed order and calls the private constructor only once all nine are found, so no field
 * is ever null. A missing view ends the lookups at once with a NullPointerException naming the
 * first absent id. The view set and lookup order match GlobalSearchContentResultBinding; only the
 * inflated layout differs.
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

public final class GlobalSearchContentHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the same object bind received, held as ConstraintLayout because bind
   * casts it.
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
   * A ConstraintLayout Barrier takes its position from the edge of the views it references; it is
   * bound so code can reach it like the other views.
   */
  @NonNull
  public final Barrier historyTitleBottom;

  @NonNull
  public final LinearLayout resultLayout;

  /**
   * A ConstraintLayout Group; changing its visibility changes the visibility of every view it
   * references.
   */
  @NonNull
  public final Group searchHistory;

  @NonNull
  public final TextView searchHistoryTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind, directly or through inflate, is the only way to get an instance.
   */
  private GlobalSearchContentHistoryBinding(@NonNull ConstraintLayout rootView,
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
  public static GlobalSearchContentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalSearchContentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root, which bind
    // requires. The parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.global_search_content_history, parent, false);
    // parent is nullable in general but must be non-null when attachToParent is true, or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalSearchContentHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor call, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.delete_search_history;
      // null here means no view below rootView has this id; a view of another class under the id
      // throws ClassCastException on assignment instead.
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

      // Throws ClassCastException if the top view of the layout is not a ConstraintLayout.
      return new GlobalSearchContentHistoryBinding((ConstraintLayout) rootView, deleteSearchHistory,
          empty, historyChipGroup, historyTitleBottom, resultLayout, searchHistory,
          searchHistoryTitle, tabLayout, viewPager);
    }
    // Reached only after a break; the int id is turned into its resource name so the exception
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
