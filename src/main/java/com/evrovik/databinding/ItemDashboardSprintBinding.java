/*
 * Binds the five views of the item_dashboard_sprint layout that have ids under a ConstraintLayout
 * root. Two of them use the AvatarView and HorizontalProgressBar widget classes and the rest are
 * TextViews. inflate builds the layout and calls bind; bind looks up avatar, duration,
 * progress_bar, state and title in that order. It stores them only when all are found, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;
import com.evrovik.base.widgets.AvatarView;
import com.elnonia.ui.widgets.HorizontalProgressBar;

public final class ItemDashboardSprintBinding implements ViewBinding {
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
   * Only bind calls this, and only once every view is non-null.
   */
  private ItemDashboardSprintBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatar, @NonNull TextView duration,
      @NonNull HorizontalProgressBar progressBar, @NonNull TextView state, @NonNull TextView title) {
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
  public static ItemDashboardSprintBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardSprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; any parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.item_dashboard_sprint, parent, false);
    // attachToParent true requires a non-null parent, else addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardSprintBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break out of this block skips the constructor and keeps id at the view that was not found.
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
      // A view of another class under progress_bar fails the implicit cast with ClassCastException
      // rather than returning null.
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

      // Throws ClassCastException unless the layout's top view is a ConstraintLayout.
      return new ItemDashboardSprintBinding((ConstraintLayout) rootView, avatar, duration,
          progressBar, state, title);
    }
    // Runs only after a break; the int id becomes its resource name in the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
