/*
 * Binds the fragment_ideas layout. Its root is a CoordinatorLayout rather than a ConstraintLayout,
 * so getRoot and the cast in bind use that type. inflate builds the tree, and bind finds five
 * required children: the filter and sort image views, the floating action button, the list and the
 * search bar. If any one of them is missing, bind stops with an error that names it.
 */
package com.evrovik.ship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrovik.base.widgets.SearchBar;
import com.evrovik.ship.R;

public final class FragmentIdeasBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView filter;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final AppCompatImageView sort;

  private FragmentIdeasBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView filter, @NonNull FloatingActionButton floatingActionButton,
      @NonNull RecyclerView recyclerView, @NonNull SearchBar searchBar,
      @NonNull AppCompatImageView sort) {
    this.rootView = rootView;
    this.filter = filter;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.sort = sort;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdeasBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdeasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while a non-null parent still supplies layout
    // params. Attaching is left to addView below, which needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_ideas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdeasBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves the missing view's ID. Checks run in the
    // order filter, floating_action_button, recyclerView, search_bar, sort. If both filter and
    // sort are absent, the error names filter.
    int id;
    missingId: {
      id = R.id.filter;
      AppCompatImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      // The list is looked up under the camelCase recyclerView ID, a separate resource ID from the
      // recycler_view used by the selector and ticket layouts.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.sort;
      AppCompatImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      // Reached only when all five views exist. The root must be a CoordinatorLayout here or the
      // cast throws ClassCastException.
      return new FragmentIdeasBinding((CoordinatorLayout) rootView, filter, floatingActionButton,
          recyclerView, searchBar, sort);
    }
    // Builds the message from the full resource name of the missing ID, in the form
    // package:id/sort, and throws it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
