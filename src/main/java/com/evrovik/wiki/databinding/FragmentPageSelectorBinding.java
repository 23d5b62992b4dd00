/*
 * Binds the views of the page selector layout to typed fields. inflate inflates the layout without
 * attaching it, optionally adds the root to the parent, and hands it to bind. bind looks up the
 * six child views by id in a fixed order. The first id not found stops the lookup and raises a
 * NullPointerException naming that id, so a binding is only built when every view is present.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.base.widgets.SearchBar;
import com.evrovik.wiki.R;

/**
 * Holds the views of fragment_page_selector: the toolbar, the search bar, the pages, and the advanced, selected and confirm buttons.
 */
public final class FragmentPageSelectorBinding implements ViewBinding {
  /**
   * The layout's root, which getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advance;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final TextView selected;

  @NonNull
  public final TextView sure;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPageSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView advance,
      @NonNull RecyclerView recyclerView,
      @NonNull SearchBar searchBar,
      @NonNull TextView selected,
      @NonNull TextView sure,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.advance = advance;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.selected = selected;
    this.sure = sure;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the call returns the layout's
    // root rather than the parent; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_page_selector, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageSelectorBinding bind(@NonNull View rootView) {
    // Holds the id tried last, so after a break it names the view that was missing.
    int id;
    // A break from this labeled block skips straight to the error below.
    missingId: {
      id = R.id.advance;
      TextView advance = ViewBindings.findChildViewById(rootView, id);
      if (advance == null) {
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

      id = R.id.selected;
      TextView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root is cast to LinearLayout, so a
      // different root type throws ClassCastException.
      return new FragmentPageSelectorBinding((LinearLayout) rootView, advance, recyclerView, searchBar, selected, sure, toolbar);
    }
    // getResourceName gives the package-qualified name; for example, it ends in id/sure when the
    // sure view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
