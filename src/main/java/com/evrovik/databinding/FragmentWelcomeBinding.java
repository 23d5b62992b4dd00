/*
 * Binds the fragment_welcome layout: its root ConstraintLayout plus ten required child views,
 * among them four Guideline helpers, a Layer and one child typed only as View. Both inflate
 * overloads inflate detached, optionally add the root to parent, then call bind. bind resolves
 * each id under the root in declaration order. The first id that resolves to null stops binding
 * with a NullPointerException carrying that id's resource name, so every field of a constructed
 * binding is non-null.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agree;

  /**
   * Typed as plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View background;

  @NonNull
  public final TextView exit;

  /**
   * Guideline and Layer are ConstraintLayout helpers, but they are still child views with ids, so
   * bind finds and requires them like the text views.
   */
  @NonNull
  public final Guideline guideLineLeft;

  @NonNull
  public final Guideline guideLineRight;

  @NonNull
  public final Guideline logoGuideLineLeft;

  @NonNull
  public final Guideline logoGuideLineRight;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final Layer privacyLayer;

  @NonNull
  public final TextView privacyTitle;

  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agree,
      @NonNull View background, @NonNull TextView exit, @NonNull Guideline guideLineLeft,
      @NonNull Guideline guideLineRight, @NonNull Guideline logoGuideLineLeft,
      @NonNull Guideline logoGuideLineRight, @NonNull TextView privacy,
      @NonNull Layer privacyLayer, @NonNull TextView privacyTitle) {
    this.rootView = rootView;
    this.agree = agree;
    this.background = background;
    this.exit = exit;
    this.guideLineLeft = guideLineLeft;
    this.guideLineRight = guideLineRight;
    this.logoGuideLineLeft = logoGuideLineLeft;
    this.logoGuideLineRight = logoGuideLineRight;
    this.privacy = privacy;
    this.privacyLayer = privacyLayer;
    this.privacyTitle = privacyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); the result is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so bind receives the layout root; attaching happens
    // below only when asked.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      // parent must not be null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each failed lookup breaks out with id still holding the failing id; for example, a layout
    // lacking both exit and privacy stops at exit, the third check, and never looks up privacy.
    missingId: {
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.guide_line_left;
      Guideline guideLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLineLeft == null) {
        break missingId;
      }

      id = R.id.guide_line_right;
      Guideline guideLineRight = ViewBindings.findChildViewById(rootView, id);
      if (guideLineRight == null) {
        break missingId;
      }

      id = R.id.logo_guide_line_left;
      Guideline logoGuideLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (logoGuideLineLeft == null) {
        break missingId;
      }

      id = R.id.logo_guide_line_right;
      Guideline logoGuideLineRight = ViewBindings.findChildViewById(rootView, id);
      if (logoGuideLineRight == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.privacy_layer;
      Layer privacyLayer = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayer == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, agree, background, exit,
          guideLineLeft, guideLineRight, logoGuideLineLeft, logoGuideLineRight, privacy,
          privacyLayer, privacyTitle);
    }
    // Resolving the name uses the root's Resources, so the message names the missing id entry
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
