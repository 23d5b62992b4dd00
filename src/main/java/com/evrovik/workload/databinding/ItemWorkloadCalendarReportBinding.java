/*
 * Binds a calendar report row to its principal and hour texts: inflate creates the row, and bind
 * looks up principal, then hour, before it constructs the binding.
 */
package com.evrovik.workload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.workload.R;

/** Binds R.layout.item_workload_calendar_report. */
public final class ItemWorkloadCalendarReportBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView principal;

  @NonNull
  public final TextView hour;

  private ItemWorkloadCalendarReportBinding(@NonNull LinearLayout rootView, @NonNull TextView principal, @NonNull TextView hour) {
    this.rootView = rootView;
    this.principal = principal;
    this.hour = hour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkloadCalendarReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkloadCalendarReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; the view is added to parent in the next
    // step, when requested.
    View root = inflater.inflate(R.layout.item_workload_calendar_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkloadCalendarReportBinding bind(@NonNull View rootView) {
    int id;
    // Two lookups with principal checked first, so when both are missing the error names
    // principal.
    missingId: {
      id = R.id.principal;
      TextView principal = ViewBindings.findChildViewById(rootView, id);
      if (principal == null) {
        break missingId;
      }
      id = R.id.hour;
      TextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }
      // Built only when both views exist; the root must be a LinearLayout for the cast.
      return new ItemWorkloadCalendarReportBinding((LinearLayout) rootView, principal, hour);
    }
    // The name from getResourceName makes the failing id readable in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

