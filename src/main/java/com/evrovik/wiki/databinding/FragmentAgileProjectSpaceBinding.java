/*
 * Binds the views of the fragment_agile_project_space layout, whose root is a ConstraintLayout, to
 * typed final fields. Both inflate overloads end in bind, which looks up five required views and
 * either builds the holder or throws, naming the first view that is missing.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrovik.wiki.R;

public final class FragmentAgileProjectSpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, so setting its visibility shows or hides all the views it references
   * together.
   */
  @NonNull
  public final Group empty;

  @NonNull
  public final TextView emptyButton;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final FloatingActionButton floatingButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAgileProjectSpaceBinding(@NonNull ConstraintLayout rootView, @NonNull Group empty,
      @NonNull TextView emptyButton, @NonNull ImageView emptyIcon,
      @NonNull FloatingActionButton floatingButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyButton = emptyButton;
    this.emptyIcon = emptyIcon;
    this.floatingButton = floatingButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgileProjectSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgileProjectSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout root, not the parent, and
    // bind receives the view it expects.
    View root = inflater.inflate(R.layout.fragment_agile_project_space, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgileProjectSpaceBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one breaks out with its ID.
    int id;
    // Only the first missing view is reported. For example, if empty_icon and recycler_view are
    // both absent, id still holds R.id.empty_icon when the block is left, so the message names
    // empty_icon.
    missingId: {
      id = R.id.empty;
      Group empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_button;
      TextView emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.floating_button;
      // findChildViewById is generic, so a view with this ID but of another class fails with a
      // ClassCastException here rather than returning null.
      FloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws a ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentAgileProjectSpaceBinding((ConstraintLayout) rootView, empty, emptyButton,
          emptyIcon, floatingButton, recyclerView);
    }
    // Converts the int ID into its resource name, so the message ends in a readable form such as
    // id/empty_button instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
