/*
 * Gives typed access to the item_removable_user layout: add and delete image views, an avatar and
 * a name text. Both inflate overloads end in bind, which finds the four children by id in order
 * and builds the binding only when each one is present. When one is absent, bind throws a
 * NullPointerException carrying that id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemRemovableUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView name;

  /**
   * Private, so bind is the only way in and every argument has passed its null check.
   */
  private ItemRemovableUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView add,
      @NonNull AvatarView avatar, @NonNull ImageView delete, @NonNull TextView name) {
    this.rootView = rootView;
    this.add = add;
    this.avatar = avatar;
    this.delete = delete;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRemovableUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemovableUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the inflated view, not parent, reaches bind; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_removable_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemovableUserBinding bind(@NonNull View rootView) {
    int id;
    // If add and delete are both missing, the block breaks at add, the first lookup, so only add
    // is reported.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemRemovableUserBinding((ConstraintLayout) rootView, add, avatar, delete, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
