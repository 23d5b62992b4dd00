/*
 * Binds the selector layout, which has cancel, close and confirm controls, a search bar, a
 * recycler view, a guideline, and single and multi title texts with their groups. Callers get a
 * typed reference to each view. Both inflate overloads feed the new root into bind. bind finds
 * every child by ID in a fixed order, stops at the first one that is absent, and otherwise passes
 * them all to the private constructor. Instances exist only through bind, and every field is final
 * and non-null once construction succeeds.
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

public final class LayoutSelectorBinding implements ViewBinding {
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
   * This is a ConstraintLayout Group, so setting its visibility changes the visibility of each
   * view it references; singleTitleGroup works the same way.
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

  private LayoutSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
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
  public static LayoutSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent to supply layout parameters, so the root's layout size
    // attributes are dropped, and the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so attaching is left to the explicit addView below;
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.layout_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectorBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first missing view.
    int id;
    // id is declared outside the labelled block and set before each lookup, so after a break it
    // still names the view that was not found.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing, only the earliest is
      // reported; for example, a missing cancel is reported before a missing close.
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

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new LayoutSelectorBinding((ConstraintLayout) rootView, cancel, close, confirm,
          guideline, multiTitle, multiTitleGroup, recyclerView, searchBar, singleTitleGroup, title);
    }
    // getResourceName turns the failed numeric ID into a readable package:type/entry name for the
    // message, so the log shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
