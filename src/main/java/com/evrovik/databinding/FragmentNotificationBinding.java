/*
 * Gives typed access to the fragment_notification layout: a ConstraintLayout root with an
 * all-notifications text, icon, Group and Layer, plus a RecyclerView. Both inflate overloads end
 * in bind, which resolves the five views by id in field order and throws on the first one missing,
 * so every field of a built instance is non-null.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allNotifications;

  /**
   * A ConstraintLayout Group only references other views, and setting its visibility applies to
   * each view it references.
   */
  @NonNull
  public final Group allNotificationsContent;

  @NonNull
  public final ImageView allNotificationsIcon;

  /**
   * A ConstraintLayout Layer references views like a Group but can also apply rotation, scale and
   * translation to them together and draw a background around them.
   */
  @NonNull
  public final Layer allNotificationsLayer;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allNotifications, @NonNull Group allNotificationsContent,
      @NonNull ImageView allNotificationsIcon, @NonNull Layer allNotificationsLayer,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.allNotifications = allNotifications;
    this.allNotificationsContent = allNotificationsContent;
    this.allNotificationsIcon = allNotificationsIcon;
    this.allNotificationsLayer = allNotificationsLayer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent layout params, so the caller adds getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. With attachToParent true it must be non-null, or addView
    // below throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      id = R.id.all_notifications;
      TextView allNotifications = ViewBindings.findChildViewById(rootView, id);
      if (allNotifications == null) {
        break missingId;
      }

      id = R.id.all_notifications_content;
      Group allNotificationsContent = ViewBindings.findChildViewById(rootView, id);
      if (allNotificationsContent == null) {
        break missingId;
      }

      id = R.id.all_notifications_icon;
      ImageView allNotificationsIcon = ViewBindings.findChildViewById(rootView, id);
      if (allNotificationsIcon == null) {
        break missingId;
      }

      id = R.id.all_notifications_layer;
      Layer allNotificationsLayer = ViewBindings.findChildViewById(rootView, id);
      if (allNotificationsLayer == null) {
        break missingId;
      }

      // The id here is the snake case recycler_view, unlike the recyclerView id in
      // fragment_my_belonging, though both feed a field named recyclerView.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentNotificationBinding((ConstraintLayout) rootView, allNotifications,
          allNotificationsContent, allNotificationsIcon, allNotificationsLayer, recyclerView);
    }
    // id names the first missing view in check order, for example all_notifications when every
    // view of the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
