/*
 * Binds item_comment, exposing the ConstraintLayout root and ten children as final typed fields:
 * an AvatarView, four text views for name, time, content and reference, a FlexboxLayout for
 * attachments, a progress bar and three action image views. bind resolves all ten in the order the
 * fields are declared and stops at the first one not found, throwing a NullPointerException with
 * that id's resource name. Only a row with every child present yields a binding. Both inflate
 * overloads inflate the row and then go through bind, so the checks run for every binding created.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.AvatarView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds one comment: author, time, content, quoted comment, attachments and the actions.
 */
public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup only succeeds in use if the layout declares an AvatarView at avatar_view.
   */
  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView referenceTextView;

  /**
   * attachmentsFlow is typed as FlexboxLayout, so the attachments container must be that class in
   * the layout.
   */
  @NonNull
  public final FlexboxLayout attachmentsFlow;

  @NonNull
  public final ProgressBar progress;

  /**
   * The three action views are AppCompatImageView fields. If any of them is missing, bind fails
   * even when the content views are all present.
   */
  @NonNull
  public final AppCompatImageView commentReaction;

  @NonNull
  public final AppCompatImageView commentReply;

  @NonNull
  public final AppCompatImageView commentDelete;

  private ItemCommentBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView, @NonNull TextView nameTextView, @NonNull TextView timeTextView, @NonNull TextView contentTextView, @NonNull TextView referenceTextView, @NonNull FlexboxLayout attachmentsFlow, @NonNull ProgressBar progress, @NonNull AppCompatImageView commentReaction, @NonNull AppCompatImageView commentReply, @NonNull AppCompatImageView commentDelete) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameTextView = nameTextView;
    this.timeTextView = timeTextView;
    this.contentTextView = contentTextView;
    this.referenceTextView = referenceTextView;
    this.attachmentsFlow = attachmentsFlow;
    this.progress = progress;
    this.commentReaction = commentReaction;
    this.commentReply = commentReply;
    this.commentDelete = commentDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached and then added by hand if requested, which needs a non-null
    // parent in that case.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups share this block. Each sets id first, so a break leaves id naming the view that
    // failed.
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.content_text_view;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      // reference_text_view is required as well, so a comment layout without a reference view is
      // rejected here.
      id = R.id.reference_text_view;
      TextView referenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (referenceTextView == null) {
        break missingId;
      }

      id = R.id.attachments_flow;
      FlexboxLayout attachmentsFlow = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsFlow == null) {
        break missingId;
      }

      // By this point six views were found. A missing progress view still throws and names
      // progress, not any later id.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.comment_reaction;
      AppCompatImageView commentReaction = ViewBindings.findChildViewById(rootView, id);
      if (commentReaction == null) {
        break missingId;
      }

      id = R.id.comment_reply;
      AppCompatImageView commentReply = ViewBindings.findChildViewById(rootView, id);
      if (commentReply == null) {
        break missingId;
      }

      id = R.id.comment_delete;
      AppCompatImageView commentDelete = ViewBindings.findChildViewById(rootView, id);
      if (commentDelete == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the lookup order above.
      return new ItemCommentBinding((ConstraintLayout) rootView, avatarView, nameTextView, timeTextView, contentTextView, referenceTextView, attachmentsFlow, progress, commentReaction, commentReply, commentDelete);
    }
    // For example, if only comment_delete is absent, all nine earlier lookups succeed and the
    // message ends with :id/comment_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
