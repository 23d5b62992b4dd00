/*
 * Binds layout_item_browsed_pilot: a ConstraintLayout root with a plain View, an
 * AppCompatImageView and two TextViews. inflate builds the tree and passes its root to bind, which
 * resolves the four ids in order and returns an instance only when all are present.
 */
package com.evrovik.databinding;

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

import com.evrovik.R;

public final class LayoutItemBrowsedPilotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as View, so any view class with the id holder satisfies the lookup.
   */
  @NonNull
  public final View holder;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView title;

  private LayoutItemBrowsedPilotBinding(@NonNull ConstraintLayout rootView, @NonNull View holder,
      @NonNull AppCompatImageView imageView, @NonNull TextView project, @NonNull TextView title) {
    this.rootView = rootView;
    this.holder = holder;
    this.imageView = imageView;
    this.project = project;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBrowsedPilotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBrowsedPilotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not the parent, is what bind receives, because attachToRoot is false; a
    // true attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_browsed_pilot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBrowsedPilotBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order holder, image_view, project, title decides which id is named when several are
    // missing; with project and title both gone, the message names project.
    missingId: {
      id = R.id.holder;
      View holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.project;
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutItemBrowsedPilotBinding((ConstraintLayout) rootView, holder, imageView,
          project, title);
    }
    // getResourceName converts the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
