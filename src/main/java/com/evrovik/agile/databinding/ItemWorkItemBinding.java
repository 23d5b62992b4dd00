/*
 * Binds the item_work_item layout, which ItemWorkItemKanbanBinding also binds inside its own tree.
 * bind fills five fields, one of which is the root itself, and fails on the first child it cannot
 * find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemWorkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  /**
   * Same object as rootView; bind assigns the root here rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView dividerLine;

  @NonNull
  public final Flow flow;

  @NonNull
  public final TextView title;

  private ItemWorkItemBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatar,
      @NonNull ConstraintLayout content, @NonNull ImageView dividerLine, @NonNull Flow flow,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.dividerLine = dividerLine;
    this.flow = flow;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_work_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the freshly inflated root, so an exception at this point means the layout
    // lacks a required id.
    return bind(root);
  }

  @NonNull
  public static ItemWorkItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // No lookup is done for content because findChildViewById never matches the root itself.
      // content simply aliases the root, so it cannot be missing and never takes the error path.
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

      // This is the last check. If avatar, divider_line and flow were found but title is not, the
      // exception names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemWorkItemBinding((ConstraintLayout) rootView, avatar, content, dividerLine,
          flow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
