/*
 * Holds typed references to the views of the item_project_property_loading layout, which shares
 * its ids and view types with the common and empty property items. inflate produces the unattached
 * root, attaches it when asked, and passes it to bind. bind resolves each required child in a set
 * order and builds the instance, or throws naming the first id it could not resolve.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

public final class ItemProjectPropertyLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final Guideline guideline2;

  /**
   * Filled from the root view itself in bind, so this field and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final FrameLayout placeholder;

  @NonNull
  public final ElnoniaProgressBar progressBar;

  private ItemProjectPropertyLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyHint, @NonNull Guideline guideline2,
      @NonNull ConstraintLayout layout, @NonNull View line,
      @NonNull AppCompatTextView nameTextView, @NonNull FrameLayout placeholder,
      @NonNull ElnoniaProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyHint = emptyHint;
    this.guideline2 = guideline2;
    this.layout_2 = layout;
    this.line = line;
    this.nameTextView = nameTextView;
    this.placeholder = placeholder;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectPropertyLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectPropertyLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent shape the root's LayoutParams while keeping the
    // returned view as this layout's root, which is what bind expects.
    View root = inflater.inflate(R.layout.item_project_property_loading, parent, false);
    // addView is called on parent directly, so a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectPropertyLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is named in the error.
    int id;
    // Each failed lookup leaves its own id in id before breaking, so the error names exactly that
    // view. When several are missing, only the first in this order is named.
    missingId: {
      id = R.id.empty_hint;
      TextView emptyHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      // No lookup: the root is reused here, and the cast throws ClassCastException if the root is
      // of another type.
      ConstraintLayout layout_2 = (ConstraintLayout) rootView;

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      AppCompatTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      FrameLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ElnoniaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemProjectPropertyLoadingBinding((ConstraintLayout) rootView, emptyHint,
          guideline2, layout_2, line, nameTextView, placeholder, progressBar);
    }
    // Example: if nameTextView is absent, id holds R.id.nameTextView, and the message ends with
    // its resource name in the form package:id/nameTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
