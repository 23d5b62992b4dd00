/*
 * Holds references to the fifteen child views of the item_setting_overview layout, among them
 * three AppCompatEditText inputs, three ConstraintLayout groups and several text and image views.
 * Callers get an instance through inflate, which inflates the layout and forwards its root to
 * bind, or by calling bind on an existing root. bind resolves the children one by one in a fixed
 * order, leaves at the first one missing, and builds the object only after all fifteen are found.
 * Because the constructor is private, each public field of a live instance refers to a found view.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class ItemSettingOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final View divider;

  /**
   * A nested ConstraintLayout found by id and distinct from rootView; the same holds for the other
   * two edit groups.
   */
  @NonNull
  public final ConstraintLayout editDescriptionGroup;

  @NonNull
  public final ConstraintLayout editIdentifierGroup;

  @NonNull
  public final ConstraintLayout editNameGroup;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView identifier;

  @NonNull
  public final AppCompatEditText identifierEditText;

  @NonNull
  public final ImageView identifierQuestion;

  @NonNull
  public final TextView members;

  /**
   * name and titleEditText are separate views with separate ids, and bind requires both.
   */
  @NonNull
  public final TextView name;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextView visibilityContent;

  @NonNull
  public final TextView visibilityTitle;

  /**
   * The argument order must match the call in bind. Several neighbours share a type, such as the
   * three AppCompatEditText and the three ConstraintLayout parameters, so a swap would still
   * compile but would bind views to the wrong fields.
   */
  private ItemSettingOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull AppCompatEditText descriptionEditText,
      @NonNull View divider, @NonNull ConstraintLayout editDescriptionGroup,
      @NonNull ConstraintLayout editIdentifierGroup, @NonNull ConstraintLayout editNameGroup,
      @NonNull ImageView icon, @NonNull TextView identifier,
      @NonNull AppCompatEditText identifierEditText, @NonNull ImageView identifierQuestion,
      @NonNull TextView members, @NonNull TextView name,
      @NonNull AppCompatEditText titleEditText, @NonNull TextView visibilityContent,
      @NonNull TextView visibilityTitle) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionEditText = descriptionEditText;
    this.divider = divider;
    this.editDescriptionGroup = editDescriptionGroup;
    this.editIdentifierGroup = editIdentifierGroup;
    this.editNameGroup = editNameGroup;
    this.icon = icon;
    this.identifier = identifier;
    this.identifierEditText = identifierEditText;
    this.identifierQuestion = identifierQuestion;
    this.members = members;
    this.name = name;
    this.titleEditText = titleEditText;
    this.visibilityContent = visibilityContent;
    this.visibilityTitle = visibilityTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that the returned view is the layout root; attaching happens
    // through addView only when requested. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_setting_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingOverviewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any of the fifteen null checks jump past the return to the throw;
    // because id is reassigned before every lookup, it holds the first missing id when the jump
    // happens.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_edit_text;
      AppCompatEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The edit groups are looked up in the same alphabetical id order as the rest; reordering
      // these lines only changes which id is reported when several are missing.
      id = R.id.edit_description_group;
      ConstraintLayout editDescriptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (editDescriptionGroup == null) {
        break missingId;
      }

      id = R.id.edit_identifier_group;
      ConstraintLayout editIdentifierGroup = ViewBindings.findChildViewById(rootView, id);
      if (editIdentifierGroup == null) {
        break missingId;
      }

      id = R.id.edit_name_group;
      ConstraintLayout editNameGroup = ViewBindings.findChildViewById(rootView, id);
      if (editNameGroup == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.identifier;
      TextView identifier = ViewBindings.findChildViewById(rootView, id);
      if (identifier == null) {
        break missingId;
      }

      id = R.id.identifier_edit_text;
      AppCompatEditText identifierEditText = ViewBindings.findChildViewById(rootView, id);
      if (identifierEditText == null) {
        break missingId;
      }

      id = R.id.identifier_question;
      ImageView identifierQuestion = ViewBindings.findChildViewById(rootView, id);
      if (identifierQuestion == null) {
        break missingId;
      }

      id = R.id.members;
      TextView members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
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

      id = R.id.visibility_content;
      TextView visibilityContent = ViewBindings.findChildViewById(rootView, id);
      if (visibilityContent == null) {
        break missingId;
      }

      id = R.id.visibility_title;
      TextView visibilityTitle = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTitle == null) {
        break missingId;
      }

      // Runs only after all fifteen checks have passed; the root cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new ItemSettingOverviewBinding((ConstraintLayout) rootView, description,
          descriptionEditText, divider, editDescriptionGroup, editIdentifierGroup,
          editNameGroup, icon, identifier, identifierEditText, identifierQuestion,
          members, name, titleEditText, visibilityContent, visibilityTitle);
    }
    // getResourceName turns the numeric id back into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException naming the id, for example "Missing required
    // view with ID: com.evrovik.base:id/title_edit_text".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
