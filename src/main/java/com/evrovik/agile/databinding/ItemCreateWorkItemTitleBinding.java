/*
 * Binds the item_create_work_item_title layout. inflate builds the tree and hands its root to
 * bind. bind looks up the divider, the title_edit_text field and the type label in that order,
 * then passes them with the root to the private constructor. A failed lookup ends in a
 * NullPointerException naming the absent id, so no instance holds a null field.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

public final class ItemCreateWorkItemTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * An AppCompatEditText, so the same reference both shows text and takes user input.
   */
  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextView type;

  private ItemCreateWorkItemTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull AppCompatEditText titleEditText, @NonNull TextView type) {
    this.rootView = rootView;
    this.divider = divider;
    this.titleEditText = titleEditText;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreateWorkItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreateWorkItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so parent only supplies layout params; the root is added to
    // parent below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_create_work_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreateWorkItemTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so after a break the exception names that view. Example: if
    // divider and title_edit_text exist but type does not, id is R.id.type when control reaches
    // the throw.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title_edit_text;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a ConstraintLayout fails
      // the cast with ClassCastException.
      return new ItemCreateWorkItemTitleBinding((ConstraintLayout) rootView, divider, titleEditText,
          type);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
