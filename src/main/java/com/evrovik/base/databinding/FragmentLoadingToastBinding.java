/*
 * Binds the fragment_loading_toast layout. bind looks up nine children of a ConstraintLayout root
 * in a fixed order, including Barrier, Guideline and Group helpers that hold no content of their
 * own, and the constructor stores them in public final fields. Both inflate overloads route
 * through bind, so every returned binding has all fields set. A missing id ends binding with a
 * NullPointerException that names it.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentLoadingToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so bind accepts any view class for this id and callers get nothing more
   * specific than View.
   */
  @NonNull
  public final View background;

  /**
   * The four Barrier fields and bottomGuideline are required even though they only shape the
   * layout, so removing any of them from the layout breaks bind.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Barrier startBarrier;

  @NonNull
  public final TextView textView;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references. Those references
   * are set in the layout, not in this binding.
   */
  @NonNull
  public final Group toast;

  @NonNull
  public final Barrier topBarrier;

  private FragmentLoadingToastBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull Barrier bottomBarrier, @NonNull Guideline bottomGuideline,
      @NonNull Barrier endBarrier, @NonNull ProgressBar progressBar,
      @NonNull Barrier startBarrier, @NonNull TextView textView, @NonNull Group toast,
      @NonNull Barrier topBarrier) {
    this.rootView = rootView;
    this.background = background;
    this.bottomBarrier = bottomBarrier;
    this.bottomGuideline = bottomGuideline;
    this.endBarrier = endBarrier;
    this.progressBar = progressBar;
    this.startBarrier = startBarrier;
    this.textView = textView;
    this.toast = toast;
    this.topBarrier = topBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent, so bind
    // receives the layout's own root; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_loading_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingToastBinding bind(@NonNull View rootView) {
    int id;
    // If text_view is missing, the six lookups before it succeed, id is left at R.id.text_view,
    // and the break skips toast and top_barrier, so only the first absent id is ever reported.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bottom_barrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.end_barrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      // Here progress_bar is a plain ProgressBar, while FragmentLoadingBinding types the same
      // R.id.progress_bar as ElnoniaProgressBar. The class is set by each layout, not by the id.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.start_barrier;
      Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
      if (startBarrier == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toast;
      Group toast = ViewBindings.findChildViewById(rootView, id);
      if (toast == null) {
        break missingId;
      }

      id = R.id.top_barrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; binding any other root class throws
      // ClassCastException here.
      return new FragmentLoadingToastBinding((ConstraintLayout) rootView, background, bottomBarrier,
          bottomGuideline, endBarrier, progressBar, startBarrier, textView, toast, topBarrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
