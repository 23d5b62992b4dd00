/*
 * Gives the space screen's views as typed fields. The app bar, list, search bar and toolbar are
 * required: bind stops at the first one that is missing and throws with its name. The content
 * pane, floating button and setting icon are looked up without a check, so their fields are null
 * whenever the inflated layout lacks those ids, and callers must test them before use. Both
 * inflate overloads go through bind, so every copy of the layout is checked the same way.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.base.widgets.SearchBar;
import com.evrovik.wiki.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the views of fragment_space. The floating button, the setting button and the detail pane are optional.
 */
public final class FragmentSpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Null when the inflated layout has no content_layout; any code that shows or hides it needs a
   * null check.
   */
  @Nullable
  public final FrameLayout contentLayout;

  /**
   * Null when floating_action_button is absent, for example in a layout that leaves the button
   * out.
   */
  @Nullable
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchBar searchBar;

  /**
   * Null when space_setting is absent, so a click listener on it must be set with a safe call.
   */
  @Nullable
  public final ImageView spaceSetting;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentSpaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar,
      @Nullable FrameLayout contentLayout,
      @Nullable FloatingActionButton floatingActionButton,
      @NonNull RecyclerView recyclerView,
      @NonNull SearchBar searchBar,
      @Nullable ImageView spaceSetting,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.spaceSetting = spaceSetting;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added only on request, so the returned binding always
    // wraps the layout root; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.fragment_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpaceBinding bind(@NonNull View rootView) {
    // id holds the last required id that was tried, and the message at the end is built from it.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional lookups pass the id straight through and do not assign id, so a missing
      // content_layout neither breaks out nor changes which id the error reports.
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);

      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, R.id.floating_action_button);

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

      // Like the other optional views, a missing space_setting just leaves the field null.
      ImageView spaceSetting = ViewBindings.findChildViewById(rootView, R.id.space_setting);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; any other root throws ClassCastException after
      // all the lookups have passed.
      return new FragmentSpaceBinding((ConstraintLayout) rootView, appBar, contentLayout, floatingActionButton, recyclerView, searchBar, spaceSetting, toolbar);
    }
    // Reached only through a break, so id is always one of the four required ids: app_bar,
    // recycler_view, search_bar or toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
