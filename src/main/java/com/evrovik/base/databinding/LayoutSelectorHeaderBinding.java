/*
 * Binds the layout_selector_header layout: a ConstraintLayout root with a close icon, a Group
 * named multi_selector_action, and text views for remove, selected, sure and title. inflate
 * creates the views and passes them to bind. bind checks all six children in order and either
 * builds the holder or throws a NullPointerException naming the first absent id.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class LayoutSelectorHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  /**
   * Being a ConstraintLayout Group, changing its visibility affects every view it references in
   * the layout.
   */
  @NonNull
  public final Group multiSelectorAction;

  @NonNull
  public final TextView remove;

  @NonNull
  public final TextView selected;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so a holder exists only after bind has confirmed every child. The
   * fields are final and are never reassigned.
   */
  private LayoutSelectorHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull Group multiSelectorAction,
      @NonNull TextView remove, @NonNull TextView selected, @NonNull TextView sure,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.multiSelectorAction = multiSelectorAction;
    this.remove = remove;
    this.selected = selected;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectorHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectorHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the header root rather than the parent.
    // Any attaching happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_selector_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectorHeaderBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // Labelled block: each break jumps past the return straight to the error lines, leaving id on
    // the child that was not found.
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.multi_selector_action;
      Group multiSelectorAction = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectorAction == null) {
        break missingId;
      }

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.selected;
      TextView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // title is checked last, so it is reported only when the other five children were all
      // present.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutSelectorHeaderBinding((ConstraintLayout) rootView, close, multiSelectorAction,
          remove, selected, sure, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix and the resource name. For example, when sure is absent the
    // message ends in id/sure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
