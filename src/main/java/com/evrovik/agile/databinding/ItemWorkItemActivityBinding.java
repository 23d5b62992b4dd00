/*
 * Binds the item_work_item_activity layout to its five required child views plus its
 * ConstraintLayout root. Every path to a binding goes through bind, so a binding exists only once
 * all required children have been found. A missing child ends in a NullPointerException that names
 * it.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemWorkItemActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView actorAvatar;

  @NonNull
  public final TextView actorName;

  /**
   * Typed as FrameLayout, the one ViewGroup child bound here, so callers can add or remove views
   * in it without a cast.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView time;

  private ItemWorkItemActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView actorAvatar, @NonNull TextView actorName, @NonNull FrameLayout content,
      @NonNull TextView summary, @NonNull TextView time) {
    this.rootView = rootView;
    this.actorAvatar = actorAvatar;
    this.actorName = actorName;
    this.content = content;
    this.summary = summary;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkItemActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build layout parameters
    // from, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkItemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_work_item_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkItemActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actor_avatar;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches.
      AvatarView actorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (actorAvatar == null) {
        break missingId;
      }

      id = R.id.actor_name;
      TextView actorName = ViewBindings.findChildViewById(rootView, id);
      if (actorName == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout. All
      // fields point into this one view tree.
      return new ItemWorkItemActivityBinding((ConstraintLayout) rootView, actorAvatar, actorName,
          content, summary, time);
    }
    // This line is reached only by a break, so id still holds the lookup that failed.
    // getResourceName turns that integer into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
