/*
 * Holds typed references to the views of the fragment_theia_toolbar_label layout, so callers do
 * not have to look them up again and again. Either inflate overload builds the view tree and
 * passes it to bind, which finds each required child by id and builds the holder; bind can also be
 * called on a tree that is already inflated. If any of the five required children is absent, bind
 * throws instead of returning a partly filled object.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentTheiaToolbarLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final View holder;

  @NonNull
  public final LinearLayout transitionLinearView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentTheiaToolbarLabelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView add,
      @NonNull FrameLayout container, @NonNull AppCompatEditText editText,
      @NonNull View holder, @NonNull LinearLayout transitionLinearView) {
    this.rootView = rootView;
    this.add = add;
    this.container = container;
    this.editText = editText;
    this.holder = holder;
    this.transitionLinearView = transitionLinearView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaToolbarLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaToolbarLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view; when attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_theia_toolbar_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaToolbarLabelBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path; id is set before each lookup
    // so that, after a break, it still holds the id of the view that was missing.
    missingId: {
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_text;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.holder;
      View holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.transition_linear_view;
      LinearLayout transitionLinearView = ViewBindings.findChildViewById(rootView, id);
      if (transitionLinearView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentTheiaToolbarLabelBinding((ConstraintLayout) rootView, add, container,
          editText, holder, transitionLinearView);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:id/name, such as one ending in :id/edit_text when the edit text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
