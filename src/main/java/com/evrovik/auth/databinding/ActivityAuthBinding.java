/*
 * Binds the auth activity layout to typed view fields, either by inflating the layout or by
 * wrapping an already inflated root. bind looks up each child by ID, stops at the first required
 * view it cannot find and throws with that view's resource name. leftGuideline and rightGuideline
 * are looked up without a check and may be null.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogoA;

  @NonNull
  public final ImageView appLogoB;

  @NonNull
  public final Guideline backgroundBottomGuideline;

  /**
   * bind does not check this lookup, so the field is null when the inflated view tree has no view
   * with that ID; callers must test it before use.
   */
  @Nullable
  public final Guideline leftGuideline;

  @NonNull
  public final ConstraintLayout logoContainer;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @Nullable
  public final Guideline rightGuideline;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView topBackground;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ActivityAuthBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appLogoA,
      @NonNull ImageView appLogoB, @NonNull Guideline backgroundBottomGuideline,
      @Nullable Guideline leftGuideline, @NonNull ConstraintLayout logoContainer,
      @NonNull FragmentContainerView navHostFragment, @Nullable Guideline rightGuideline,
      @NonNull Toolbar toolbar, @NonNull ImageView topBackground) {
    this.rootView = rootView;
    this.appLogoA = appLogoA;
    this.appLogoB = appLogoB;
    this.backgroundBottomGuideline = backgroundBottomGuideline;
    this.leftGuideline = leftGuideline;
    this.logoContainer = logoContainer;
    this.navHostFragment = navHostFragment;
    this.rightGuideline = rightGuideline;
    this.toolbar = toolbar;
    this.topBackground = topBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root returned is the layout's top-level ConstraintLayout, the same view that was passed
    // to bind.
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller adds the root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view below, so parent only supplies
    // layout parameters; passing attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported by its ID below.
    int id;
    missingId: {
      // id is set before each lookup so that a break reports the view that failed; checks run in
      // field order, so if both app_logo_a and toolbar are missing, app_logo_a is reported.
      id = R.id.app_logo_a;
      ImageView appLogoA = ViewBindings.findChildViewById(rootView, id);
      if (appLogoA == null) {
        break missingId;
      }

      id = R.id.app_logo_b;
      ImageView appLogoB = ViewBindings.findChildViewById(rootView, id);
      if (appLogoB == null) {
        break missingId;
      }

      id = R.id.background_bottom_guideline;
      Guideline backgroundBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBottomGuideline == null) {
        break missingId;
      }

      // Optional view: its ID is not stored in id and a null result does not break out of the
      // block.
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, R.id.left_guideline);

      id = R.id.logo_container;
      ConstraintLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, R.id.right_guideline);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_background;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAuthBinding((ConstraintLayout) rootView, appLogoA, appLogoB,
          backgroundBottomGuideline, leftGuideline, logoContainer, navHostFragment, rightGuideline,
          toolbar, topBackground);
    }
    // getResourceName returns the full package:type/entry form of the ID, which makes the message
    // identify the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
