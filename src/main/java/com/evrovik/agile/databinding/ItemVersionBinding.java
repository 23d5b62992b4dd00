/*
 * Holds typed references to the views of the item_version layout, so callers read them as fields
 * instead of looking each one up again. Either inflate overload builds the view tree and hands it
 * to bind. bind finds six required children, fails on the first one that is missing, and wraps the
 * rest together with the root. getRoot then returns that root for use as the item's view.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;
import com.elnonia.ui.widgets.HorizontalProgressBar;

public final class ItemVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final Flow countFlow;

  @NonNull
  public final TextView duration;

  @NonNull
  public final HorizontalProgressBar progressBar;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView title;

  private ItemVersionBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatar,
      @NonNull Flow countFlow, @NonNull TextView duration,
      @NonNull HorizontalProgressBar progressBar, @NonNull TextView state,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.countFlow = countFlow;
    this.duration = duration;
    this.progressBar = progressBar;
    this.state = state;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. parent is still passed so the root's layout parameters are built for that
    // container.
    View root = inflater.inflate(R.layout.item_version, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the binding rooted at the item view. A true flag with a null
      // parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of the labeled block leaves id
    // naming the first view not found. The order of the lookups decides which view is reported.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.count_flow;
      Flow countFlow = ViewBindings.findChildViewById(rootView, id);
      if (countFlow == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      HorizontalProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemVersionBinding((ConstraintLayout) rootView, avatar, countFlow, duration,
          progressBar, state, title);
    }
    // Example: if only duration is absent, id is R.id.duration and the message ends with its full
    // resource name, of the form package:id/duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
