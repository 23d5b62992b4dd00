/*
 * Keeps direct references to the toolbar, chip row, content container and action button of the
 * fragment_discuss layout. The inflate overloads build the view tree and pass it to bind. bind can
 * also be called on an existing tree; it looks up each required id in turn and either returns a
 * binding or throws. All fields are final and set once, so a binding stays tied to one tree.
 */
package com.evrovik.discuss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrovik.discuss.R;

/**
 * Binding for R.layout.fragment_discuss: the discuss tab's toolbar, component chips, component container and create button.
 */
public final class FragmentDiscussBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final HorizontalScrollView chipGroupScrollview;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final FrameLayout componentContainer;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentDiscussBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull HorizontalScrollView chipGroupScrollview, @NonNull ChipGroup chipGroup, @NonNull FrameLayout componentContainer, @NonNull FloatingActionButton floatingActionButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.chipGroupScrollview = chipGroupScrollview;
    this.chipGroup = chipGroup;
    this.componentContainer = componentContainer;
    this.floatingActionButton = floatingActionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscussBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root is returned, while a non-null parent
    // still supplies layout params. With attachToParent true, a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_discuss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscussBinding bind(@NonNull View rootView) {
    // Holds the id under test so that, after a break, the failure path can name the missing view.
    int id;
    missingId: {
      id = R.id.toolbar;
      // Searches only beneath rootView. A view with this id but of another class throws
      // ClassCastException on assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.chip_group_scrollview;
      HorizontalScrollView chipGroupScrollview = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupScrollview == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.component_container;
      FrameLayout componentContainer = ViewBindings.findChildViewById(rootView, id);
      if (componentContainer == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      return new FragmentDiscussBinding((ConstraintLayout) rootView, toolbar, chipGroupScrollview, chipGroup, componentContainer, floatingActionButton);
    }
    // Reached only by a break. getResourceName gives the id's full name in the form
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
