/*
 * Holds typed references to the views of the register workload response dialog. inflate creates
 * the layout and hands it to bind. bind looks up title, add_condition and sure in that order and
 * throws, naming the first one it cannot find.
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

/**
 * Binding for R.layout.dialog_register_workload_response: the title, the message of the day over the limit and the sure button.
 */
public final class DialogRegisterWorkloadResponseBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so a layout with another root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout addCondition;

  @NonNull
  public final TextView sure;

  private DialogRegisterWorkloadResponseBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull LinearLayout addCondition, @NonNull TextView sure) {
    this.rootView = rootView;
    this.title = title;
    this.addCondition = addCondition;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegisterWorkloadResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegisterWorkloadResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from the parent
    // without adding the view; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_register_workload_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegisterWorkloadResponseBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was not found,
    // and the message below names it.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.add_condition;
      LinearLayout addCondition = ViewBindings.findChildViewById(rootView, id);
      if (addCondition == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      return new DialogRegisterWorkloadResponseBinding((LinearLayout) rootView, title, addCondition, sure);
    }
    // getResourceName gives the full resource name, for example package:id/sure, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
