/*
 * Exposes one calendar date row's date, hour and unit texts and its arrow image. inflate builds
 * the row, adds it to parent only when asked, and passes it to bind. bind looks the four views up
 * in that order and throws for the first one missing.
 */
package com.evrovik.workload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.workload.R;

/** Binds R.layout.item_workload_calendar_date. */
public final class ItemWorkloadCalendarDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView hour;

  @NonNull
  public final TextView unit;

  /**
   * The only ImageView here; the other three children are TextViews.
   */
  @NonNull
  public final ImageView arrow;

  /**
   * Only bind calls this, after it has found each view, so the fields are never null.
   */
  private ItemWorkloadCalendarDateBinding(@NonNull LinearLayout rootView, @NonNull TextView date, @NonNull TextView hour, @NonNull TextView unit, @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.date = date;
    this.hour = hour;
    this.unit = unit;
    this.arrow = arrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkloadCalendarDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkloadCalendarDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the row stays detached, as a RecyclerView adapter needs when it creates
    // holders.
    View root = inflater.inflate(R.layout.item_workload_calendar_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkloadCalendarDateBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is date, hour, unit, arrow: if hour and arrow are both missing, only hour
    // is reported.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      id = R.id.hour;
      TextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }
      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }
      return new ItemWorkloadCalendarDateBinding((LinearLayout) rootView, date, hour, unit, arrow);
    }
    // Turns the int id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

