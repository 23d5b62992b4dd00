/*
 * Binds the item_user_selector_member layout, whose root is a FrameLayout rather than a
 * ConstraintLayout, to seven required child views: an AvatarView, an AppCompatImageView checkbox,
 * a ConstraintLayout named content, two TextViews and two ImageViews. inflate creates the layout
 * detached from any parent, adds it only when asked, and passes it to bind. bind checks each id in
 * turn and either returns a binding holding all seven views or throws a NullPointerException with
 * the resource name of the first id that was not found.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemUserSelectorMemberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final AppCompatImageView checkbox;

  /**
   * content is a child container found by id below the FrameLayout root; it is a separate view
   * from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final ImageView selected;

  private ItemUserSelectorMemberBinding(@NonNull FrameLayout rootView, @NonNull AvatarView avatar,
      @NonNull AppCompatImageView checkbox, @NonNull ConstraintLayout content,
      @NonNull TextView label, @NonNull TextView name, @NonNull ImageView remove,
      @NonNull ImageView selected) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checkbox = checkbox;
    this.content = content;
    this.label = label;
    this.name = name;
    this.remove = remove;
    this.selected = selected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserSelectorMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserSelectorMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_selector_member, parent, false);
    // Attaching requires a non-null parent; inflate(inflater) never reaches this branch because it
    // passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserSelectorMemberBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // The root cast here is to FrameLayout, so calling this bind on a view whose root is a
      // ConstraintLayout would throw ClassCastException.
      return new ItemUserSelectorMemberBinding((FrameLayout) rootView, avatar, checkbox, content,
          label, name, remove, selected);
    }
    // For example, if remove and selected are both missing, the block is left at the remove check
    // and the message names remove.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
