/*
 * Binds the item_work_item_level layout. It has the same avatar, divider, flow and title children
 * as item_work_item, plus an open layer and its icon. bind resolves seven fields from one root,
 * sets content to the root itself, and throws on the first child that is missing.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemWorkItemLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView dividerLine;

  @NonNull
  public final Flow flow;

  /**
   * A ConstraintLayout Layer helper. It is looked up like a child view, even though it groups
   * other views rather than showing content of its own.
   */
  @NonNull
  public final Layer open;

  @NonNull
  public final ImageView openIcon;

  @NonNull
  public final TextView title;

  private ItemWorkItemLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatar, @NonNull ConstraintLayout content,
      @NonNull ImageView dividerLine, @NonNull Flow flow, @NonNull Layer open,
      @NonNull ImageView openIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.dividerLine = dividerLine;
    this.flow = flow;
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
  public static ItemWorkItemLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkItemLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_work_item_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkItemLevelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // content is the root again rather than a found child, so it can never be the id reported as
      // missing.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.divider_line;
      ImageView dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      // open and open_icon are looked up separately; finding the Layer does not mean the icon is
      // present.
      id = R.id.open;
      Layer open = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast twice, once for content and once here, and both casts refer to the same
      // object.
      return new ItemWorkItemLevelBinding((ConstraintLayout) rootView, avatar, content, dividerLine,
          flow, open, openIcon, title);
    }
    // Example: if open is present but open_icon is absent, id is R.id.open_icon and the message
    // ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
