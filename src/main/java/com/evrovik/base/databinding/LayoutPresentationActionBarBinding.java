/*
 * Wraps the views of the layout_presentation_action_bar layout in one holder, so callers reach the
 * filter frame, its icon, the search bar and the sort icon through final fields instead of
 * repeated lookups. Both inflate overloads end in bind, which resolves every child by id and
 * builds the holder only when all four exist. Otherwise it throws, naming the first absent id. The
 * root must be a LinearLayout.
 */
package com.evrovik.base.databinding;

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

import com.evrovik.base.R;
import com.evrovik.base.widgets.SearchBar;

public final class LayoutPresentationActionBarBinding implements ViewBinding {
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

  private LayoutPresentationActionBarBinding(@NonNull LinearLayout rootView,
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
  public static LayoutPresentationActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPresentationActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout root rather than the
    // parent, while parent still supplies layout parameters. Attaching is then done by hand, and a
    // true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_presentation_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPresentationActionBarBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.filter;
      FrameLayout filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        // Leaves the labelled block with id still set to R.id.filter, so the exception below names
        // that view.
        break missingId;
      }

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

      // The cast runs only after every child is found. A root that is not a LinearLayout fails
      // here with a ClassCastException, not with the missing-id message.
      return new LayoutPresentationActionBarBinding((LinearLayout) rootView, filter, filterIcon,
          searchBar, sort);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing search_bar
    // yields a message ending in id/search_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
