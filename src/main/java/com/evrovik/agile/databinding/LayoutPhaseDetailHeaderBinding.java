/*
 * Wraps the phase detail header layout, exposing each child view as a final typed field, among
 * them a SeekProgressBar and the start time and due time views next to the assignee views. Both
 * inflate methods produce the tree from R.layout.layout_phase_detail_header and pass it to bind,
 * which is also usable on a tree built elsewhere. bind finds every child below the root before the
 * private constructor runs, so a returned binding never holds a null field. A tree lacking any
 * child yields an exception instead of a binding. headerRoot and the root are the same object,
 * obtained by casting.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;
import com.evrovik.base.widgets.ConstraintInterceptLayout;
import com.evrovik.base.widgets.SeekProgressBar;

public final class LayoutPhaseDetailHeaderBinding implements ViewBinding {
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
  public final View dueTimeClick;

  @NonNull
  public final TextView dueTimeDescriptionTextView;

  @NonNull
  public final ImageView dueTimeIconImageView;

  @NonNull
  public final TextView dueTimeNameTextView;

  /**
   * Not a separate child: bind fills it by casting the root, so it is the very object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintInterceptLayout headerRoot;

  @NonNull
  public final TextView parentTitle;

  @NonNull
  public final SeekProgressBar progressBar;

  @NonNull
  public final View startTimeClick;

  @NonNull
  public final TextView startTimeDescriptionTextView;

  @NonNull
  public final ImageView startTimeIconImageView;

  @NonNull
  public final TextView startTimeNameTextView;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final View verticalDividerView;

  @NonNull
  public final View verticalDividerView2;

  /**
   * Reachable only through bind, which has already checked every argument for null.
   */
  private LayoutPhaseDetailHeaderBinding(@NonNull ConstraintInterceptLayout rootView,
      @NonNull TextView assigneeDescriptionTextView, @NonNull AvatarView assigneeImageView,
      @NonNull TextView assigneeNameTextView, @NonNull View avatarClick,
      @NonNull TextView defaultName, @NonNull View dividerLine, @NonNull View dueTimeClick,
      @NonNull TextView dueTimeDescriptionTextView, @NonNull ImageView dueTimeIconImageView,
      @NonNull TextView dueTimeNameTextView, @NonNull ConstraintInterceptLayout headerRoot,
      @NonNull TextView parentTitle, @NonNull SeekProgressBar progressBar,
      @NonNull View startTimeClick, @NonNull TextView startTimeDescriptionTextView,
      @NonNull ImageView startTimeIconImageView, @NonNull TextView startTimeNameTextView,
      @NonNull AppCompatEditText titleEditText, @NonNull View verticalDividerView,
      @NonNull View verticalDividerView2) {
    this.rootView = rootView;
    this.assigneeDescriptionTextView = assigneeDescriptionTextView;
    this.assigneeImageView = assigneeImageView;
    this.assigneeNameTextView = assigneeNameTextView;
    this.avatarClick = avatarClick;
    this.defaultName = defaultName;
    this.dividerLine = dividerLine;
    this.dueTimeClick = dueTimeClick;
    this.dueTimeDescriptionTextView = dueTimeDescriptionTextView;
    this.dueTimeIconImageView = dueTimeIconImageView;
    this.dueTimeNameTextView = dueTimeNameTextView;
    this.headerRoot = headerRoot;
    this.parentTitle = parentTitle;
    this.progressBar = progressBar;
    this.startTimeClick = startTimeClick;
    this.startTimeDescriptionTextView = startTimeDescriptionTextView;
    this.startTimeIconImageView = startTimeIconImageView;
    this.startTimeNameTextView = startTimeNameTextView;
    this.titleEditText = titleEditText;
    this.verticalDividerView = verticalDividerView;
    this.verticalDividerView2 = verticalDividerView2;
  }

  /**
   * Typed as ConstraintInterceptLayout rather than View, matching the cast that bind applies to
   * the root.
   */
  @Override
  @NonNull
  public ConstraintInterceptLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhaseDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no LayoutParams from a container; whoever adds
    // it later has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhaseDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller asks to attach. With true, inflate would hand
    // back the parent instead of the new root, and bind must receive the header root itself.
    View root = inflater.inflate(R.layout.layout_phase_detail_header, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; the root goes in as the last
      // child, using the LayoutParams built during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow a fixed order ending with verticalDividerView2, and the first miss stops the
   * rest. With both progress_bar and titleEditText absent, id holds R.id.progress_bar at the
   * break, so only progress_bar is named.
   */
  @NonNull
  public static LayoutPhaseDetailHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.assigneeDescriptionTextView;
      // findChildViewById returns null for an absent id; a view of the wrong class is not null and
      // fails this assignment with ClassCastException instead.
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

      id = R.id.due_time_click;
      View dueTimeClick = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeClick == null) {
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

      // headerRoot costs no lookup and has no missing-id check; a root of another class fails this
      // cast with ClassCastException.
      ConstraintInterceptLayout headerRoot = (ConstraintInterceptLayout) rootView;

      id = R.id.parentTitle;
      TextView parentTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentTitle == null) {
        break missingId;
      }

      // The field name differs from the id, so the layout must keep the snake_case id progress_bar
      // for this lookup to succeed.
      id = R.id.progress_bar;
      SeekProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.start_time_click;
      View startTimeClick = ViewBindings.findChildViewById(rootView, id);
      if (startTimeClick == null) {
        break missingId;
      }

      id = R.id.startTimeDescriptionTextView;
      TextView startTimeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.startTimeIconImageView;
      ImageView startTimeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeIconImageView == null) {
        break missingId;
      }

      id = R.id.startTimeNameTextView;
      TextView startTimeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeNameTextView == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.verticalDividerView;
      View verticalDividerView = ViewBindings.findChildViewById(rootView, id);
      if (verticalDividerView == null) {
        break missingId;
      }

      // This is the last lookup. Both divider views are required, so a layout that keeps only
      // verticalDividerView still fails here.
      id = R.id.verticalDividerView2;
      View verticalDividerView2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalDividerView2 == null) {
        break missingId;
      }

      // Only reached after every check passed. The root is cast once more for the constructor, so
      // rootView and headerRoot share one object.
      return new LayoutPhaseDetailHeaderBinding((ConstraintInterceptLayout) rootView,
          assigneeDescriptionTextView, assigneeImageView, assigneeNameTextView, avatarClick,
          defaultName, dividerLine, dueTimeClick, dueTimeDescriptionTextView, dueTimeIconImageView,
          dueTimeNameTextView, headerRoot, parentTitle, progressBar, startTimeClick,
          startTimeDescriptionTextView, startTimeIconImageView, startTimeNameTextView, titleEditText,
          verticalDividerView, verticalDividerView2);
    }
    // id still holds the failed lookup's id; getResourceName renders it as package:type/name, for
    // example package:id/verticalDividerView2.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent child is reported as NullPointerException even though nothing null was
    // dereferenced, so recovery code has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
