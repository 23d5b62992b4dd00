/*
 * Binds the item_work_item_relation_title layout to three children: an arrow image, an icon typed
 * as a plain View, and a title text. bind rejects any root that lacks one of them.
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
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

public final class ItemWorkItemRelationTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Declared as View, so any view type with the icon id passes the lookup; callers that need a
   * specific type must cast.
   */
  @NonNull
  public final View icon;

  @NonNull
  public final TextView title;

  private ItemWorkItemRelationTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull View icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkItemRelationTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns a view that is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkItemRelationTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_work_item_relation_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkItemRelationTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order arrow, icon, title, and the first one absent is the one named in
      // the exception.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.icon;
      View icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the inflated or passed view is not a
      // ConstraintLayout.
      return new ItemWorkItemRelationTitleBinding((ConstraintLayout) rootView, arrow, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
