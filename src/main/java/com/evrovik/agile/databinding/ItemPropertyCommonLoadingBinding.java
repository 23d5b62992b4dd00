/*
 * Exposes the same five typed fields as the common property row, but for the separate
 * item_property_common_loading layout. inflate turns that layout into a tree and passes it to
 * bind. bind checks line, nameTextView, placeholder and progress_bar in that order, then builds
 * the holder. If any child is absent it throws a NullPointerException whose message carries that
 * id's resource name. layout_2 and the private root refer to one ConstraintLayout.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

public final class ItemPropertyCommonLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, assigned in bind by casting rootView rather than by finding a
   * child.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final FrameLayout placeholder;

  @NonNull
  public final ElnoniaProgressBar progressBar;

  private ItemPropertyCommonLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout_2, @NonNull View line,
      @NonNull AppCompatTextView nameTextView, @NonNull FrameLayout placeholder,
      @NonNull ElnoniaProgressBar progressBar) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
    this.line = line;
    this.nameTextView = nameTextView;
    this.placeholder = placeholder;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPropertyCommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself. attachToParent true adds the root to parent with addView,
   * which needs parent to be non-null. A null parent with false simply returns an unattached tree.
   */
  @NonNull
  public static ItemPropertyCommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_property_common_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertyCommonLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // The cast happens first, so a root of another type fails with ClassCastException before any
      // id check, not with the missing-view message.
      ConstraintLayout layout_2 = (ConstraintLayout) rootView;

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      AppCompatTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      FrameLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // Last check in the chain. If line through placeholder exist but this one does not, id is
      // still R.id.progress_bar when the block breaks, so the message names progress_bar.
      id = R.id.progress_bar;
      ElnoniaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemPropertyCommonLoadingBinding((ConstraintLayout) rootView, layout_2, line,
          nameTextView, placeholder, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
