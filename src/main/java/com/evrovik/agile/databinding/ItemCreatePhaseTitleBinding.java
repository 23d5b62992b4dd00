/*
 * Gives typed access to the three views of item_create_phase_title. inflate builds the layout, and
 * bind finds the icon, the title field and the type label by ID, in that order, building the
 * holder only when all three exist. A missing view ends the search with a NullPointerException
 * naming its ID.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

/**
 * Binds item_create_phase_title: the phase type's icon and name before the title field.
 */
public final class ItemCreatePhaseTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconType;

  /**
   * Only a reference is held; any text typed into the field lives in the view itself, not in the
   * binding.
   */
  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextView type;

  /**
   * Private. bind calls it only after all three lookups have succeeded.
   */
  private ItemCreatePhaseTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconType, @NonNull AppCompatEditText titleEditText,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.iconType = iconType;
    this.titleEditText = titleEditText;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreatePhaseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout parameters until it is added to a view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatePhaseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. When attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_create_phase_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatePhaseTitleBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break keeps that lookup's id. For example, if both title_edit_text
    // and type are missing, only title_edit_text is reported.
    missingId: {
      id = R.id.icon_type;
      // Searches only below rootView. A view with this ID but an incompatible type throws
      // ClassCastException on assignment.
      AppCompatImageView iconType = ViewBindings.findChildViewById(rootView, id);
      if (iconType == null) {
        break missingId;
      }

      id = R.id.title_edit_text;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      // This is the last lookup; reaching it means the icon and the title field were found.
      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a ConstraintLayout.
      return new ItemCreatePhaseTitleBinding((ConstraintLayout) rootView, iconType, titleEditText,
          type);
    }
    // Converts the failing id into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
