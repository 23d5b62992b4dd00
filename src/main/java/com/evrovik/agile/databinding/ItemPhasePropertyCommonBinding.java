/*
 * Binds the item_phase_property_common layout. inflate builds the tree and hands its root to bind.
 * bind takes the root as layout_2, finds the line, nameTextView and placeholder children by id,
 * and passes them to the private constructor. A failed lookup ends in a NullPointerException
 * naming the absent id. layout_2 and getRoot() hold the same ConstraintLayout.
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

public final class ItemPhasePropertyCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself rather than a child; bind builds it from a local named layout2 and
   * passes it in here.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final FrameLayout placeholder;

  private ItemPhasePropertyCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout_2, @NonNull View line,
      @NonNull AppCompatTextView nameTextView, @NonNull FrameLayout placeholder) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
    this.line = line;
    this.nameTextView = nameTextView;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhasePropertyCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhasePropertyCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent, if any, only supplies layout params; attaching happens
    // below and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_phase_property_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhasePropertyCommonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before id is ever assigned. That is allowed because no break can happen
      // until id is set at the next lookup, and a non-ConstraintLayout root fails here with
      // ClassCastException.
      ConstraintLayout layout2 = (ConstraintLayout) rootView;

      // From here on, each lookup sets id first so the throw below names whichever view is absent.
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

      // Reached only when line, nameTextView and placeholder are all found.
      return new ItemPhasePropertyCommonBinding((ConstraintLayout) rootView, layout2, line,
          nameTextView, placeholder);
    }
    // Example: if line and nameTextView are found but placeholder is not, id is R.id.placeholder
    // and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
