/*
 * Gives typed access to the views of the project setting overview layout, so callers read fields
 * instead of calling findViewById repeatedly. Both inflate overloads build the tree from
 * R.layout.item_project_setting_overview and pass its root to bind. bind looks up every required
 * child id in a fixed order and wraps the nested introduction layout in its own
 * LayoutProjectIntroductionBinding before it calls the private constructor. bind either returns an
 * object whose every field is non-null or throws before any object exists, and the exception names
 * the first id it could not find.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

/**
 * Every field is final and set once in the private constructor, so a binding keeps the same views
 * for its whole life, and a fresh inflation needs a fresh binding.
 */
public final class ItemProjectSettingOverviewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the passed view to ConstraintLayout to fill it, so a
   * root of another type fails with ClassCastException once every lookup has passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final View divider;

  /**
   * These three groups are ConstraintLayouts nested under the root, and bind looks each one up by
   * its own id just as it does a leaf view.
   */
  @NonNull
  public final ConstraintLayout editDescriptionGroup;

  @NonNull
  public final ConstraintLayout editIdentifierGroup;

  @NonNull
  public final ConstraintLayout editNameGroup;

  @NonNull
  public final RadioButton hybrid;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView identifier;

  @NonNull
  public final AppCompatEditText identifierEditText;

  @NonNull
  public final ImageView identifierQuestion;

  @NonNull
  public final RadioButton kanban;

  @NonNull
  public final TextView members;

  @NonNull
  public final TextView name;

  @NonNull
  public final RadioButton scrum;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextView type;

  @NonNull
  public final Group typeGroup;

  /**
   * typeIntroduction and typeIntroductionContent have separate ids and are looked up separately,
   * so finding one does not mean the other is present.
   */
  @NonNull
  public final FrameLayout typeIntroduction;

  /**
   * This field holds a binding rather than a view: bind finds the view with id
   * type_introduction_content and wraps it, so the included layout's inner views are reached
   * through this object.
   */
  @NonNull
  public final LayoutProjectIntroductionBinding typeIntroductionContent;

  @NonNull
  public final ImageView typeQuestion;

  @NonNull
  public final RadioGroup typeRadioGroup;

  @NonNull
  public final TextView visibilityContent;

  @NonNull
  public final TextView visibilityTitle;

  @NonNull
  public final RadioButton waterFall;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * its null check when it arrives here.
   */
  private ItemProjectSettingOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull AppCompatEditText descriptionEditText,
      @NonNull View divider, @NonNull ConstraintLayout editDescriptionGroup,
      @NonNull ConstraintLayout editIdentifierGroup, @NonNull ConstraintLayout editNameGroup,
      @NonNull RadioButton hybrid, @NonNull ImageView icon, @NonNull TextView identifier,
      @NonNull AppCompatEditText identifierEditText, @NonNull ImageView identifierQuestion,
      @NonNull RadioButton kanban, @NonNull TextView members, @NonNull TextView name,
      @NonNull RadioButton scrum, @NonNull AppCompatEditText titleEditText, @NonNull TextView type,
      @NonNull Group typeGroup, @NonNull FrameLayout typeIntroduction,
      @NonNull LayoutProjectIntroductionBinding typeIntroductionContent,
      @NonNull ImageView typeQuestion, @NonNull RadioGroup typeRadioGroup,
      @NonNull TextView visibilityContent, @NonNull TextView visibilityTitle,
      @NonNull RadioButton waterFall) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionEditText = descriptionEditText;
    this.divider = divider;
    this.editDescriptionGroup = editDescriptionGroup;
    this.editIdentifierGroup = editIdentifierGroup;
    this.editNameGroup = editNameGroup;
    this.hybrid = hybrid;
    this.icon = icon;
    this.identifier = identifier;
    this.identifierEditText = identifierEditText;
    this.identifierQuestion = identifierQuestion;
    this.kanban = kanban;
    this.members = members;
    this.name = name;
    this.scrum = scrum;
    this.titleEditText = titleEditText;
    this.type = type;
    this.typeGroup = typeGroup;
    this.typeIntroduction = typeIntroduction;
    this.typeIntroductionContent = typeIntroductionContent;
    this.typeQuestion = typeQuestion;
    this.typeRadioGroup = typeRadioGroup;
    this.visibilityContent = visibilityContent;
    this.visibilityTitle = visibilityTitle;
    this.waterFall = waterFall;
  }

  /**
   * Declares ConstraintLayout instead of plain View, so callers can use layout-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams;
   * the caller supplies those when it adds the view.
   */
  @NonNull
  public static ItemProjectSettingOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater but always with attachToParent false, so the root gets
   * LayoutParams built from parent while attaching stays under this method's control.
   */
  @NonNull
  public static ItemProjectSettingOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_project_setting_overview, parent, false);
    // parent must be non-null here, since addView is called on it directly; with attachToParent
    // true and parent null this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that is already inflated from this layout; each lookup searches the children
   * of rootView rather than rootView itself, so every id must sit below the root.
   */
  @NonNull
  public static ItemProjectSettingOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field-name order and stop at the first null: if both divider and icon were
    // absent, divider is checked first and is the only one reported.
    missingId: {
      // id is reassigned before each lookup so that on break it holds exactly the id that failed;
      // moving a lookup without moving its assignment would report the wrong view.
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

      id = R.id.hybrid;
      RadioButton hybrid = ViewBindings.findChildViewById(rootView, id);
      if (hybrid == null) {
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

      id = R.id.kanban;
      RadioButton kanban = ViewBindings.findChildViewById(rootView, id);
      if (kanban == null) {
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

      id = R.id.scrum;
      RadioButton scrum = ViewBindings.findChildViewById(rootView, id);
      if (scrum == null) {
        break missingId;
      }

      id = R.id.title_edit_text;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_group;
      Group typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.type_introduction;
      FrameLayout typeIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (typeIntroduction == null) {
        break missingId;
      }

      id = R.id.type_introduction_content;
      // Found as a plain View because the id marks an included layout; the null check comes first
      // so the nested bind on the next line is never handed null.
      View typeIntroductionContent = ViewBindings.findChildViewById(rootView, id);
      if (typeIntroductionContent == null) {
        break missingId;
      }
      // The nested binding maps the included layout's own children, and the constructor stores
      // this wrapper rather than the raw view found above.
      LayoutProjectIntroductionBinding binding_typeIntroductionContent = LayoutProjectIntroductionBinding.bind(typeIntroductionContent);

      id = R.id.type_question;
      ImageView typeQuestion = ViewBindings.findChildViewById(rootView, id);
      if (typeQuestion == null) {
        break missingId;
      }

      id = R.id.type_radio_group;
      RadioGroup typeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeRadioGroup == null) {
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

      id = R.id.water_fall;
      RadioButton waterFall = ViewBindings.findChildViewById(rootView, id);
      if (waterFall == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded; the cast assumes the layout's root is
      // a ConstraintLayout.
      return new ItemProjectSettingOverviewBinding((ConstraintLayout) rootView, description,
          descriptionEditText, divider, editDescriptionGroup, editIdentifierGroup, editNameGroup,
          hybrid, icon, identifier, identifierEditText, identifierQuestion, kanban, members, name,
          scrum, titleEditText, type, typeGroup, typeIntroduction, binding_typeIntroductionContent,
          typeQuestion, typeRadioGroup, visibilityContent, visibilityTitle, waterFall);
    }
    // id still holds the R.id value that failed, so the name reads like
    // "com.evrovik.agile:id/description".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the method's @NonNull result true; the message
    // carries the resource name resolved on the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
