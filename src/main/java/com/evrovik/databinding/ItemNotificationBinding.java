/*
 * Holds typed references to the seven views of one notification row, so a caller can fill them
 * without repeated lookups. inflate builds the row. bind checks every required child in the order
 * avatar_view, change_layout, event_title, object_title, read, time_module_pilot,
 * user_display_name, and builds the binding only when all are found. Only the first absent id is
 * reported in the NullPointerException, not every absent one.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import com.evrovik.base.widgets.AvatarView;

import com.evrovik.R;

/**
 * View binding for R.layout.item_notification: a notification row (sender, time, event, object, changes).
 */
public final class ItemNotificationBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout; bind casts to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * A container rather than a text view, so it can hold a varying number of child views.
   */
  @NonNull
  public final LinearLayout changeLayout;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final TextView objectTitle;

  /**
   * Typed as a plain View, so whatever view carries the read id satisfies the lookup.
   */
  @NonNull
  public final View read;

  @NonNull
  public final TextView timeModulePilot;

  @NonNull
  public final TextView userDisplayName;

  /**
   * Private; only bind creates instances, after checking each argument.
   */
  private ItemNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView, @NonNull LinearLayout changeLayout, @NonNull TextView eventTitle, @NonNull TextView objectTitle, @NonNull View read, @NonNull TextView timeModulePilot, @NonNull TextView userDisplayName) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.changeLayout = changeLayout;
    this.eventTitle = eventTitle;
    this.objectTitle = objectTitle;
    this.read = read;
    this.timeModulePilot = timeModulePilot;
    this.userDisplayName = userDisplayName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters only. The addView below attaches the row
    // when attachToParent is true, and in that case the parent must be non-null.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Example: if object_title and read are both missing, the lookups for avatar_view,
    // change_layout and event_title succeed, the block breaks at object_title, and the message
    // names object_title.
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.change_layout;
      LinearLayout changeLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeLayout == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.object_title;
      TextView objectTitle = ViewBindings.findChildViewById(rootView, id);
      if (objectTitle == null) {
        break missingId;
      }

      id = R.id.read;
      View read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.time_module_pilot;
      TextView timeModulePilot = ViewBindings.findChildViewById(rootView, id);
      if (timeModulePilot == null) {
        break missingId;
      }

      id = R.id.user_display_name;
      TextView userDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (userDisplayName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemNotificationBinding((ConstraintLayout) rootView, avatarView, changeLayout, eventTitle, objectTitle, read, timeModulePilot, userDisplayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
