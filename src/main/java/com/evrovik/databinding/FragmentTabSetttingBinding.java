/*
 * Inflates or binds the fragment_tab_settting layout and keeps final references to eight child
 * views, all of them required. The inflate overloads inflate detached and hand the root to bind.
 * bind looks up each id in turn and stops at the first lookup that returns null, throwing a
 * NullPointerException that names that id. A returned binding therefore never holds a null field.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;

public final class FragmentTabSetttingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final RecyclerView preRecyclerView;

  @NonNull
  public final TextView preview;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView top;

  private FragmentTabSetttingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottom, @NonNull ConstraintLayout content,
      @NonNull RecyclerView preRecyclerView, @NonNull TextView preview,
      @NonNull RecyclerView recyclerView, @NonNull TextView sure, @NonNull TextView title,
      @NonNull TextView top) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.content = content;
    this.preRecyclerView = preRecyclerView;
    this.preview = preview;
    this.recyclerView = recyclerView;
    this.sure = sure;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabSetttingBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent; add getRoot() to a container before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabSetttingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind receives the layout root rather than parent; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_tab_settting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabSetttingBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is set before each lookup so that, after a break, it still holds the id that failed;
    // checks run in declaration order, bottom first and top last.
    missingId: {
      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.pre_recycler_view;
      RecyclerView preRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (preRecyclerView == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      TextView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The unchecked cast needs the layout root to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentTabSetttingBinding((ConstraintLayout) rootView, bottom, content,
          preRecyclerView, preview, recyclerView, sure, title, top);
    }
    // Turns the numeric id into its resource name so the message ends in the missing entry, such
    // as id/sure, instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
