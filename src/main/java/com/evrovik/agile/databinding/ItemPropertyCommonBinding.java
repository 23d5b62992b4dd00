/*
 * Wraps the item_property_common layout: a ConstraintLayout root plus a divider line, a name text,
 * a placeholder frame and a progress bar. The inflate overloads create the tree and delegate to
 * bind. bind resolves the four children by id and throws, naming the id, when one is absent. The
 * layout_2 field is not a child view but the root itself, so getRoot and layout_2 give back the
 * same object.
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

public final class ItemPropertyCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView. bind takes it from the cast root, not from an id lookup, so it can
   * never be reported missing.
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

  private ItemPropertyCommonBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemPropertyCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because the view is added with addView
   * after inflation. Otherwise the parent only supplies layout parameters.
   */
  @NonNull
  public static ItemPropertyCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_property_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertyCommonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout raises
      // ClassCastException before a missing child could be reported.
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

      // The lookup uses the id progress_bar while the field is progressBar. A missing bar shows up
      // in the message under the resource name progress_bar.
      id = R.id.progress_bar;
      ElnoniaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemPropertyCommonBinding((ConstraintLayout) rootView, layout_2, line,
          nameTextView, placeholder, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
