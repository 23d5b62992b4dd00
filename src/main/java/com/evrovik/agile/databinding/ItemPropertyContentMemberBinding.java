/*
 * Binds item_property_content_member: a ConstraintLayout root with one AvatarView child. The root
 * is exposed twice, as getRoot and as avatarViewLayout. inflate builds the tree and calls bind,
 * which finds the avatar by id and either builds the holder or throws, naming that id.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemPropertyContentMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * The root itself, not a separate child. bind fills it by casting rootView, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout avatarViewLayout;

  private ItemPropertyContentMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ConstraintLayout avatarViewLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarViewLayout = avatarViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPropertyContentMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout parameters during inflation. With attachToParent true, addView
   * attaches the view afterwards, so the parent must not be null.
   */
  @NonNull
  public static ItemPropertyContentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_property_content_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertyContentMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // This cast comes after the avatarView lookup, so a missing avatar is reported before a
      // wrong root type could surface as ClassCastException.
      ConstraintLayout avatarViewLayout = (ConstraintLayout) rootView;

      return new ItemPropertyContentMemberBinding((ConstraintLayout) rootView, avatarView,
          avatarViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
