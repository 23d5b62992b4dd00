/*
 * Binds the item_workload_task layout: a ConstraintLayout root holding an ImageView and three text
 * views. inflate produces the tree, and bind resolves the four children by id in the order
 * duration, icon, identifier, title. It returns a holder only when each is found, and otherwise
 * throws a NullPointerException that names the first id it lacked.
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

public final class ItemWorkloadTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView identifier;

  @NonNull
  public final TextView title;

  private ItemWorkloadTaskBinding(@NonNull ConstraintLayout rootView, @NonNull TextView duration,
      @NonNull ImageView icon, @NonNull TextView identifier, @NonNull TextView title) {
    this.rootView = rootView;
    this.duration = duration;
    this.icon = icon;
    this.identifier = identifier;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkloadTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the returned root is detached. Its layout_
    // attributes are not applied as LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkloadTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_workload_task, parent, false);
    // Attaching is done by hand after inflating; a true flag with a null parent fails here with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkloadTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // The generic lookup is cast to ImageView at assignment, so a child with this id of a
      // non-ImageView class throws ClassCastException instead of reaching the null check.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.identifier;
      TextView identifier = ViewBindings.findChildViewById(rootView, id);
      if (identifier == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemWorkloadTaskBinding((ConstraintLayout) rootView, duration, icon, identifier,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
