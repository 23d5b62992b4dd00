/*
 * Gives typed access to a calendar record row: the category icon and title, the hour text and the
 * content text. bind checks the four ids in order under the row's root, casts the root to
 * LinearLayout and builds the binding. The first missing id ends in a NullPointerException naming
 * it.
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

/** Binds R.layout.item_workload_calendar_record. */
public final class ItemWorkloadCalendarRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final TextView hour;

  @NonNull
  public final TextView content;

  /**
   * Takes views that bind has already found; it does no lookups of its own.
   */
  private ItemWorkloadCalendarRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView categoryIcon, @NonNull TextView categoryTitle, @NonNull TextView hour, @NonNull TextView content) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.categoryTitle = categoryTitle;
    this.hour = hour;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkloadCalendarRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the row's own layout_ attributes have no
    // parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkloadCalendarRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_workload_calendar_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkloadCalendarRecordBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps past the return below, straight to the error path.
    missingId: {
      id = R.id.category_icon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }
      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }
      // The date and report rows also use R.id.hour; the lookup is scoped to this rootView, so
      // each row finds its own.
      id = R.id.hour;
      TextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      return new ItemWorkloadCalendarRecordBinding((LinearLayout) rootView, categoryIcon, categoryTitle, hour, content);
    }
    // For example, a row without content yields a message ending in the name of the content id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

