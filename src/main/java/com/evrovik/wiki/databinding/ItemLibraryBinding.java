/*
 * Gives typed, final references to the four children of the item_library layout (favorite, icon,
 * line and name) under its ConstraintLayout root. Both inflate overloads end in bind, which looks
 * each child up by id in a fixed order and either builds the binding or throws naming the first id
 * it could not find. The constructor is private, so every instance comes from bind, and each field
 * refers to a view already found in the same tree.
 */
package com.evrovik.wiki.databinding;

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

import com.evrovik.wiki.R;

public final class ItemLibraryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView name;

  /**
   * Only bind calls this, after each of the four lookups has returned a view, so no field is ever
   * null.
   */
  private ItemLibraryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView favorite,
      @NonNull ImageView icon, @NonNull ImageView line, @NonNull TextView name) {
    this.rootView = rootView;
    this.favorite = favorite;
    this.icon = icon;
    this.line = line;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not resolved against any
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for its layout params, but attach is always false here. Adding is done
    // below, so bind receives the same root whether or not it was attached.
    View root = inflater.inflate(R.layout.item_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout, even if
      // all four children were found.
      return new ItemLibraryBinding((ConstraintLayout) rootView, favorite, icon, line, name);
    }
    // Turns the numeric id into its full name, e.g. "com.evrovik.wiki:id/line", so the error
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
