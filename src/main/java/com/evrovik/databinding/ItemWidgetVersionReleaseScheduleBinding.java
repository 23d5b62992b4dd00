/*
 * Wraps the item_widget_version_release_schedule layout: a HorizontalScrollView root holding one
 * NodeProgressBar from com.evrovik.base.widgets. Both inflate methods lead to bind. bind requires
 * that child and otherwise throws a NullPointerException naming node_progress. Callers reach the
 * child through the public final field.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;
import com.evrovik.base.widgets.NodeProgressBar;

public final class ItemWidgetVersionReleaseScheduleBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final NodeProgressBar nodeProgress;

  private ItemWidgetVersionReleaseScheduleBinding(@NonNull HorizontalScrollView rootView,
      @NonNull NodeProgressBar nodeProgress) {
    this.rootView = rootView;
    this.nodeProgress = nodeProgress;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetVersionReleaseScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetVersionReleaseScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. It is added below when
    // attachToParent is true, where a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_widget_version_release_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetVersionReleaseScheduleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // With one required child, node_progress is the only id this block can report.
    missingId: {
      id = R.id.node_progress;
      NodeProgressBar nodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (nodeProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a HorizontalScrollView, even when
      // node_progress was found.
      return new ItemWidgetVersionReleaseScheduleBinding((HorizontalScrollView) rootView,
          nodeProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
