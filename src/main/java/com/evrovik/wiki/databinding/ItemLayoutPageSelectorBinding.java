/*
 * Binds item_layout_page_selector: inflate creates the views and bind finds five required children
 * by id, an SVGImageView from the androidsvg library, three AppCompatImageViews and a TextView,
 * then stores them with the ConstraintLayout root in final fields. Binding stops at the first
 * missing id with an exception naming it, so a returned object holds no null view.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caverock.androidsvg.SVGImageView;
import com.evrovik.wiki.R;

public final class ItemLayoutPageSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout view under avatar must be an SVGImageView; a plain image view there makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final SVGImageView avatar;

  /**
   * checked, line and open share the type AppCompatImageView, so the constructor call in bind must
   * keep their order or the views end up in the wrong fields without any error.
   */
  @NonNull
  public final AppCompatImageView checked;

  @NonNull
  public final AppCompatImageView line;

  @NonNull
  public final AppCompatImageView open;

  @NonNull
  public final TextView title;

  private ItemLayoutPageSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull SVGImageView avatar, @NonNull AppCompatImageView checked,
      @NonNull AppCompatImageView line, @NonNull AppCompatImageView open,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checked = checked;
    this.line = line;
    this.open = open;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutPageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutPageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root, as bind expects.
    View root = inflater.inflate(R.layout.item_layout_page_selector, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutPageSelectorBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // Order is avatar, checked, line, open, title; a layout missing both open and title reports
    // open.
    missingId: {
      id = R.id.avatar;
      SVGImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.checked;
      AppCompatImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.line;
      AppCompatImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.open;
      AppCompatImageView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the item's root view to be a ConstraintLayout.
      return new ItemLayoutPageSelectorBinding((ConstraintLayout) rootView, avatar, checked, line,
          open, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
