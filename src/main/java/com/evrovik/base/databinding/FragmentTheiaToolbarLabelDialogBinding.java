/*
 * Wraps the fragment_theia_toolbar_label_dialog layout in an object that exposes its add text,
 * edit text and linear layout as non-null fields. Inflation goes through bind, which looks up the
 * three children in a fixed order and throws on the first one it does not find, naming it in the
 * message.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentTheiaToolbarLabelDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Only bind calls this, after each argument has been checked, so none of the fields is ever
   * null.
   */
  private FragmentTheiaToolbarLabelDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView add, @NonNull AppCompatEditText editText,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.add = add;
    this.editText = editText;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaToolbarLabelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaToolbarLabelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens in the next step, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_theia_toolbar_label_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaToolbarLabelDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run add, then edit_text, then linear_layout; if two are missing, only the first in
    // this order is reported, because the block exits at the first null.
    missingId: {
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.edit_text;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentTheiaToolbarLabelDialogBinding((ConstraintLayout) rootView, add, editText,
          linearLayout);
    }
    // The id left over from the failed lookup is turned into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
