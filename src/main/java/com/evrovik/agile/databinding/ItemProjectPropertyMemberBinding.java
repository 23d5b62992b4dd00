/*
 * Holds typed references to the avatar and user-name views of the item_project_property_member
 * layout. inflate builds the layout unattached, optionally attaches it, and passes its root to
 * bind. bind resolves avatarView and user_name in that order and builds the instance, or throws
 * naming the first id missing.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemProjectPropertyMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * Not a separate child: bind fills it with the root view, so it is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout avatarViewLayout;

  @NonNull
  public final TextView userName;

  private ItemProjectPropertyMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ConstraintLayout avatarViewLayout,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarViewLayout = avatarViewLayout;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectPropertyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectPropertyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as this layout's root for bind, while the
    // parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_project_property_member, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectPropertyMemberBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is named in the error.
    int id;
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // The root is reused here instead of looked up. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout avatarViewLayout = (ConstraintLayout) rootView;

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ItemProjectPropertyMemberBinding((ConstraintLayout) rootView, avatarView,
          avatarViewLayout, userName);
    }
    // id still holds the failing lookup's id. For example, a missing user_name view gives a
    // message ending in package:id/user_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
