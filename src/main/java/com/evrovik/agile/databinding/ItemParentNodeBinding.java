/*
 * Binds the item_parent_node layout. inflate builds the tree and hands its root to bind. bind
 * finds the checked, divider_line, open and title children by id and takes the root itself as
 * content. Those values go to the private constructor, or a NullPointerException naming the absent
 * id is thrown. content and getRoot() return the same ConstraintLayout.
 */
package com.evrovik.agile.databinding;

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

import com.evrovik.agile.R;

public final class ItemParentNodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checked;

  /**
   * Holds the root itself, not a child, so content and getRoot() refer to the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final AppCompatImageView open;

  @NonNull
  public final TextView title;

  private ItemParentNodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checked,
      @NonNull ConstraintLayout content, @NonNull View dividerLine,
      @NonNull AppCompatImageView open, @NonNull TextView title) {
    this.rootView = rootView;
    this.checked = checked;
    this.content = content;
    this.dividerLine = dividerLine;
    this.open = open;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParentNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParentNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; parent, when non-null, is used only for layout
    // params, and addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_parent_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParentNodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order checked, divider_line, open, title, and each sets id first so a
    // break carries the failing id out of the block.
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      // No lookup here, so this step cannot fail; it is a cast of the root, done between the
      // lookups.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.open;
      AppCompatImageView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed.
      return new ItemParentNodeBinding((ConstraintLayout) rootView, checked, content, dividerLine,
          open, title);
    }
    // Example: if checked and divider_line exist but open does not, id is R.id.open here and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
