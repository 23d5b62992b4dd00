/*
 * Binds item_property_content_flex, a ConstraintLayout root holding one FlexboxLayout child, so
 * callers reach it through the flexBox field. inflate creates the tree and passes it to bind. bind
 * finds that single child or throws, naming its id.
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

public final class ItemPropertyContentFlexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flexBox;

  private ItemPropertyContentFlexBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemPropertyContentFlexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true adds the root with addView and so requires a non-null parent. Otherwise
   * the parent only provides layout parameters.
   */
  @NonNull
  public static ItemPropertyContentFlexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_property_content_flex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertyContentFlexBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block; the missing case throws right away with the
    // resource name of flexBox.
    int id = R.id.flexBox;
    FlexboxLayout flexBox = ViewBindings.findChildViewById(rootView, id);
    if (flexBox == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only once flexBox was found. The root must still be a ConstraintLayout, or this cast
    // throws ClassCastException.
    return new ItemPropertyContentFlexBinding((ConstraintLayout) rootView, flexBox);
  }
}
