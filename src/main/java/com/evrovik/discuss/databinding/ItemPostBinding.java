/*
 * Holds a post row's LinearLayout root and five children: the TextViews title, updatedBy,
 * updatedAt and replyCount, and an AvatarView. bind fills them by id, checking title, avatar_view,
 * updated_by, updated_at and reply_count in that order. inflate builds the row from
 * R.layout.item_post and hands it to bind. Only bind calls the private constructor, so any
 * instance a caller holds has every field non-null.
 */
package com.evrovik.discuss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.widgets.AvatarView;
import com.evrovik.discuss.R;

/**
 * Binding for R.layout.item_post: one post row.
 */
public final class ItemPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView updatedBy;

  @NonNull
  public final TextView updatedAt;

  @NonNull
  public final TextView replyCount;

  private ItemPostBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull AvatarView avatarView, @NonNull TextView updatedBy, @NonNull TextView updatedAt, @NonNull TextView replyCount) {
    this.rootView = rootView;
    this.title = title;
    this.avatarView = avatarView;
    this.updatedBy = updatedBy;
    this.updatedAt = updatedAt;
    this.replyCount = replyCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML are not turned into layout
    // params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and goes to the throw; for a row missing both updated_by and
    // reply_count, the message names updated_by, the first one checked.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.updated_by;
      TextView updatedBy = ViewBindings.findChildViewById(rootView, id);
      if (updatedBy == null) {
        break missingId;
      }

      id = R.id.updated_at;
      TextView updatedAt = ViewBindings.findChildViewById(rootView, id);
      if (updatedAt == null) {
        break missingId;
      }

      id = R.id.reply_count;
      TextView replyCount = ViewBindings.findChildViewById(rootView, id);
      if (replyCount == null) {
        break missingId;
      }

      // The cast needs the bound view to be a LinearLayout; any other view type throws
      // ClassCastException here even when all five children are found.
      return new ItemPostBinding((LinearLayout) rootView, title, avatarView, updatedBy, updatedAt, replyCount);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
