/*
 * Holds the views of a menu row: a ConstraintLayout root with a selection ImageView and a title
 * TextView. inflate creates the layout and delegates to bind. bind resolves select_image first and
 * then title, so when both are absent the error names select_image. The holder is built only when
 * every lookup succeeds; otherwise bind throws a NullPointerException carrying the resource name
 * of the missing id.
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

/**
 * Binds R.layout.item_drop_menu_presentation: one presentation in a component drop menu.
 */
public final class ItemDropMenuPresentationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final TextView title;

  private ItemDropMenuPresentationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView selectImage, @NonNull TextView title) {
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
  public static ItemDropMenuPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropMenuPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_drop_menu_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropMenuPresentationBinding bind(@NonNull View rootView) {
    int id;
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

      return new ItemDropMenuPresentationBinding((ConstraintLayout) rootView, selectImage, title);
    }
    // getResourceName turns the id left by the last lookup into its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
