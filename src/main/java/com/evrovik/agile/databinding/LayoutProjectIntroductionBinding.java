/*
 * Wraps an inflated project introduction layout whose root is a ConstraintLayout and exposes
 * twelve of its child views as final fields. Both inflate overloads end in bind, and callers
 * holding an already inflated view can call bind directly. bind looks up each child by resource ID
 * and calls the private constructor only after every lookup succeeds. If any child is absent it
 * throws instead of returning a partly filled object, so every field of a returned instance is
 * non-null.
 */
package com.evrovik.agile.databinding;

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
import com.evrovik.agile.R;

public final class LayoutProjectIntroductionBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final TextView brief;

  @NonNull
  public final ImageView checkOne;

  /**
   * The three Barrier fields are ConstraintLayout helpers that shape layout rather than draw
   * content, yet bind still requires each one to be present.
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
   * Typed as the AndroidSVG image view, so the view with ID image must be that class; a plain
   * ImageView there fails the cast when bind assigns the lookup result.
   */
  @NonNull
  public final SVGImageView image;

  /**
   * Called only from bind after every lookup has returned non-null; it stores references and runs
   * no checks of its own.
   */
  private LayoutProjectIntroductionBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutProjectIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProjectIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false even when attaching, because with true the inflater would return the
    // parent rather than the layout root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.layout_project_introduction, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on a null
    // reference and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProjectIntroductionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view, which the code after the block reports.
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

      // Casting the root to ConstraintLayout is the last step, so a root of another type throws
      // ClassCastException only after every child has been found.
      return new LayoutProjectIntroductionBinding((ConstraintLayout) rootView, background, brief,
          checkOne, checkOneBarrier, checkOneText, checkThree, checkThreeBarrier, checkThreeText,
          checkTwo, checkTwoBarrier, checkTwoText, image);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, so if the brief view is absent, the message names that entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException carrying the missing view's name, so the failure names the
    // absent view instead of surfacing later as an unexplained null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
