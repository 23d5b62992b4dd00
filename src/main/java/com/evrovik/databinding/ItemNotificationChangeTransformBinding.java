/*
 * Binds one change row of a notification, a LinearLayout with two text views whose ids are end and
 * from. bind looks them up in that order and, when either is absent, throws a NullPointerException
 * carrying the first missing id's resource name.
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
 * View binding for R.layout.item_notification_change_transform: a change row of a notification (from, to).
 */
public final class ItemNotificationChangeTransformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView end;

  @NonNull
  public final TextView from;

  /**
   * The parameters go end before from, and bind passes its lookups in the same order; swapping
   * them here would swap the two texts.
   */
  private ItemNotificationChangeTransformBinding(@NonNull LinearLayout rootView, @NonNull TextView end, @NonNull TextView from) {
    this.rootView = rootView;
    this.end = end;
    this.from = from;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationChangeTransformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationChangeTransformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only; when attachToParent is true it must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.item_notification_change_transform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationChangeTransformBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With both views missing, the message names end, since it is looked up first.
      id = R.id.end;
      TextView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      // Throws ClassCastException for a root that is not a LinearLayout.
      return new ItemNotificationChangeTransformBinding((LinearLayout) rootView, end, from);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
