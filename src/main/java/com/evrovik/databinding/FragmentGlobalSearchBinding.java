/*
 * Holds typed references to the global search layout's views. Either inflate overload builds the
 * tree and passes it to bind. bind finds the content container, search bar and toolbar under the
 * root, wraps the container in its own GlobalSearchContentBinding, and stops with the id of the
 * first view it cannot find.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;
import com.evrovik.base.widgets.SearchBar;

public final class FragmentGlobalSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the included content layout, built from the child whose id is content.
   */
  @NonNull
  public final GlobalSearchContentBinding content;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final Toolbar toolbar;

  private FragmentGlobalSearchBinding(@NonNull LinearLayout rootView,
      @NonNull GlobalSearchContentBinding content, @NonNull SearchBar searchBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.searchBar = searchBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGlobalSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGlobalSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here and attaching is done below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_global_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGlobalSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves it naming the first missing view;
    // with search_bar and toolbar both absent, the message names search_bar.
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      GlobalSearchContentBinding binding_content = GlobalSearchContentBinding.bind(content);

      id = R.id.search_bar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentGlobalSearchBinding((LinearLayout) rootView, binding_content, searchBar,
          toolbar);
    }
    // The full resource name, such as package:id/toolbar, makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
