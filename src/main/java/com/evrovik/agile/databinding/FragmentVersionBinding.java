// Generated from res/layout/fragment_version.xml, as the view binding compiler would.
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.agile.R;
import com.google.android.material.appbar.MaterialToolbar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds fragment_version: a LinearLayout root with a required toolbar and a content frame. bind
 * must find both before building the holder, so its fields are never null.
 */
public final class FragmentVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Private, so instances come only through bind.
   */
  private FragmentVersionBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout parameters until it is added to a
    // view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only provides layout parameters.
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVersionBinding bind(@NonNull View rootView) {
    int id;
    // A break keeps the current id and skips the return. Because the toolbar is checked first, it
    // is the one reported when both views are missing.
    missingId: {
      id = R.id.toolbar;
      // The search looks at rootView's descendants only. A match of another type throws
      // ClassCastException.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.content_container;
      // id now holds content_container, so a miss here reports that ID rather than the toolbar's.
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      // Throws ClassCastException if the root element is not a LinearLayout.
      return new FragmentVersionBinding((LinearLayout) rootView, toolbar, contentContainer);
    }
    // package:id/name identifies the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
