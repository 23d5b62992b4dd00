/*
 * Gives typed access to the five views of the fragment_products layout, reached through either
 * inflate overload or by calling bind on an existing tree. bind looks up every view by resource
 * ID, and all five are required. It returns an instance only when each one is found; otherwise it
 * throws a NullPointerException that names the first missing ID.
 */
package com.evrovik.ship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrovik.base.widgets.SearchBar;
import com.evrovik.ship.R;

@SuppressWarnings("all")
public final class FragmentProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final AppBarLayout topLayout;

  /**
   * Only bind calls this, so every field it sets is already known to be non-null.
   */
  private FragmentProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout contentLayout,
      @NonNull FloatingActionButton floatingActionButton, @NonNull RecyclerView recyclerView,
      @NonNull SearchBar searchBar, @NonNull AppBarLayout topLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflater returns the layout root rather than parent.
    // Attaching follows by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // Checks run in the order written and stop at the first miss, so with both recyclerView and
    // top_layout absent the error names recyclerView.
    missingId: {
      id = R.id.content_layout;
      CoordinatorLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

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

      id = R.id.top_layout;
      AppBarLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown even after all lookups succeed.
      return new FragmentProductsBinding((ConstraintLayout) rootView, contentLayout,
          floatingActionButton, recyclerView, searchBar, topLayout);
    }
    // Resolves the numeric ID to its full resource name for the message; an unresolvable ID makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
