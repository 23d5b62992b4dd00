/*
 * Holds direct references to the five child views of the item_plan_level_title_type layout, whose
 * root is a ConstraintLayout, so callers read them as fields instead of searching by id. Both
 * inflate overloads build the view tree and pass it to bind. bind can also be called on a tree
 * that is already inflated. It looks up each child in turn and either builds the holder or throws
 * a NullPointerException that names the first absent id. All fields are final, so a holder never
 * changes after bind returns.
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

public final class ItemPlanLevelTitleTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final AppCompatImageView iconTittle;

  @NonNull
  public final View open;

  @NonNull
  public final ImageView openIcon;

  @NonNull
  public final TextView title;

  private ItemPlanLevelTitleTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerLine, @NonNull AppCompatImageView iconTittle, @NonNull View open,
      @NonNull ImageView openIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.iconTittle = iconTittle;
    this.open = open;
    this.openIcon = openIcon;
    this.title = title;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanLevelTitleTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attachToRoot false, so the parent only supplies layout parameters and
   * addView does the attaching. attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static ItemPlanLevelTitleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_plan_level_title_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanLevelTitleTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Lookups run in a fixed order and the first absent view ends the chain. For example, if
    // divider_line is found but icon_tittle is not, id still holds R.id.icon_tittle when the block
    // is left, and that name goes into the message.
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.icon_tittle;
      AppCompatImageView iconTittle = ViewBindings.findChildViewById(rootView, id);
      if (iconTittle == null) {
        break missingId;
      }

      id = R.id.open;
      View open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.open_icon;
      ImageView openIcon = ViewBindings.findChildViewById(rootView, id);
      if (openIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after every child was found.
      return new ItemPlanLevelTitleTypeBinding((ConstraintLayout) rootView, dividerLine, iconTittle,
          open, openIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
