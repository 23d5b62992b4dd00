/*
 * Binds the layout_ticket_detail_header layout to typed fields for its holders, title editor,
 * divider, guideline, nested delete-hint binding and root. The root is a ConstraintInterceptLayout
 * and appears twice: privately as rootView for getRoot and publicly as headerRoot, both pointing
 * at the same view. Inflation ends in bind, which checks each child id in order and throws, naming
 * the first one absent. The included delete_include view is wrapped in its own
 * LayoutDeleteHintBinding as soon as it is found.
 */
package com.evrovik.ship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.databinding.LayoutDeleteHintBinding;
import com.evrovik.base.widgets.AssigneePropertyHolder;
import com.evrovik.base.widgets.ConstraintInterceptLayout;
import com.evrovik.base.widgets.PropertyHolder;
import com.evrovik.ship.R;

public final class LayoutTicketDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintInterceptLayout rootView;

  @NonNull
  public final AssigneePropertyHolder avatarHolder;

  @NonNull
  public final LayoutDeleteHintBinding deleteInclude;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final Guideline guide;

  /**
   * The same object as rootView. bind takes it from the root by cast instead of looking it up by
   * id.
   */
  @NonNull
  public final ConstraintInterceptLayout headerRoot;

  @NonNull
  public final PropertyHolder priorityHolder;

  @NonNull
  public final PropertyHolder solutionHolder;

  @NonNull
  public final PropertyHolder stateHolder;

  @NonNull
  public final AppCompatEditText titleEditText;

  private LayoutTicketDetailHeaderBinding(@NonNull ConstraintInterceptLayout rootView,
      @NonNull AssigneePropertyHolder avatarHolder,
      @NonNull LayoutDeleteHintBinding deleteInclude, @NonNull View dividerLine,
      @NonNull Guideline guide, @NonNull ConstraintInterceptLayout headerRoot,
      @NonNull PropertyHolder priorityHolder, @NonNull PropertyHolder solutionHolder,
      @NonNull PropertyHolder stateHolder, @NonNull AppCompatEditText titleEditText) {
    this.rootView = rootView;
    this.avatarHolder = avatarHolder;
    this.deleteInclude = deleteInclude;
    this.dividerLine = dividerLine;
    this.guide = guide;
    this.headerRoot = headerRoot;
    this.priorityHolder = priorityHolder;
    this.solutionHolder = solutionHolder;
    this.stateHolder = stateHolder;
    this.titleEditText = titleEditText;
  }

  @Override
  @NonNull
  public ConstraintInterceptLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTicketDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTicketDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only shapes the root's layout params. Attaching happens
    // below and calls addView on parent directly, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_ticket_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTicketDetailHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.avatar_holder;
      AssigneePropertyHolder avatarHolder = ViewBindings.findChildViewById(rootView, id);
      if (avatarHolder == null) {
        break missingId;
      }

      id = R.id.delete_include;
      // Found as a plain View and null-checked before wrapping, so a missing include is reported
      // with this layout's id rather than reaching the nested bind.
      View deleteInclude = ViewBindings.findChildViewById(rootView, id);
      if (deleteInclude == null) {
        break missingId;
      }
      LayoutDeleteHintBinding binding_deleteInclude = LayoutDeleteHintBinding.bind(deleteInclude);

      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      // The root is this field, so there is no id lookup or null check. The cast runs before
      // priority_holder and the later ids are checked. A root of the wrong type therefore throws
      // ClassCastException here even if a later child is also missing.
      ConstraintInterceptLayout headerRoot = (ConstraintInterceptLayout) rootView;

      id = R.id.priority_holder;
      PropertyHolder priorityHolder = ViewBindings.findChildViewById(rootView, id);
      if (priorityHolder == null) {
        break missingId;
      }

      id = R.id.solution_holder;
      PropertyHolder solutionHolder = ViewBindings.findChildViewById(rootView, id);
      if (solutionHolder == null) {
        break missingId;
      }

      id = R.id.state_holder;
      PropertyHolder stateHolder = ViewBindings.findChildViewById(rootView, id);
      if (stateHolder == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      // This is the same cast as headerRoot above, so both fields end up referencing the one root
      // view.
      return new LayoutTicketDetailHeaderBinding((ConstraintInterceptLayout) rootView, avatarHolder,
          binding_deleteInclude, dividerLine, guide, headerRoot, priorityHolder, solutionHolder,
          stateHolder, titleEditText);
    }
    // Only reached through a break. id still holds the last id assigned, which is the first one
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
