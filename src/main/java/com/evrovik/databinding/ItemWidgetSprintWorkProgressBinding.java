/*
 * Wraps the item_widget_sprint_work_progress layout: a LinearLayout root holding one BarChart from
 * the charting library. Both inflate methods lead to bind. bind requires the chart to be present
 * and otherwise throws a NullPointerException naming bar_chart. Callers then read the chart
 * through the public final field.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.evrovik.R;

public final class ItemWidgetSprintWorkProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarChart barChart;

  private ItemWidgetSprintWorkProgressBinding(@NonNull LinearLayout rootView,
      @NonNull BarChart barChart) {
    this.rootView = rootView;
    this.barChart = barChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetSprintWorkProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetSprintWorkProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies only layout params. It is added below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_widget_sprint_work_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetSprintWorkProgressBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Only bar_chart is required, so a root without it fails with that single name in the message.
    missingId: {
      id = R.id.bar_chart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when the chart
      // was found.
      return new ItemWidgetSprintWorkProgressBinding((LinearLayout) rootView, barChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
