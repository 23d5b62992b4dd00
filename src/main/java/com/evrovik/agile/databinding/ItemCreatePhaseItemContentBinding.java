/*
 * Finds the four child views of the item_create_phase_item_content layout and keeps them in final
 * fields: an AvatarView, a ConstraintLayout, an AppCompatImageView and a TextView. All four are
 * required, so bind throws on the first one it can't find. The inflate overloads inflate the
 * layout and pass its root to bind.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemCreatePhaseItemContentBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout, because bind casts it before calling the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ConstraintLayout avatarViewLayout;

  @NonNull
  public final AppCompatImageView delete;

  @NonNull
  public final TextView text;

  /**
   * Called only by bind, after all four lookups have returned non-null views.
   */
  private ItemCreatePhaseItemContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatar, @NonNull ConstraintLayout avatarViewLayout,
      @NonNull AppCompatImageView delete, @NonNull TextView text) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarViewLayout = avatarViewLayout;
    this.delete = delete;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreatePhaseItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so bind gets the layout root. The view is added to parent
   * only when attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static ItemCreatePhaseItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_create_phase_item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and break at the first absent view. For example, a missing delete
   * is reported as R.id.delete, and text is never searched.
   */
  @NonNull
  public static ItemCreatePhaseItemContentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarViewLayout;
      ConstraintLayout avatarViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarViewLayout == null) {
        break missingId;
      }

      id = R.id.delete;
      AppCompatImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemCreatePhaseItemContentBinding((ConstraintLayout) rootView, avatar,
          avatarViewLayout, delete, text);
    }
    // Only a break reaches here, with id naming the missing view, and its resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
