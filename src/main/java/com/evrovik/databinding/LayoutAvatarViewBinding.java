/*
 * Binds layout_avatar_view, whose root element is itself an AvatarView, so no child search is
 * needed. getRoot and the avatarView field both refer to that same view.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrovik.R;
import com.evrovik.base.widgets.AvatarView;

public final class LayoutAvatarViewBinding implements ViewBinding {
  @NonNull
  private final AvatarView rootView;

  @NonNull
  public final AvatarView avatarView;

  private LayoutAvatarViewBinding(@NonNull AvatarView rootView, @NonNull AvatarView avatarView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
  }

  @Override
  @NonNull
  public AvatarView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvatarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvatarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_avatar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvatarViewBinding bind(@NonNull View rootView) {
    // With no lookup to fail, a null rootView is checked explicitly here rather than surfacing
    // later from the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not an AvatarView; the same object is then
    // passed twice to the constructor.
    AvatarView avatarView = (AvatarView) rootView;

    return new LayoutAvatarViewBinding((AvatarView) rootView, avatarView);
  }
}
