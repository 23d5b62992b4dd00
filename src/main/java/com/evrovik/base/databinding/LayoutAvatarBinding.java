/*
 * Binds the layout_avatar layout, a ConstraintLayout root holding an AvatarImageView and an
 * AppCompatTextView, to typed fields. inflate creates the view tree and passes it to bind. bind
 * requires both children and throws a NullPointerException naming the first missing id if either
 * is absent.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.AvatarImageView;

public final class LayoutAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarImageView avatarImageView;

  @NonNull
  public final AppCompatTextView avatarNameTextView;

  private LayoutAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView avatarImageView, @NonNull AppCompatTextView avatarNameTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.avatarNameTextView = avatarNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters at inflate time; the view is added to
    // it below only if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvatarBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.avatarImageView;
      AvatarImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.avatarNameTextView;
      // Reached only when the image view was found, so a failure here reports the
      // avatarNameTextView id.
      AppCompatTextView avatarNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (avatarNameTextView == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; another root type throws ClassCastException.
      return new LayoutAvatarBinding((ConstraintLayout) rootView, avatarImageView,
          avatarNameTextView);
    }
    // getResourceName gives the package-qualified name of id, which is the last id assigned before
    // leaving the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
