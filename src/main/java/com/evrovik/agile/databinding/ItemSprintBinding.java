/*
 * Binds the sprint item layout: an AvatarView, a duration text, a HorizontalProgressBar, and state
 * and title texts. inflate creates the tree from R.layout.item_sprint, attaches it if asked, and
 * passes the root to bind. bind finds each child below the root or throws naming the first one
 * absent.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;
import com.elnonia.ui.widgets.HorizontalProgressBar;

public final class ItemSprintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView duration;

  @NonNull
  public final HorizontalProgressBar progressBar;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only caller, and it passes five views it has already checked for null.
   */
  private ItemSprintBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatar,
      @NonNull TextView duration, @NonNull HorizontalProgressBar progressBar,
      @NonNull TextView state, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.duration = duration;
    this.progressBar = progressBar;
    this.state = state;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent so the root's layout attributes become LayoutParams, but it never
   * attaches; addView below does that, and only when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static ItemSprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSprintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order checked is avatar, duration, progress_bar, state, title, so a layout lacking both
    // duration and state reports duration.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      HorizontalProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five lookups have succeeded here; the cast still requires the root to be a
      // ConstraintLayout.
      return new ItemSprintBinding((ConstraintLayout) rootView, avatar, duration, progressBar,
          state, title);
    }
    // id names the view that failed, giving for example "com.evrovik.agile:id/progress_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
