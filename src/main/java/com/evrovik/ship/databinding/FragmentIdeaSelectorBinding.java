/*
 * Binds the fragment_idea_selector layout. inflate creates the tree, and bind finds ten child
 * views by ID, all of them required, and stores them in public fields. The detail bindings have
 * optional views, but this one has none, so after a successful bind every field is non-null. The
 * first ID in lookup order that cannot be found ends bind with a NullPointerException naming it.
 */
package com.evrovik.ship.databinding;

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
import com.evrovik.base.widgets.SearchBar;
import com.evrovik.ship.R;

public final class FragmentIdeaSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the app_bar_layout ID, which is a different resource ID from the appBarLayout one
   * used by the detail layouts.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout dropMenu;

  @NonNull
  public final ScrollView dropMenuContent;

  @NonNull
  public final LinearLayout dropMenuContentLayout;

  /**
   * Held as a plain View, so any view type with this ID satisfies the binding.
   */
  @NonNull
  public final View dropMenuSpace;

  @NonNull
  public final TextView menu;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final TextView sure;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentIdeaSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout dropMenu,
      @NonNull ScrollView dropMenuContent, @NonNull LinearLayout dropMenuContentLayout,
      @NonNull View dropMenuSpace, @NonNull TextView menu, @NonNull RecyclerView recyclerView,
      @NonNull SearchBar searchBar, @NonNull TextView sure, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.dropMenu = dropMenu;
    this.dropMenuContent = dropMenuContent;
    this.dropMenuContentLayout = dropMenuContentLayout;
    this.dropMenuSpace = dropMenuSpace;
    this.menu = menu;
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
  public static FragmentIdeaSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params come from a container and the root stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is valid only with attachToParent false, because attaching calls addView on
   * parent.
   */
  @NonNull
  public static FragmentIdeaSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching happens only through the addView below. A
    // non-null parent still shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_idea_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdeaSelectorBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup and breaks on null, so the first missing view in this
    // order is the one reported. For example, with both dropMenuContent and sure absent, the error
    // names dropMenuContent and the later lookups never run.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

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

      id = R.id.menu;
      TextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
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

      // The root is cast only here, after all lookups. A root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-ID error.
      return new FragmentIdeaSelectorBinding((ConstraintLayout) rootView, appBarLayout, dropMenu,
          dropMenuContent, dropMenuContentLayout, dropMenuSpace, menu, recyclerView, searchBar, sure,
          toolbar);
    }
    // Converts the id left by the break into a resource name of the form package:id/menu and
    // throws with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
