/*
 * Binds the fragment_reply_detail layout: a toolbar, a title, an avatar with two more text views,
 * a content frame, a list, and a bottom bar with comment text and a reaction frame. Each inflate
 * overload ends in bind, which checks the ten ids in a fixed order and builds the binding only if
 * every one is found. The binding keeps these views for the life of the instance and never looks
 * them up again.
 */
package com.evrovik.discuss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.base.widgets.AvatarView;
import com.evrovik.discuss.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding for R.layout.fragment_reply_detail: a reply, its post's title and author, its content, comments and comment bar.
 */
public final class FragmentReplyDetailBinding implements ViewBinding {
  /**
   * Root view; bind requires it to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView createdBy;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final FrameLayout contentWebViewLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout bottomActionLayout;

  @NonNull
  public final TextView comment;

  @NonNull
  public final FrameLayout reactionLayout;

  /**
   * Private: bind is the only caller, and it passes each view only after checking it is non-null.
   */
  private FragmentReplyDetailBinding(@NonNull FrameLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull TextView title, @NonNull AvatarView avatarView, @NonNull TextView createdBy, @NonNull TextView createdAt, @NonNull FrameLayout contentWebViewLayout, @NonNull RecyclerView recyclerView, @NonNull LinearLayout bottomActionLayout, @NonNull TextView comment, @NonNull FrameLayout reactionLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.title = title;
    this.avatarView = avatarView;
    this.createdBy = createdBy;
    this.createdAt = createdAt;
    this.contentWebViewLayout = contentWebViewLayout;
    this.recyclerView = recyclerView;
    this.bottomActionLayout = bottomActionLayout;
    this.comment = comment;
    this.reactionLayout = reactionLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full form with a null parent, which is only valid because attachToParent is false,
    // so addView is never reached on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater returns the layout root rather than the
    // parent. A given parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_reply_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplyDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block, skipping the return and reaching the throw
    // with id still set to that lookup.
    missingId: {
      id = R.id.toolbar;
      // Looks among rootView's descendants only. A root that is not a ViewGroup yields null here,
      // so toolbar is reported as missing.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.createdBy;
      TextView createdBy = ViewBindings.findChildViewById(rootView, id);
      if (createdBy == null) {
        break missingId;
      }

      id = R.id.createdAt;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.contentWebViewLayout;
      FrameLayout contentWebViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentWebViewLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.bottomActionLayout;
      LinearLayout bottomActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionLayout == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.reactionLayout;
      FrameLayout reactionLayout = ViewBindings.findChildViewById(rootView, id);
      if (reactionLayout == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new FragmentReplyDetailBinding((FrameLayout) rootView, toolbar, title, avatarView, createdBy, createdAt, contentWebViewLayout, recyclerView, bottomActionLayout, comment, reactionLayout);
    }
    // Names the first missing view only. For example, with both title and comment absent, the
    // message names title, since title is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
