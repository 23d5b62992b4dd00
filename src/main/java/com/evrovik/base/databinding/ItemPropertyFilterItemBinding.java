/*
 * Wraps the item_property_filter_item layout and gives callers typed fields for its eight children
 * plus the root. Either inflate overload builds the layout and passes its root to bind, and bind
 * can also be called on a view inflated elsewhere. bind fetches each child by id in a fixed order
 * and builds the object only when all of them are found, so the private constructor receives only
 * non-null views. Otherwise bind throws, naming the first missing id.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class ItemPropertyFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  /**
   * Typed as Layer, a ConstraintLayout helper, while closeIcon is a separate ImageView; bind
   * requires both ids.
   */
  @NonNull
  public final Layer close;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final Layer logicLayout;

  @NonNull
  public final TextView logicTitle;

  @NonNull
  public final TextView title;

  private ItemPropertyFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chevron, @NonNull Layer close, @NonNull ImageView closeIcon,
      @NonNull FrameLayout contentLayout, @NonNull View divider, @NonNull Layer logicLayout,
      @NonNull TextView logicTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.close = close;
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.logicLayout = logicLayout;
    this.logicTitle = logicTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPropertyFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPropertyFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here; addView below does the attaching, so the returned root
    // stays the inflated view rather than parent. A true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_property_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertyFilterItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, and any null breaks out of this block to the throw.
    // For example, if chevron and title are both absent, the break happens at chevron, so the
    // message names chevron only.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.close;
      Layer close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.logic_layout;
      Layer logicLayout = ViewBindings.findChildViewById(rootView, id);
      if (logicLayout == null) {
        break missingId;
      }

      id = R.id.logic_title;
      TextView logicTitle = ViewBindings.findChildViewById(rootView, id);
      if (logicTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemPropertyFilterItemBinding((ConstraintLayout) rootView, chevron, close,
          closeIcon, contentLayout, divider, logicLayout, logicTitle, title);
    }
    // getResourceName gives the package-qualified entry, for example "com.evrovik.base:id/close",
    // so the message points at the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
