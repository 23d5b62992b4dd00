/*
 * Wraps the project action bar layout, a LinearLayout root holding a FrameLayout filter, an
 * ImageView filter icon, a SearchBar and a sort ImageView, each exposed as a final field. Either
 * inflate method builds R.layout.layout_project_action_bar and passes it to bind. bind looks up
 * the four children in order and throws a NullPointerException naming the first id it cannot find.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.SearchBar;

public final class LayoutProjectActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout filter;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final ImageView sort;

  private LayoutProjectActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout filter, @NonNull ImageView filterIcon, @NonNull SearchBar searchBar,
      @NonNull ImageView sort) {
    this.rootView = rootView;
    this.filter = filter;
    this.filterIcon = filterIcon;
    this.searchBar = searchBar;
    this.sort = sort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProjectActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProjectActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_project_action_bar, parent, false);
    // Callers passing true must also pass a non-null parent, which receives the root as its last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProjectActionBarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.filter;
      FrameLayout filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      // filter_icon is looked up from the root, not from inside filter, so it is found wherever it
      // sits in the tree. If both filter and filter_icon are missing, only filter is reported.
      id = R.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      // The root must be a LinearLayout; getRoot returns it with that type, so callers can change
      // its orientation or children without a cast.
      return new LayoutProjectActionBarBinding((LinearLayout) rootView, filter, filterIcon,
          searchBar, sort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
