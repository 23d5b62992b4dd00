/*
 * Holds the row's ConstraintLayout root plus the favorite and product icons and the name text.
 * Only the three-argument inflate exists, so callers always pass a parent and an attach flag. It
 * inflates the row unattached, attaches it on request, and then bind resolves favoriteImageView,
 * nameTextView and productIconImageView in that order.
 */
package com.evrovik.ship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.ship.R;

/**
 * Binding for R.layout.item_product, a row of the products list.
 */
public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favoriteImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView productIconImageView;

  private ItemProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView favoriteImageView, @NonNull TextView nameTextView,
      @NonNull ImageView productIconImageView) {
    this.rootView = rootView;
    this.favoriteImageView = favoriteImageView;
    this.nameTextView = nameTextView;
    this.productIconImageView = productIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater give the root layout parameters
    // from the parent without adding it there.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the exception, whose message uses id's value at
    // that moment, e.g. nameTextView when the favorite icon was found but the name was not.
    missingId: {
      id = R.id.favoriteImageView;
      ImageView favoriteImageView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.productIconImageView;
      ImageView productIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (productIconImageView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another class throws a
      // ClassCastException.
      return new ItemProductBinding((ConstraintLayout) rootView, favoriteImageView, nameTextView,
          productIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
