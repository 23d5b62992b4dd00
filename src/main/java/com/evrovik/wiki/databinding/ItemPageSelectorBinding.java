/*
 * Binds the item_page_selector layout: a CheckBox and an included page_layout under a
 * ConstraintLayout root. bind checks checkbox first, then page_layout. It wraps page_layout with
 * ItemPageBinding.bind, so its four inner children are validated as well.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.wiki.R;

public final class ItemPageSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Gives access to the nested page views through pageLayout.icon, pageLayout.title and so on;
   * pageLayout.getRoot() is the included view itself.
   */
  @NonNull
  public final ItemPageBinding pageLayout;

  private ItemPageSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ItemPageBinding pageLayout) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.pageLayout = pageLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_page_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageSelectorBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.page_layout;
      View pageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageLayout == null) {
        break missingId;
      }
      // Runs only after checkbox has been found, so a layout missing both checkbox and an inner
      // page child reports checkbox.
      ItemPageBinding binding_pageLayout = ItemPageBinding.bind(pageLayout);

      // The outer root must be a ConstraintLayout; ItemPageBinding.bind checks the included view's
      // root type separately with its own cast.
      return new ItemPageSelectorBinding((ConstraintLayout) rootView, checkbox, binding_pageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
