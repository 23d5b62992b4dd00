/*
 * Binds the item_page_selected layout, whose ConstraintLayout root holds a remove ImageView and an
 * included page_layout view. bind finds page_layout and hands it to ItemPageBinding.bind, so its
 * icon, more, open and title are checked and wrapped too. Only after that does it look up remove.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.wiki.R;

public final class ItemPageSelectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view; its getRoot returns the page_layout view found in bind.
   */
  @NonNull
  public final ItemPageBinding pageLayout;

  @NonNull
  public final ImageView remove;

  private ItemPageSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemPageBinding pageLayout, @NonNull ImageView remove) {
    this.rootView = rootView;
    this.pageLayout = pageLayout;
    this.remove = remove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_page_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageSelectedBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.page_layout;
      // Typed as plain View because only its presence is checked here; the nested bind checks its
      // own children.
      View pageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageLayout == null) {
        break missingId;
      }
      // If page_layout lacks one of its children, the exception comes from this call and names
      // that inner id, and remove is never looked up.
      ItemPageBinding binding_pageLayout = ItemPageBinding.bind(pageLayout);

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      return new ItemPageSelectedBinding((ConstraintLayout) rootView, binding_pageLayout, remove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
