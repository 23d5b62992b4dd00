/*
 * Binds the item_selector_text layout to typed references to its checked image and title text
 * under a ConstraintLayout root. It works like the tag binding but has only two children: inflate
 * builds the tree and calls bind, and bind returns a binding only when both views are found, else
 * throws.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrovik.agile.R;

public final class ItemSelectorTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final TextView title;

  private ItemSelectorTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checked,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checked = checked;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectorTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectorTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; when attachToParent is true it must be
    // non-null, or addView below throws.
    View root = inflater.inflate(R.layout.item_selector_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectorTextBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.checked;
      ImageView checked = rootView.findViewById(id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // This succeeds only if the layout root really is a ConstraintLayout; a different root type
      // throws ClassCastException.
      return new ItemSelectorTextBinding((ConstraintLayout) rootView, checked, title);
    }
    // If title is the missing view, id is R.id.title at this point, because checked was found and
    // id was overwritten before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
