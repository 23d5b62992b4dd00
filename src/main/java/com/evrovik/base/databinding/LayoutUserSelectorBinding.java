/*
 * Binds the user selector layout and exposes the same ten child fields, with the same types and
 * lookup order, as the selector binding, but inflates a different layout resource. Both inflate
 * overloads produce a root and pass it to bind. bind resolves each child by ID in sequence, and
 * the first absent one ends in an exception naming its ID. When all are found, the private
 * constructor stores them together with the root. Every field is final and non-null, so one
 * instance always refers to one inflated tree.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evrovik.base.R;
import com.evrovik.base.widgets.SearchBar;

public final class LayoutUserSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView multiTitle;

  /**
   * This is a ConstraintLayout Group, so changing its visibility changes that of every view it
   * references; singleTitleGroup works the same way.
   */
  @NonNull
  public final Group multiTitleGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final Group singleTitleGroup;

  @NonNull
  public final TextView title;

  private LayoutUserSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView close, @NonNull TextView confirm, @NonNull Guideline guideline,
      @NonNull TextView multiTitle, @NonNull Group multiTitleGroup,
      @NonNull RecyclerView recyclerView, @NonNull SearchBar searchBar,
      @NonNull Group singleTitleGroup, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.close = close;
    this.confirm = confirm;
    this.guideline = guideline;
    this.multiTitle = multiTitle;
    this.multiTitleGroup = multiTitleGroup;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.singleTitleGroup = singleTitleGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout parameters are generated for the root, so its layout size
    // attributes are ignored until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps attaching in this method's own hands; when attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_user_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserSelectorBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first missing view.
    int id;
    // id lives outside the labelled block and is overwritten before each lookup, so after a break
    // it identifies the missing view.
    missingId: {
      // The order of these lookups decides which ID is reported when several views are absent; for
      // example, if confirm and title are both missing, only confirm is named.
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.multi_title;
      TextView multiTitle = rootView.findViewById(id);
      if (multiTitle == null) {
        break missingId;
      }

      id = R.id.multi_title_group;
      Group multiTitleGroup = rootView.findViewById(id);
      if (multiTitleGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchBar searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.single_title_group;
      Group singleTitleGroup = rootView.findViewById(id);
      if (singleTitleGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException, even though every child lookup succeeded.
      return new LayoutUserSelectorBinding((ConstraintLayout) rootView, cancel, close, confirm,
          guideline, multiTitle, multiTitleGroup, recyclerView, searchBar, singleTitleGroup, title);
    }
    // The numeric ID is turned into its resource name, in package:type/entry form, so the
    // exception message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
