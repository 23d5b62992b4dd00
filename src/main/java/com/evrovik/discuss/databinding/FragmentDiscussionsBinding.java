/*
 * Holds the search bar, the state and sort chips, the list and the four drop-menu views of the
 * fragment_discussions layout, all under a FrameLayout root. inflate builds the tree and hands it
 * to bind, which checks the eight ids in a fixed order and stops at the first one that is absent.
 * Callers reach views through the public final fields and the root through getRoot.
 */
package com.evrovik.discuss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.widgets.SearchBar;
import com.google.android.material.chip.Chip;
import com.evrovik.discuss.R;

/**
 * Binding for R.layout.fragment_discussions: search bar, state and sort chips, the post list and the state drop menu.
 */
public final class FragmentDiscussionsBinding implements ViewBinding {
  /**
   * bind casts the passed root to FrameLayout, so a layout with another root class fails there
   * with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final Chip state;

  @NonNull
  public final Chip sort;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout dropMenu;

  @NonNull
  public final View dropMenuSpace;

  @NonNull
  public final ScrollView dropMenuContent;

  @NonNull
  public final LinearLayout dropMenuContentLayout;

  private FragmentDiscussionsBinding(@NonNull FrameLayout rootView, @NonNull SearchBar searchBar, @NonNull Chip state, @NonNull Chip sort, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout dropMenu, @NonNull View dropMenuSpace, @NonNull ScrollView dropMenuContent, @NonNull LinearLayout dropMenuContentLayout) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.state = state;
    this.sort = sort;
    this.recyclerView = recyclerView;
    this.dropMenu = dropMenu;
    this.dropMenuSpace = dropMenuSpace;
    this.dropMenuContent = dropMenuContent;
    this.dropMenuContentLayout = dropMenuContentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscussionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. Without a parent, the
    // root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscussionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discussions, parent, false);
    // The attaching is done here rather than by the inflater, so the method returns the layout
    // root either way. This path needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscussionsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each break skips the constructor and falls through to the throw below, with
    // id left at the failing lookup.
    missingId: {
      id = R.id.search_bar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.state;
      Chip state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.sort;
      Chip sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.dropMenu;
      ConstraintLayout dropMenu = ViewBindings.findChildViewById(rootView, id);
      if (dropMenu == null) {
        break missingId;
      }

      id = R.id.dropMenuSpace;
      // Declared as a plain View, so any view class with this id passes the type check.
      View dropMenuSpace = ViewBindings.findChildViewById(rootView, id);
      if (dropMenuSpace == null) {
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

      return new FragmentDiscussionsBinding((FrameLayout) rootView, searchBar, state, sort, recyclerView, dropMenu, dropMenuSpace, dropMenuContent, dropMenuContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the first missing id only, because later ids are not checked once one fails. For
    // example, a layout lacking both sort and dropMenu reports only sort.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
