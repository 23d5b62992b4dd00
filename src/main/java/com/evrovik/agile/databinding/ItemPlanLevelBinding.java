/*
 * Binds the item_plan_level layout. inflate builds the tree and hands its root to bind. bind takes
 * the root as content and finds seven children by id: avatar, divider_line, icon_tittle,
 * linear_layout, open, open_icon and title. It passes all of them to the private constructor. A
 * failed lookup ends in a NullPointerException naming the absent id, so every field on an instance
 * is non-null.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemPlanLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An AvatarView taken from the base widgets package rather than from the Android or AndroidX
   * widget sets.
   */
  @NonNull
  public final AvatarView avatar;

  /**
   * Holds the root itself, so content and getRoot() return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final AppCompatImageView iconTittle;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Typed as a plain View, separate from openIcon, which is the ImageView under the open_icon id.
   */
  @NonNull
  public final View open;

  @NonNull
  public final ImageView openIcon;

  @NonNull
  public final TextView title;

  private ItemPlanLevelBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatar,
      @NonNull ConstraintLayout content, @NonNull View dividerLine,
      @NonNull AppCompatImageView iconTittle, @NonNull LinearLayout linearLayout,
      @NonNull View open, @NonNull ImageView openIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.dividerLine = dividerLine;
    this.iconTittle = iconTittle;
    this.linearLayout = linearLayout;
    this.open = open;
    this.openIcon = openIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlanLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent can supply layout params; the root is added to parent
    // below only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_plan_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanLevelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves the failing id for the throw below.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // This step is a cast of the root, not a lookup, so it cannot break out of the block; a
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.icon_tittle;
      AppCompatImageView iconTittle = ViewBindings.findChildViewById(rootView, id);
      if (iconTittle == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.open;
      View open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.open_icon;
      ImageView openIcon = ViewBindings.findChildViewById(rootView, id);
      if (openIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null.
      return new ItemPlanLevelBinding((ConstraintLayout) rootView, avatar, content, dividerLine,
          iconTittle, linearLayout, open, openIcon, title);
    }
    // Example: if open_icon is absent, the five lookups before it succeed and id is R.id.open_icon
    // here, so the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
