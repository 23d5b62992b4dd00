/*
 * Binds the fragment_page_selector_advance layout, whose root is a ConstraintLayout, to thirteen
 * required child views. These include two RecyclerViews under different IDs, ConstraintLayout
 * helper views, and an ExpandableDialog widget. The inflate overloads produce the root and call
 * bind. bind looks the views up one by one, stops at the first missing ID and throws with its
 * name; otherwise it fills every field.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.evrovik.base.widgets.ExpandableDialog;
import com.evrovik.wiki.R;

public final class FragmentPageSelectorAdvanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Distinct from spacesRecyclerView: the two lists are found under content_recycler_view and
   * spaces_recycler_view, so they are never confused.
   */
  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final TextView selected;

  @NonNull
  public final LinearLayout space;

  /**
   * A ConstraintLayout Barrier, a helper view that takes its position from the views it
   * references. It is still a View, so it is bound and required like the others.
   */
  @NonNull
  public final Barrier spaceBottom;

  @NonNull
  public final ImageView spaceIcon;

  @NonNull
  public final ImageView spaceMore;

  @NonNull
  public final TextView spaceName;

  /**
   * A ConstraintLayout Guideline, used only as a positioning reference. Despite the similar name,
   * it is a separate view from spaceBottom.
   */
  @NonNull
  public final Guideline spacesBottom;

  @NonNull
  public final ExpandableDialog spacesDialog;

  @NonNull
  public final RecyclerView spacesRecyclerView;

  @NonNull
  public final TextView sure;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPageSelectorAdvanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView contentRecyclerView,
      @NonNull TextView selected, @NonNull LinearLayout space, @NonNull Barrier spaceBottom,
      @NonNull ImageView spaceIcon, @NonNull ImageView spaceMore, @NonNull TextView spaceName,
      @NonNull Guideline spacesBottom, @NonNull ExpandableDialog spacesDialog,
      @NonNull RecyclerView spacesRecyclerView, @NonNull TextView sure, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentRecyclerView = contentRecyclerView;
    this.selected = selected;
    this.space = space;
    this.spaceBottom = spaceBottom;
    this.spaceIcon = spaceIcon;
    this.spaceMore = spaceMore;
    this.spaceName = spaceName;
    this.spacesBottom = spacesBottom;
    this.spacesDialog = spacesDialog;
    this.spacesRecyclerView = spacesRecyclerView;
    this.sure = sure;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageSelectorAdvanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageSelectorAdvanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; if attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_page_selector_advance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageSelectorAdvanceBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one breaks out with its ID.
    int id;
    // Thirteen lookups run in field order. Only the first failure is reported, so a layout missing
    // both space_icon and toolbar yields a message naming space_icon.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_recycler_view;
      RecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.selected;
      TextView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.space;
      LinearLayout space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // findChildViewById returns the found view cast to the variable's type, so an ID attached to
      // a view of another class throws a ClassCastException instead of giving null.
      id = R.id.space_bottom;
      Barrier spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.space_icon;
      ImageView spaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (spaceIcon == null) {
        break missingId;
      }

      id = R.id.space_more;
      ImageView spaceMore = ViewBindings.findChildViewById(rootView, id);
      if (spaceMore == null) {
        break missingId;
      }

      id = R.id.space_name;
      TextView spaceName = ViewBindings.findChildViewById(rootView, id);
      if (spaceName == null) {
        break missingId;
      }

      id = R.id.spaces_bottom;
      Guideline spacesBottom = ViewBindings.findChildViewById(rootView, id);
      if (spacesBottom == null) {
        break missingId;
      }

      id = R.id.spaces_dialog;
      // The type check against ExpandableDialog comes only from the assignment's cast.
      ExpandableDialog spacesDialog = ViewBindings.findChildViewById(rootView, id);
      if (spacesDialog == null) {
        break missingId;
      }

      id = R.id.spaces_recycler_view;
      RecyclerView spacesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (spacesRecyclerView == null) {
        break missingId;
      }

      // sure is checked after all the space-related views, so an error about it means every
      // earlier lookup succeeded.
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

      // Reached only when all thirteen views were found; rootView must be a ConstraintLayout, or
      // this cast throws a ClassCastException.
      return new FragmentPageSelectorAdvanceBinding((ConstraintLayout) rootView, appBarLayout,
          contentRecyclerView, selected, space, spaceBottom, spaceIcon, spaceMore, spaceName,
          spacesBottom, spacesDialog, spacesRecyclerView, sure, toolbar);
    }
    // Resolves id, the last required ID tried, into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
