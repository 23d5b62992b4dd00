/*
 * Holds typed references to the alert toolbar layout: a custom linear-layout root, five icon views
 * and three plain divider views. inflate builds the view tree and passes it to bind. bind resolves
 * each child by id and constructs the instance only when all eight are present; otherwise it
 * throws, naming the first absent one. Every field is therefore non-null once construction
 * succeeds.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.text.rich.TheiaIconView;
import com.evrovik.base.text.rich.TheiaToolbarLinearLayout;

public final class FragmentTheiaToolbarAlertBinding implements ViewBinding {
  @NonNull
  private final TheiaToolbarLinearLayout rootView;

  @NonNull
  public final TheiaIconView alertDanger;

  @NonNull
  public final TheiaIconView alertDelete;

  @NonNull
  public final TheiaIconView alertInfo;

  @NonNull
  public final TheiaIconView alertSuccess;

  @NonNull
  public final TheiaIconView alertWarning;

  @NonNull
  public final View line;

  @NonNull
  public final View lineEnd;

  @NonNull
  public final View lineStart;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentTheiaToolbarAlertBinding(@NonNull TheiaToolbarLinearLayout rootView,
      @NonNull TheiaIconView alertDanger, @NonNull TheiaIconView alertDelete,
      @NonNull TheiaIconView alertInfo, @NonNull TheiaIconView alertSuccess,
      @NonNull TheiaIconView alertWarning, @NonNull View line, @NonNull View lineEnd,
      @NonNull View lineStart) {
    this.rootView = rootView;
    this.alertDanger = alertDanger;
    this.alertDelete = alertDelete;
    this.alertInfo = alertInfo;
    this.alertSuccess = alertSuccess;
    this.alertWarning = alertWarning;
    this.line = line;
    this.lineEnd = lineEnd;
    this.lineStart = lineStart;
  }

  @Override
  @NonNull
  public TheiaToolbarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaToolbarAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaToolbarAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attachment happens separately below.
    // Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_theia_toolbar_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaToolbarAlertBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the view that was not
    // found. For example, if alertDanger and alertDelete exist but alertInfo does not, id holds
    // R.id.alert_info and the message names that resource.
    missingId: {
      id = R.id.alert_danger;
      TheiaIconView alertDanger = ViewBindings.findChildViewById(rootView, id);
      if (alertDanger == null) {
        break missingId;
      }

      id = R.id.alert_delete;
      TheiaIconView alertDelete = ViewBindings.findChildViewById(rootView, id);
      if (alertDelete == null) {
        break missingId;
      }

      id = R.id.alert_info;
      TheiaIconView alertInfo = ViewBindings.findChildViewById(rootView, id);
      if (alertInfo == null) {
        break missingId;
      }

      id = R.id.alert_success;
      TheiaIconView alertSuccess = ViewBindings.findChildViewById(rootView, id);
      if (alertSuccess == null) {
        break missingId;
      }

      id = R.id.alert_warning;
      TheiaIconView alertWarning = ViewBindings.findChildViewById(rootView, id);
      if (alertWarning == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line_end;
      View lineEnd = ViewBindings.findChildViewById(rootView, id);
      if (lineEnd == null) {
        break missingId;
      }

      id = R.id.line_start;
      View lineStart = ViewBindings.findChildViewById(rootView, id);
      if (lineStart == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a TheiaToolbarLinearLayout. Any other root type
      // fails here with a ClassCastException instead of the missing-view error.
      return new FragmentTheiaToolbarAlertBinding((TheiaToolbarLinearLayout) rootView, alertDanger,
          alertDelete, alertInfo, alertSuccess, alertWarning, line, lineEnd, lineStart);
    }
    // Reached only through a break; turns the numeric id into its package:type/name form so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
