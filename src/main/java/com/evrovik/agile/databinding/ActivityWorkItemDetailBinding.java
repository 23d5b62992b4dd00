// Generated from res/layout/activity_work_item_detail.xml, as the view binding compiler would.
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.agile.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds activity_work_item_detail: a FrameLayout root around one required FragmentContainerView. A
 * constructed instance always has navHost set.
 */
public final class ActivityWorkItemDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView navHost;

  /**
   * Private, so bind is the only way to obtain an instance.
   */
  private ActivityWorkItemDetailBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView navHost) {
    this.rootView = rootView;
    this.navHost = navHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root gets no container layout parameters until it is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent only shapes its layout parameters. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_work_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkItemDetailBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id names the view that was not found, and the return is skipped.
    missingId: {
      id = R.id.nav_host;
      // Only views below rootView are searched. A wrong-type match throws ClassCastException.
      FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
      if (navHost == null) {
        break missingId;
      }
      // Throws ClassCastException if the root element is not a FrameLayout.
      return new ActivityWorkItemDetailBinding((FrameLayout) rootView, navHost);
    }
    // The package:id/name string identifies the missing view in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
