/*
 * Binds the item_svg_title layout: a divider, an edit_name_group ConstraintLayout, an SVGImageView
 * icon, a TextView name and an AppCompatEditText titleEditText, all under a ConstraintLayout root.
 * bind checks the five ids in order and throws with the first missing id, so a binding never holds
 * a partial set of views.
 */
package com.evrovik.wiki.databinding;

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

import com.caverock.androidsvg.SVGImageView;
import com.evrovik.wiki.R;

public final class ItemSvgTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as plain View, so any view class with this id satisfies the lookup; the lookup fails only
   * if the id is absent.
   */
  @NonNull
  public final View divider;

  /**
   * Exposed as a view, not as a nested binding. bind still looks up titleEditText and the other
   * views from the outer root, not from inside this group.
   */
  @NonNull
  public final ConstraintLayout editNameGroup;

  @NonNull
  public final SVGImageView icon;

  @NonNull
  public final TextView name;

  /**
   * Typed as AppCompatEditText, so callers get its EditText methods such as getText without a
   * cast.
   */
  @NonNull
  public final AppCompatEditText titleEditText;

  private ItemSvgTitleBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout editNameGroup, @NonNull SVGImageView icon, @NonNull TextView name,
      @NonNull AppCompatEditText titleEditText) {
    this.rootView = rootView;
    this.divider = divider;
    this.editNameGroup = editNameGroup;
    this.icon = icon;
    this.name = name;
    this.titleEditText = titleEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSvgTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSvgTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params, then attaches only if asked. bind works on
    // that one root either way.
    View root = inflater.inflate(R.layout.item_svg_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSvgTitleBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_name_group;
      ConstraintLayout editNameGroup = ViewBindings.findChildViewById(rootView, id);
      if (editNameGroup == null) {
        break missingId;
      }

      id = R.id.icon;
      SVGImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.title_edit_text;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast then throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemSvgTitleBinding((ConstraintLayout) rootView, divider, editNameGroup, icon,
          name, titleEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
