/*
 * Binds the calendar days layout: a nested header binding, the principal_text view and a
 * RecyclerView. bind finds the header's root by id and wraps it with
 * LayoutSelectorHeaderBinding.bind before it looks up the two remaining views.
 */
package com.evrovik.workload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.base.databinding.LayoutSelectorHeaderBinding;
import com.evrovik.workload.R;

/** Binds R.layout.fragment_workload_calendar_days. */
public final class FragmentWorkloadCalendarDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a view but the binding of the included layout; the header's own views are reached through
   * it.
   */
  @NonNull
  public final LayoutSelectorHeaderBinding header;

  @NonNull
  public final TextView principalText;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentWorkloadCalendarDaysBinding(@NonNull LinearLayout rootView, @NonNull LayoutSelectorHeaderBinding header, @NonNull TextView principalText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.principalText = principalText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkloadCalendarDaysBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkloadCalendarDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_workload_calendar_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkloadCalendarDaysBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      // This lookup returns the included layout's root view, which is then handed to the header's
      // own bind.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header binding is built before principal_text is checked; if a later lookup fails,
      // that binding is dropped along with the exception.
      LayoutSelectorHeaderBinding header = LayoutSelectorHeaderBinding.bind(headerView);
      id = R.id.principal_text;
      TextView principalText = ViewBindings.findChildViewById(rootView, id);
      if (principalText == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      return new FragmentWorkloadCalendarDaysBinding((LinearLayout) rootView, header, principalText, recyclerView);
    }
    // id holds whichever of header, principal_text or recyclerView was looked up last, which is
    // the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

