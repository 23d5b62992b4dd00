/*
 * Binds the item_page layout: an AndroidSVG SVGImageView icon, an AppCompatImageView more, an
 * ImageView open and a TextView title under a ConstraintLayout root. inflate creates the view tree
 * and hands it to bind, which resolves the four children by id in order and throws if one is
 * absent. ItemPageSelectedBinding and ItemPageSelectorBinding also call this bind on a nested
 * page_layout view, so changing the children required here changes what those layouts must
 * contain.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caverock.androidsvg.SVGImageView;
import com.evrovik.wiki.R;

public final class ItemPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up through a generic call, so if the view with this id has another class, the
   * assignment in bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final SVGImageView icon;

  @NonNull
  public final AppCompatImageView more;

  @NonNull
  public final ImageView open;

  @NonNull
  public final TextView title;

  private ItemPageBinding(@NonNull ConstraintLayout rootView, @NonNull SVGImageView icon,
      @NonNull AppCompatImageView more, @NonNull ImageView open, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.more = more;
    this.open = open;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation, and attaching happens in a separate
    // addView call.
    View root = inflater.inflate(R.layout.item_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.icon;
      SVGImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.more;
      AppCompatImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.open;
      ImageView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemPageBinding((ConstraintLayout) rootView, icon, more, open, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
