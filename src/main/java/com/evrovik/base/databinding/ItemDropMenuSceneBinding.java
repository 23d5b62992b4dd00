/*
 * Binds the item_drop_menu_scene layout from the base module's resources. inflate builds the tree
 * and passes its root to bind. bind finds the select_image and title children by id and hands
 * them, with the root, to the private constructor. bind throws when either child is absent, so
 * both fields are non-null on any instance.
 */
package com.evrovik.base.databinding;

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

import com.evrovik.base.R;

public final class ItemDropMenuSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final TextView title;

  private ItemDropMenuSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selectImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.selectImage = selectImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropMenuSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropMenuSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R here is com.evrovik.base.R, so this layout and the ids in bind resolve from the base
    // package's resources; parent, if given, only supplies layout params, since attaching happens
    // below.
    View root = inflater.inflate(R.layout.item_drop_menu_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropMenuSceneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run select_image first, then title; a break carries the failing id out of the block.
    // Example: a layout with select_image but no title reports R.id.title's resource name.
    missingId: {
      id = R.id.select_image;
      ImageView selectImage = ViewBindings.findChildViewById(rootView, id);
      if (selectImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemDropMenuSceneBinding((ConstraintLayout) rootView, selectImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
