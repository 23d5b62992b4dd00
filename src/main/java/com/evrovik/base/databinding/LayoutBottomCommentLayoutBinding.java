/*
 * Collects seven required views of the layout_bottom_comment_layout layout under a
 * ConstraintLayout root: two ConstraintLayouts, comment and members, count TextViews and icons
 * named after each, and a commentText TextView. inflate builds the tree detached from the parent,
 * attaches it only on request and passes it to bind. bind resolves the ids in the order comment,
 * comment_count, comment_icon, comment_text, members, members_count, members_icon. It throws a
 * NullPointerException naming the first one it fails to find, so either all seven fields are set
 * or no binding exists.
 */
package com.evrovik.base.databinding;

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

import com.evrovik.base.R;

public final class LayoutBottomCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * comment is looked up as a child by id, so it is a separate view from the root that getRoot
   * returns, even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout comment;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final AppCompatImageView commentIcon;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final ConstraintLayout members;

  @NonNull
  public final TextView membersCount;

  @NonNull
  public final AppCompatImageView membersIcon;

  private LayoutBottomCommentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout comment, @NonNull TextView commentCount,
      @NonNull AppCompatImageView commentIcon, @NonNull TextView commentText,
      @NonNull ConstraintLayout members, @NonNull TextView membersCount,
      @NonNull AppCompatImageView membersIcon) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentCount = commentCount;
    this.commentIcon = commentIcon;
    this.commentText = commentText;
    this.members = members;
    this.membersCount = membersCount;
    this.membersIcon = membersIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottom_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomCommentLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.comment;
      // findChildViewById searches the tree under the root, so a view such as comment_count is
      // found whether or not it lies inside comment.
      ConstraintLayout comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      AppCompatImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.members;
      ConstraintLayout members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.members_count;
      TextView membersCount = ViewBindings.findChildViewById(rootView, id);
      if (membersCount == null) {
        break missingId;
      }

      id = R.id.members_icon;
      AppCompatImageView membersIcon = ViewBindings.findChildViewById(rootView, id);
      if (membersIcon == null) {
        break missingId;
      }

      // The seven views are passed in constructor order, and the root cast needs a
      // ConstraintLayout root.
      return new LayoutBottomCommentLayoutBinding((ConstraintLayout) rootView, comment, commentCount,
          commentIcon, commentText, members, membersCount, membersIcon);
    }
    // Because comment is checked first, a tree missing every child reports comment; one missing
    // only members_icon gets past all six other lookups first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
