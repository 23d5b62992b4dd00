/*
 * Binds the item_widget_title layout, a ConstraintLayout root with three TextViews, to public
 * final fields. Both inflate methods inflate the layout and pass it to bind. bind is the only path
 * to the private constructor. It looks up subtitle, title and title_action in that order and
 * throws a NullPointerException naming the first one missing. A returned binding therefore always
 * holds all three views.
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

public final class ItemWidgetTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleAction;

  private ItemWidgetTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull TextView titleAction) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
    this.titleAction = titleAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The view is attached just below when asked, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_widget_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // If subtitle is found but title and title_action are both absent, id is R.id.title at the
    // break, so only title is named and title_action is never looked up.
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_action;
      TextView titleAction = ViewBindings.findChildViewById(rootView, id);
      if (titleAction == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and throws ClassCastException otherwise, even after
      // all three lookups pass.
      return new ItemWidgetTitleBinding((ConstraintLayout) rootView, subtitle, title, titleAction);
    }
    // getResourceName turns the int id saved before the break back into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
