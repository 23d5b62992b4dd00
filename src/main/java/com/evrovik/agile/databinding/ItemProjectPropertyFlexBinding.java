/*
 * Holds a typed reference to the single FlexboxLayout in the item_project_property_flex layout.
 * inflate creates the layout and passes its root to bind. bind looks up flexBox and wraps it
 * together with the root, or throws naming the id if the view is absent.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.evrovik.agile.R;

public final class ItemProjectPropertyFlexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flexBox;

  private ItemProjectPropertyFlexBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout flexBox) {
    this.rootView = rootView;
    this.flexBox = flexBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectPropertyFlexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectPropertyFlexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives its root, and attaching happens
    // afterwards only on request.
    View root = inflater.inflate(R.layout.item_project_property_flex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectPropertyFlexBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is named in the error.
    int id;
    missingId: {
      // flexBox is the only required child, so it is the only id this block can report as missing.
      id = R.id.flexBox;
      FlexboxLayout flexBox = ViewBindings.findChildViewById(rootView, id);
      if (flexBox == null) {
        break missingId;
      }

      // The root itself is not looked up. A root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new ItemProjectPropertyFlexBinding((ConstraintLayout) rootView, flexBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
