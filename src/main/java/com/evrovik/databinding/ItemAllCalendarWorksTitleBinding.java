/*
 * Binds four TextViews from the item_all_calendar_works_title layout under a ConstraintLayout
 * root. inflate builds the layout and calls bind; bind resolves calendar_date, subtitle, title and
 * title_action in that order. It builds the binding only when all four are found, and otherwise
 * throws a NullPointerException naming the first id that is missing.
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

public final class ItemAllCalendarWorksTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calendarDate;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleAction;

  /**
   * Reached only from bind, after every lookup is non-null.
   */
  private ItemAllCalendarWorksTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calendarDate, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull TextView titleAction) {
    this.rootView = rootView;
    this.calendarDate = calendarDate;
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
  public static ItemAllCalendarWorksTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllCalendarWorksTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; a non-null parent still shapes
    // its layout params.
    View root = inflater.inflate(R.layout.item_all_calendar_works_title, parent, false);
    // Requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllCalendarWorksTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break leaves this block with id set to the view that was not found; because of the order,
    // if both subtitle and title are missing, subtitle is reported.
    missingId: {
      id = R.id.calendar_date;
      TextView calendarDate = ViewBindings.findChildViewById(rootView, id);
      if (calendarDate == null) {
        break missingId;
      }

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

      // Throws ClassCastException if the top view of the layout is not a ConstraintLayout.
      return new ItemAllCalendarWorksTitleBinding((ConstraintLayout) rootView, calendarDate,
          subtitle, title, titleAction);
    }
    // Converts the failing int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
