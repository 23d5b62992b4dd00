/*
 * Holds the views of an editable row: a ConstraintLayout root with an EditText, a star TextView
 * and a title TextView. inflate creates the layout and passes it to bind. bind finds edit_text,
 * star and title in that order and returns the holder, or throws a NullPointerException naming the
 * first id not found. Callers reach the children through the public final fields.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Binds R.layout.item_modify_edit_text: a titled text field, with a star for required ones.
 */
public final class ItemModifyEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView star;

  @NonNull
  public final TextView title;

  private ItemModifyEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText, @NonNull TextView star, @NonNull TextView title) {
    this.rootView = rootView;
    this.editText = editText;
    this.star = star;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModifyEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A view inflated this way has no parent and takes no layout params from one; the caller adds
    // it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModifyEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_modify_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModifyEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Reached only if edit_text was found; a layout lacking both star and title reports star.
      id = R.id.star;
      TextView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all three children are found.
      return new ItemModifyEditTextBinding((ConstraintLayout) rootView, editText, star, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
