/*
 * Binds item_cascade_search: a ConstraintLayout root holding a CheckBox, a RadioButton and a
 * title. Both selection controls are bound together, since bind requires all three children to be
 * present and throws otherwise. The binding sets no state on them. inflate and bind share one
 * path, ending in the private constructor that stores the views.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Binds R.layout.item_cascade_search: one search result of the cascade selector.
 */
public final class ItemCascadeSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView title;

  private ItemCascadeSearchBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox, @NonNull RadioButton radioButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.radioButton = radioButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCascadeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCascadeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching. When attachToParent is true the row is
    // added explicitly, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.item_cascade_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCascadeSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // radio_button is required just like checkbox. A layout that drops either one makes bind
      // throw with that id.
      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemCascadeSearchBinding((ConstraintLayout) rootView, checkbox, radioButton, title);
    }
    // Only break paths reach this line, and id is the last assignment made before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
