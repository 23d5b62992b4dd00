/*
 * Holds typed references to the fragment_ov_statistics layout's ConstraintLayout root and five
 * children: a BarChart, two TextViews, a ConstraintInterceptLayout and an AppCompatImageView. Both
 * inflate overloads inflate that layout and end in bind, which also accepts a view inflated
 * elsewhere. bind returns a binding only when all five children are found, so no field is ever
 * null.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.evrovik.agile.R;
import com.evrovik.base.widgets.ConstraintInterceptLayout;

public final class FragmentOvStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final TextView close;

  @NonNull
  public final ConstraintInterceptLayout constraint;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView title;

  private FragmentOvStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarChart barChart, @NonNull TextView close,
      @NonNull ConstraintInterceptLayout constraint, @NonNull AppCompatImageView image,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.close = close;
    this.constraint = constraint;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOvStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOvStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The root is added below only when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_ov_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOvStatisticsBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id of that view.
    int id;
    // Lookups run in field order starting with bar_chart, so if bar_chart and image are both
    // missing the message names bar_chart.
    missingId: {
      id = R.id.bar_chart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintInterceptLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.image;
      // Requested as AppCompatImageView, so a plain ImageView with this id fails the generic cast
      // at assignment with ClassCastException.
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentOvStatisticsBinding((ConstraintLayout) rootView, barChart, close,
          constraint, image, title);
    }
    // getResourceName turns the int id into its full name, and a missing view is reported as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
