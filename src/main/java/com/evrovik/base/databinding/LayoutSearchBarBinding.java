/*
 * Holds the views of the layout_search_bar layout: a background view, a close icon, a divider, the
 * text field and the search icon, all reachable as final fields under a ConstraintLayout root. The
 * one-argument inflate delegates with no parent. The three-argument inflate inflates, optionally
 * attaches, and then calls bind, which also works on a view inflated elsewhere. bind succeeds only
 * when all five ids resolve under the root, and it reports the first one that does not.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class LayoutSearchBarBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it typed as ConstraintLayout rather than plain
   * View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final ImageView searchIconImageView;

  private LayoutSearchBarBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView,
      @NonNull ImageView closeImageView, @NonNull View dividerView,
      @NonNull AppCompatEditText searchEditText, @NonNull ImageView searchIconImageView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.closeImageView = closeImageView;
    this.dividerView = dividerView;
    this.searchEditText = searchEditText;
    this.searchIconImageView = searchIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards means root is always the inflated
    // ConstraintLayout. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBarBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.backgroundView;
      // Typed as plain View, so any widget carrying this id satisfies the lookup; only its
      // presence is checked.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      // findChildViewById has a generic return, so the assignment casts to AppCompatEditText. A
      // widget of another type under this id fails with a ClassCastException instead of taking the
      // missing-id path.
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchIconImageView;
      ImageView searchIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchIconImageView == null) {
        break missingId;
      }

      return new LayoutSearchBarBinding((ConstraintLayout) rootView, backgroundView, closeImageView,
          dividerView, searchEditText, searchIconImageView);
    }
    // id still holds the last id tried, which is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
