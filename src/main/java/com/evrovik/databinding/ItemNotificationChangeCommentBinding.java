/*
 * Binds a comment entry of a notification. bind finds the comment and comment_reply text views
 * under the LinearLayout root, in that order, and throws a NullPointerException naming the first
 * one that is missing.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;

/**
 * View binding for R.layout.item_notification_change_comment: a comment of a notification and the reply it quotes.
 */
public final class ItemNotificationChangeCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView commentReply;

  /**
   * Only bind calls this, so both text views are non-null here.
   */
  private ItemNotificationChangeCommentBinding(@NonNull LinearLayout rootView, @NonNull TextView comment, @NonNull TextView commentReply) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentReply = commentReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationChangeCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationChangeCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens through the addView below, so bind
    // receives the layout's own root in either case.
    View root = inflater.inflate(R.layout.item_notification_change_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationChangeCommentBinding bind(@NonNull View rootView) {
    int id;
    // If only comment_reply is missing, comment is found first and the message names
    // comment_reply.
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_reply;
      TextView commentReply = ViewBindings.findChildViewById(rootView, id);
      if (commentReply == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new ItemNotificationChangeCommentBinding((LinearLayout) rootView, comment, commentReply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
