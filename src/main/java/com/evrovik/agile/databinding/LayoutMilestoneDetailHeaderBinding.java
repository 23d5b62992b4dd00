/*
 * Wraps the milestone detail header layout in an object that exposes each child view as a typed
 * final field, so callers reach them without repeated lookups. Both inflate methods build the tree
 * from R.layout.layout_milestone_detail_header and hand it to bind, which can also be called
 * directly on a tree inflated elsewhere. bind resolves every child before calling the private
 * constructor, so a binding exists only when all of them were found. Fields are set once in the
 * constructor, tying each binding to one view tree.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;
import com.evrovik.base.widgets.ConstraintInterceptLayout;

public final class LayoutMilestoneDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintInterceptLayout rootView;

  @NonNull
  public final TextView assigneeDescriptionTextView;

  @NonNull
  public final AvatarView assigneeImageView;

  @NonNull
  public final TextView assigneeNameTextView;

  @NonNull
  public final View avatarClick;

  @NonNull
  public final TextView defaultName;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dueClick;

  @NonNull
  public final TextView dueTimeDescriptionTextView;

  @NonNull
  public final ImageView dueTimeIconImageView;

  @NonNull
  public final TextView dueTimeNameTextView;

  @NonNull
  public final Guideline guide;

  /**
   * The same object as rootView and getRoot; bind obtains it by casting the root rather than by
   * looking it up.
   */
  @NonNull
  public final ConstraintInterceptLayout headerRoot;

  @NonNull
  public final TextView parentTitle;

  @NonNull
  public final View stateClick;

  @NonNull
  public final TextView stateDescriptionTextView;

  @NonNull
  public final ImageView stateIconImageView;

  @NonNull
  public final TextView stateNameTextView;

  @NonNull
  public final AppCompatEditText titleEditText;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LayoutMilestoneDetailHeaderBinding(@NonNull ConstraintInterceptLayout rootView,
      @NonNull TextView assigneeDescriptionTextView, @NonNull AvatarView assigneeImageView,
      @NonNull TextView assigneeNameTextView, @NonNull View avatarClick,
      @NonNull TextView defaultName, @NonNull View dividerLine, @NonNull View dueClick,
      @NonNull TextView dueTimeDescriptionTextView, @NonNull ImageView dueTimeIconImageView,
      @NonNull TextView dueTimeNameTextView, @NonNull Guideline guide,
      @NonNull ConstraintInterceptLayout headerRoot, @NonNull TextView parentTitle,
      @NonNull View stateClick, @NonNull TextView stateDescriptionTextView,
      @NonNull ImageView stateIconImageView, @NonNull TextView stateNameTextView,
      @NonNull AppCompatEditText titleEditText) {
    this.rootView = rootView;
    this.assigneeDescriptionTextView = assigneeDescriptionTextView;
    this.assigneeImageView = assigneeImageView;
    this.assigneeNameTextView = assigneeNameTextView;
    this.avatarClick = avatarClick;
    this.defaultName = defaultName;
    this.dividerLine = dividerLine;
    this.dueClick = dueClick;
    this.dueTimeDescriptionTextView = dueTimeDescriptionTextView;
    this.dueTimeIconImageView = dueTimeIconImageView;
    this.dueTimeNameTextView = dueTimeNameTextView;
    this.guide = guide;
    this.headerRoot = headerRoot;
    this.parentTitle = parentTitle;
    this.stateClick = stateClick;
    this.stateDescriptionTextView = stateDescriptionTextView;
    this.stateIconImageView = stateIconImageView;
    this.stateNameTextView = stateNameTextView;
    this.titleEditText = titleEditText;
  }

  /**
   * Returns the root with its concrete type, so callers can use ConstraintInterceptLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintInterceptLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMilestoneDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams for the root, so the root's layout_
    // attributes take effect only once a caller adds it with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMilestoneDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams suited to it. Attaching stays false
    // because inflate would otherwise return the parent instead of the new root, and bind needs
    // the root.
    View root = inflater.inflate(R.layout.layout_milestone_detail_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first missing child is reported, since the lookups run in a fixed order. If both
   * dividerLine and titleEditText are absent, id holds R.id.dividerLine at the break, so the
   * message names dividerLine.
   */
  @NonNull
  public static LayoutMilestoneDetailHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block lets each failed check jump to the throw below with id still holding the
    // failed id, without nested ifs.
    missingId: {
      id = R.id.assigneeDescriptionTextView;
      // findChildViewById gives null for an absent id; a view of another class is not null and
      // fails this assignment with ClassCastException.
      TextView assigneeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (assigneeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.assigneeImageView;
      AvatarView assigneeImageView = ViewBindings.findChildViewById(rootView, id);
      if (assigneeImageView == null) {
        break missingId;
      }

      id = R.id.assigneeNameTextView;
      TextView assigneeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (assigneeNameTextView == null) {
        break missingId;
      }

      id = R.id.avatar_click;
      View avatarClick = ViewBindings.findChildViewById(rootView, id);
      if (avatarClick == null) {
        break missingId;
      }

      id = R.id.default_name;
      TextView defaultName = ViewBindings.findChildViewById(rootView, id);
      if (defaultName == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.due_click;
      View dueClick = ViewBindings.findChildViewById(rootView, id);
      if (dueClick == null) {
        break missingId;
      }

      id = R.id.dueTimeDescriptionTextView;
      TextView dueTimeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.dueTimeIconImageView;
      ImageView dueTimeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeIconImageView == null) {
        break missingId;
      }

      id = R.id.dueTimeNameTextView;
      TextView dueTimeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeNameTextView == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      // There is no lookup and no null check here: a root of any other class throws
      // ClassCastException at this cast instead of the missing-view exception.
      ConstraintInterceptLayout headerRoot = (ConstraintInterceptLayout) rootView;

      id = R.id.parentTitle;
      TextView parentTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentTitle == null) {
        break missingId;
      }

      id = R.id.state_click;
      View stateClick = ViewBindings.findChildViewById(rootView, id);
      if (stateClick == null) {
        break missingId;
      }

      id = R.id.stateDescriptionTextView;
      TextView stateDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.stateIconImageView;
      ImageView stateIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (stateIconImageView == null) {
        break missingId;
      }

      id = R.id.stateNameTextView;
      TextView stateNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateNameTextView == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again here, so rootView and
      // headerRoot are one object.
      return new LayoutMilestoneDetailHeaderBinding((ConstraintInterceptLayout) rootView,
          assigneeDescriptionTextView, assigneeImageView, assigneeNameTextView, avatarClick,
          defaultName, dividerLine, dueClick, dueTimeDescriptionTextView, dueTimeIconImageView,
          dueTimeNameTextView, guide, headerRoot, parentTitle, stateClick, stateDescriptionTextView,
          stateIconImageView, stateNameTextView, titleEditText);
    }
    // getResourceName turns the numeric id into a readable name, such as package:id/titleEditText
    // for the last lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a child thus surfaces as NullPointerException, which is the type that
    // recovery code must catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
