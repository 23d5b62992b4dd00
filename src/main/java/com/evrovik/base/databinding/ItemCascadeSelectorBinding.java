/*
 * Binds item_cascade_selector to its ConstraintLayout root and six children: a right arrow, a
 * plain background view, a CheckBox, a divider, a RadioButton and a title. bind looks them up in
 * id order from arrow_right to title and returns a binding only when all six resolve. The first
 * one that does not resolve is named in a thrown NullPointerException. Each field is final and set
 * in the private constructor, so a binding stays tied to the row view it was made from.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Binds R.layout.item_cascade_selector: one option row of a cascade selector column.
 */
public final class ItemCascadeSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  /**
   * backgroundView and divider are typed only as View, so any view class in the layout satisfies
   * their lookups.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final View divider;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView title;

  private ItemCascadeSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowRight, @NonNull View backgroundView, @NonNull CheckBox checkbox, @NonNull View divider, @NonNull RadioButton radioButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.backgroundView = backgroundView;
    this.checkbox = checkbox;
    this.divider = divider;
    this.radioButton = radioButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCascadeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCascadeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the row the parent's layout params.
    // The manual addView below handles the attach case and needs a parent.
    View root = inflater.inflate(R.layout.item_cascade_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCascadeSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in sequence. If, say, checkbox and title are both missing, id is
    // R.id.checkbox at the break and the message names checkbox.
    missingId: {
      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast of the root assumes the layout's top element is a ConstraintLayout.
      return new ItemCascadeSelectorBinding((ConstraintLayout) rootView, arrowRight, backgroundView, checkbox, divider, radioButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
