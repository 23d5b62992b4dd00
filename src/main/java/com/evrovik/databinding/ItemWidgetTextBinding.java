/*
 * Wraps the item_widget_text layout, whose root is itself a TextView with no children to bind.
 * inflate passes the new view to bind, which null-checks it and casts it.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrovik.R;

public final class ItemWidgetTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemWidgetTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies layout params only. It is attached next on request,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_widget_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetTextBinding bind(@NonNull View rootView) {
    // This is the only check; the cast below throws ClassCastException if the root is some other
    // kind of View.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemWidgetTextBinding((TextView) rootView);
  }
}
