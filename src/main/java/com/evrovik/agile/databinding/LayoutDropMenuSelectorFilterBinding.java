/*
 * Binds the layout_drop_menu_selector_filter layout, whose LinearLayout root holds a divider, a
 * filter RecyclerView, a SearchBar and two text views. inflate builds the tree and calls bind.
 * bind takes the root itself as clRoot, then resolves the five children by id in order, returning
 * a holder or throwing with the first missing id.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.SearchBar;

public final class LayoutDropMenuSelectorFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clRoot;

  /**
   * Typed as plain View, so a view of any class with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerViewFilter;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final TextView tvCheckCount;

  @NonNull
  public final TextView tvClear;

  private LayoutDropMenuSelectorFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clRoot, @NonNull View divider,
      @NonNull RecyclerView recyclerViewFilter, @NonNull SearchBar searchBar,
      @NonNull TextView tvCheckCount, @NonNull TextView tvClear) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.divider = divider;
    this.recyclerViewFilter = recyclerViewFilter;
    this.searchBar = searchBar;
    this.tvCheckCount = tvCheckCount;
    this.tvClear = tvClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDropMenuSelectorFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDropMenuSelectorFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_drop_menu_selector_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDropMenuSelectorFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // clRoot is the same object as rootView and getRoot(). The cast comes before the lookups, so
      // a root that is not a LinearLayout throws ClassCastException even when every child is
      // present.
      LinearLayout clRoot = (LinearLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recycler_view_filter;
      RecyclerView recyclerViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFilter == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // SearchBar comes from the base widgets package. Like the other lookups it is cast at
      // assignment, so a different view class under search_bar throws ClassCastException, not the
      // missing-id error.
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tv_check_count;
      TextView tvCheckCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckCount == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      return new LayoutDropMenuSelectorFilterBinding((LinearLayout) rootView, clRoot, divider,
          recyclerViewFilter, searchBar, tvCheckCount, tvClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
