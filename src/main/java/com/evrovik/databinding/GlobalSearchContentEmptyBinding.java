/*
 * Wraps the global_search_content_empty layout so callers get typed references to its views
 * instead of looking each one up by id. Both inflate overloads build the view tree and hand its
 * root to bind. bind finds eleven child views by id in a fixed order and passes them all to the
 * private constructor. bind fails fast: the first id it cannot find stops the lookups and raises a
 * NullPointerException naming that id, so a binding never exists with a null field. The root
 * itself must be a ConstraintLayout, because bind casts it to that type.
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

public final class GlobalSearchContentEmptyBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(); it is the same view that was passed into bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteSearchHistory;

  @NonNull
  public final ImageView empty;

  /**
   * emptyEnd and emptyStart are ConstraintLayout guidelines, positioning aids that draw nothing
   * themselves; they are bound like any other view that has an id.
   */
  @NonNull
  public final Guideline emptyEnd;

  @NonNull
  public final Guideline emptyStart;

  @NonNull
  public final ChipGroup historyChipGroup;

  @NonNull
  public final Barrier historyTitleBottom;

  @NonNull
  public final LinearLayout resultLayout;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so
   * several views can be shown or hidden in one call.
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
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   */
  private GlobalSearchContentEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteSearchHistory, @NonNull ImageView empty,
      @NonNull Guideline emptyEnd, @NonNull Guideline emptyStart,
      @NonNull ChipGroup historyChipGroup, @NonNull Barrier historyTitleBottom,
      @NonNull LinearLayout resultLayout, @NonNull Group searchHistory,
      @NonNull TextView searchHistoryTitle, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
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
  public static GlobalSearchContentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalSearchContentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and inflate returns
    // the inflated root rather than the parent. The root is added by hand below when asked.
    View root = inflater.inflate(R.layout.global_search_content_empty, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView is called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalSearchContentEmptyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Labelled block: any failed lookup breaks past the return and leaves id set to the view that
    // was not found. Lookups run in this order, so only the first missing view is reported; if
    // empty_end and view_pager are both absent, the message names empty_end.
    missingId: {
      id = R.id.delete_search_history;
      // findChildViewById returns null when nothing below rootView has this id. A view of another
      // class under the id fails the implicit cast with ClassCastException instead.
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

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new GlobalSearchContentEmptyBinding((ConstraintLayout) rootView, deleteSearchHistory,
          empty, emptyEnd, emptyStart, historyChipGroup, historyTitleBottom, resultLayout,
          searchHistory, searchHistoryTitle, tabLayout, viewPager);
    }
    // Reached only through a break; getResourceName turns the recorded int id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
