/*
 * Binds the fragment_component layout to typed fields. inflate builds the tree and passes its root
 * to bind, which resolves a content container plus four drop-menu views by id, then passes them
 * with the FrameLayout root to the private constructor. Every lookup is required, so each public
 * field is non-null on a returned instance, and a missing view instead yields an exception naming
 * its id.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentComponentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ConstraintLayout dropMenu;

  @NonNull
  public final ScrollView dropMenuContent;

  @NonNull
  public final LinearLayout dropMenuContentLayout;

  /**
   * Held as a plain View, because bind looks it up without a more specific type.
   */
  @NonNull
  public final View dropMenuSpace;

  private FragmentComponentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull ConstraintLayout dropMenu,
      @NonNull ScrollView dropMenuContent, @NonNull LinearLayout dropMenuContentLayout,
      @NonNull View dropMenuSpace) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.dropMenu = dropMenu;
    this.dropMenuContent = dropMenuContent;
    this.dropMenuContentLayout = dropMenuContentLayout;
    this.dropMenuSpace = dropMenuSpace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root, not parent, is returned. Attaching below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComponentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If dropMenuContent is absent, content_container and dropMenu have matched, the block exits
    // with id equal to R.id.dropMenuContent, and the message names that id.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dropMenu;
      ConstraintLayout dropMenu = ViewBindings.findChildViewById(rootView, id);
      if (dropMenu == null) {
        break missingId;
      }

      id = R.id.dropMenuContent;
      ScrollView dropMenuContent = ViewBindings.findChildViewById(rootView, id);
      if (dropMenuContent == null) {
        break missingId;
      }

      id = R.id.dropMenuContentLayout;
      LinearLayout dropMenuContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropMenuContentLayout == null) {
        break missingId;
      }

      id = R.id.dropMenuSpace;
      View dropMenuSpace = ViewBindings.findChildViewById(rootView, id);
      if (dropMenuSpace == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new FragmentComponentBinding((FrameLayout) rootView, contentContainer, dropMenu,
          dropMenuContent, dropMenuContentLayout, dropMenuSpace);
    }
    // Converts the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
