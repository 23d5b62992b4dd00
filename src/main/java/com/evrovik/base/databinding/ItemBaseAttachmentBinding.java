/*
 * Binds item_base_attachment, giving typed access to the ConstraintLayout root and four children:
 * a cancel ImageView, an SVGImageView icon, and title and type text views. bind fetches them in
 * the order cancel, icon, title, type and builds the binding only when all four exist. A missing
 * one ends in a NullPointerException naming it. inflate simply inflates the row and hands it to
 * bind.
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

import com.caverock.androidsvg.SVGImageView;
import com.evrovik.base.R;

/**
 * Binds R.layout.item_base_attachment: an attachment row with its icon, title, type line and more button.
 */
public final class ItemBaseAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancel;

  /**
   * icon is typed as the AndroidSVG SVGImageView, so the layout must declare that class at this id
   * for the assignment in bind to hold.
   */
  @NonNull
  public final SVGImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  private ItemBaseAttachmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cancel, @NonNull SVGImageView icon, @NonNull TextView title, @NonNull TextView type) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.icon = icon;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is built detached and added only when asked, which needs a non-null parent in that
    // case.
    View root = inflater.inflate(R.layout.item_base_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // If cancel is missing, the block exits at once and icon, title and type are never searched,
    // so the error names cancel.
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.icon;
      SVGImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The cast fixes the root's type, so a root other than a ConstraintLayout fails here after
      // all four lookups succeeded.
      return new ItemBaseAttachmentBinding((ConstraintLayout) rootView, cancel, icon, title, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
