/*
 * Wraps the stub_item_widget_list layout root with no child fields, so getRoot is the only view it
 * offers. bind accepts a view of any class, since it neither looks up ids nor casts.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrovik.R;

public final class StubItemWidgetListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private StubItemWidgetListBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StubItemWidgetListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubItemWidgetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.stub_item_widget_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubItemWidgetListBinding bind(@NonNull View rootView) {
    // The explicit null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StubItemWidgetListBinding(rootView);
  }
}
