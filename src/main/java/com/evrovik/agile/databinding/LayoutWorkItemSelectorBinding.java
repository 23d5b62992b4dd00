/*
 * Gives typed access to the work item selector layout, a ConstraintLayout root holding an app bar,
 * toolbar, search bar, recycler view, drop menu parts and two text views. Both inflate overloads
 * end in bind, which resolves each required child by ID and throws on the first one missing.
 * Because of that, every field of a returned instance is non-null. container is not looked up: it
 * is the root itself, so container and getRoot return the same object.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrovik.agile.R;
import com.evrovik.base.widgets.SearchBar;

public final class LayoutWorkItemSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView chipRecent;

  /**
   * Same object as rootView; bind fills it by casting the root, not by searching for a child.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * The four drop menu views use camelCase resource IDs (R.id.dropMenu and so on), while the
   * others use snake_case; renaming any of them in the layout breaks the lookups in bind.
   */
  @NonNull
  public final ConstraintLayout dropMenu;

  @NonNull
  public final ScrollView dropMenuContent;

  @NonNull
  public final LinearLayout dropMenuContentLayout;

  @NonNull
  public final View dropMenuSpace;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The custom SearchBar widget class, so bind requires the search_bar view to be an instance of
   * it.
   */
  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final TextView sure;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * bind passes the same reference for rootView and container.
   */
  private LayoutWorkItemSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView chipRecent,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout dropMenu,
      @NonNull ScrollView dropMenuContent, @NonNull LinearLayout dropMenuContentLayout,
      @NonNull View dropMenuSpace, @NonNull RecyclerView recyclerView,
      @NonNull SearchBar searchBar, @NonNull TextView sure, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.chipRecent = chipRecent;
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

  @NonNull
  public static LayoutWorkItemSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkItemSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflater returns the layout
    // root instead of the parent; bind needs that root.
    View root = inflater.inflate(R.layout.layout_work_item_selector, parent, false);
    // A true attachToParent with a null parent makes addView run on a null reference and throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkItemSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: id is set before each lookup, so a break leaves the missing view's ID for the
    // message after the block.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.chip_recent;
      TextView chipRecent = ViewBindings.findChildViewById(rootView, id);
      if (chipRecent == null) {
        break missingId;
      }

      // The cast happens here, between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists; no null check is needed because bind
      // receives a non-null root.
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

      // container is passed twice, once as the private root and once as the public container
      // field.
      return new LayoutWorkItemSelectorBinding(container, appBarLayout, chipRecent, container,
          dropMenu, dropMenuContent, dropMenuContentLayout, dropMenuSpace, recyclerView, searchBar,
          sure, toolbar);
    }
    // Reached only by a break; getResourceName converts the stored numeric ID into a readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the first missing view, not every missing one, because the block stops
    // at the first failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
