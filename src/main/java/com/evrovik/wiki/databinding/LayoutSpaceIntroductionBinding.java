/*
 * Binds the layout_space_introduction layout: a background view, a brief text, an SVGImageView
 * image, and three matching groups, each made of a check icon, a Barrier and a text. The inflate
 * overloads produce the view tree, and bind resolves all twelve children by id, each one required,
 * before building the binding with them. bind stops at the first absent id, so only one problem is
 * reported per call even when several views are missing.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caverock.androidsvg.SVGImageView;
import com.evrovik.wiki.R;

public final class LayoutSpaceIntroductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so its class in the layout can change without touching this field.
   */
  @NonNull
  public final View background;

  @NonNull
  public final TextView brief;

  @NonNull
  public final ImageView checkOne;

  /**
   * A ConstraintLayout Barrier, a helper that positions other views rather than drawing content.
   * It is still a View, so the same id lookup finds it.
   */
  @NonNull
  public final Barrier checkOneBarrier;

  @NonNull
  public final TextView checkOneText;

  @NonNull
  public final ImageView checkThree;

  @NonNull
  public final Barrier checkThreeBarrier;

  @NonNull
  public final TextView checkThreeText;

  @NonNull
  public final ImageView checkTwo;

  @NonNull
  public final Barrier checkTwoBarrier;

  @NonNull
  public final TextView checkTwoText;

  /**
   * The image is an AndroidSVG view, so the layout must declare that class for the assignment in
   * bind to succeed.
   */
  @NonNull
  public final SVGImageView image;

  /**
   * Parameters come in the order bind looks the views up, which is alphabetical by id. With twelve
   * views of repeated types, swapping two same-typed arguments would still compile but bind the
   * wrong views.
   */
  private LayoutSpaceIntroductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull TextView brief, @NonNull ImageView checkOne,
      @NonNull Barrier checkOneBarrier, @NonNull TextView checkOneText,
      @NonNull ImageView checkThree, @NonNull Barrier checkThreeBarrier,
      @NonNull TextView checkThreeText, @NonNull ImageView checkTwo,
      @NonNull Barrier checkTwoBarrier, @NonNull TextView checkTwoText,
      @NonNull SVGImageView image) {
    this.rootView = rootView;
    this.background = background;
    this.brief = brief;
    this.checkOne = checkOne;
    this.checkOneBarrier = checkOneBarrier;
    this.checkOneText = checkOneText;
    this.checkThree = checkThree;
    this.checkThreeBarrier = checkThreeBarrier;
    this.checkThreeText = checkThreeText;
    this.checkTwo = checkTwo;
    this.checkTwoBarrier = checkTwoBarrier;
    this.checkTwoText = checkTwoText;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpaceIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpaceIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is a separate addView, so bind sees
    // the same root in both cases.
    View root = inflater.inflate(R.layout.layout_space_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is background, brief, then check_one's three views, check_three's three,
   * check_two's three, and finally image.
   */
  @NonNull
  public static LayoutSpaceIntroductionBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.brief;
      TextView brief = ViewBindings.findChildViewById(rootView, id);
      if (brief == null) {
        break missingId;
      }

      id = R.id.check_one;
      ImageView checkOne = ViewBindings.findChildViewById(rootView, id);
      if (checkOne == null) {
        break missingId;
      }

      id = R.id.check_one_barrier;
      Barrier checkOneBarrier = ViewBindings.findChildViewById(rootView, id);
      if (checkOneBarrier == null) {
        break missingId;
      }

      id = R.id.check_one_text;
      TextView checkOneText = ViewBindings.findChildViewById(rootView, id);
      if (checkOneText == null) {
        break missingId;
      }

      id = R.id.check_three;
      ImageView checkThree = ViewBindings.findChildViewById(rootView, id);
      if (checkThree == null) {
        break missingId;
      }

      id = R.id.check_three_barrier;
      Barrier checkThreeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (checkThreeBarrier == null) {
        break missingId;
      }

      id = R.id.check_three_text;
      TextView checkThreeText = ViewBindings.findChildViewById(rootView, id);
      if (checkThreeText == null) {
        break missingId;
      }

      // check_two comes after the whole check_three group, so if both check_two and
      // check_three_text are missing, the message names check_three_text.
      id = R.id.check_two;
      ImageView checkTwo = ViewBindings.findChildViewById(rootView, id);
      if (checkTwo == null) {
        break missingId;
      }

      id = R.id.check_two_barrier;
      Barrier checkTwoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (checkTwoBarrier == null) {
        break missingId;
      }

      id = R.id.check_two_text;
      TextView checkTwoText = ViewBindings.findChildViewById(rootView, id);
      if (checkTwoText == null) {
        break missingId;
      }

      id = R.id.image;
      SVGImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view. The cast then throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new LayoutSpaceIntroductionBinding((ConstraintLayout) rootView, background, brief,
          checkOne, checkOneBarrier, checkOneText, checkThree, checkThreeBarrier, checkThreeText,
          checkTwo, checkTwoBarrier, checkTwoText, image);
    }
    // getResourceName gives the full name, e.g. "com.evrovik.wiki:id/check_two_barrier", for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
