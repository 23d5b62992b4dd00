/*
 * Holds a reply row: a LinearLayout root with an AvatarView, three TextViews (name, commentCount,
 * content) and a FlexboxLayout. bind resolves them by id in the order avatar, name, commentCount,
 * content, flexBox and stops at the first one absent, throwing a NullPointerException that names
 * it. The inflate overloads only inflate R.layout.item_reply_item, optionally attach it, and
 * delegate to bind, so the same checks hold however the binding is made.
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
import com.google.android.flexbox.FlexboxLayout;

/**
 * Binding for R.layout.item_reply_item: one reply, its author, text, images and comment count.
 */
public final class ItemReplyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final TextView content;

  /**
   * A FlexboxLayout from the flexbox library, which wraps its children onto new lines as the width
   * runs out.
   */
  @NonNull
  public final FlexboxLayout flexBox;

  private ItemReplyItemBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar, @NonNull TextView name, @NonNull TextView commentCount, @NonNull TextView content, @NonNull FlexboxLayout flexBox) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.commentCount = commentCount;
    this.content = content;
    this.flexBox = flexBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reply_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The avatar is checked first, so a row missing every child reports the avatar id.
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.commentCount;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.flexBox;
      FlexboxLayout flexBox = ViewBindings.findChildViewById(rootView, id);
      if (flexBox == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null.
      return new ItemReplyItemBinding((LinearLayout) rootView, avatar, name, commentCount, content, flexBox);
    }
    // Runs only after a break; id still holds the lookup that failed, e.g. R.id.content when the
    // avatar, name and count were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
