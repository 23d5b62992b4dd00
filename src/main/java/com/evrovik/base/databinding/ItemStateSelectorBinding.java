/*
 * Provides typed fields for the item_state_selector layout: a checked image, a line image and a
 * title text, held alongside the ConstraintLayout root. Instances are made only by bind, reached
 * directly or through inflate; bind checks the three children in order and throws a
 * NullPointerException naming the first missing id.
 */
package com.evrovik.base.databinding;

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

import com.evrovik.base.R;

public final class ItemStateSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checked;

  /**
   * An AppCompatImageView, unlike the line field in ItemPropertyCommonBinding, which is a plain
   * View.
   */
  @NonNull
  public final AppCompatImageView line;

  @NonNull
  public final TextView title;

  private ItemStateSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checked, @NonNull AppCompatImageView line,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checked = checked;
    this.line = line;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStateSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStateSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, this throws at addView; inflating with false
    // keeps the result as the item root.
    View root = inflater.inflate(R.layout.item_state_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStateSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null; for example, with line and title both absent, the message
    // names line.
    missingId: {
      id = R.id.checked;
      AppCompatImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.line;
      AppCompatImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemStateSelectorBinding((ConstraintLayout) rootView, checked, line, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
