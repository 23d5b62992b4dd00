/*
 * Holds typed references to the views of the item_property_common layout so callers can skip
 * repeated lookups. Instances come only from bind, which is reached directly with an existing view
 * or through either inflate overload; those overloads inflate the layout and hand its root to
 * bind. bind looks up five children by id, reuses the root itself as the layout field, and throws
 * if any child is absent, so every public field is non-null once an object exists.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

public final class ItemPropertyCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyHint;

  /**
   * This is the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final FrameLayout placeholder;

  @NonNull
  public final ElnoniaProgressBar progressBar;

  private ItemPropertyCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyHint, @NonNull ConstraintLayout layout, @NonNull View line,
      @NonNull AppCompatTextView nameTextView, @NonNull FrameLayout placeholder,
      @NonNull ElnoniaProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyHint = emptyHint;
    this.layout = layout;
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
  public static ItemPropertyCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPropertyCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params, since LayoutInflater would otherwise
    // return parent instead of the new root that bind needs. With attachToParent true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_property_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertyCommonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the first child that was not
    // found; lookups run in the order below and stop at the first miss.
    missingId: {
      id = R.id.empty_hint;
      TextView emptyHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after emptyHint has already been found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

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

      return new ItemPropertyCommonBinding((ConstraintLayout) rootView, emptyHint, layout, line,
          nameTextView, placeholder, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
