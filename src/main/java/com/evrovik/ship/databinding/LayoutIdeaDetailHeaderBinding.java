/*
 * Binds the layout_idea_detail_header layout under a ConstraintLayout root to typed fields for its
 * property holders, title editor, parent title, divider, guideline and a linear container. One
 * child, include_delete, is an included layout. bind finds its root view and wraps it in a
 * LayoutDeleteHintBinding, so callers reach the delete hint through that nested binding rather
 * than a raw view. Both inflate overloads end in bind, which checks each id in order and throws on
 * the first one absent.
 */
package com.evrovik.ship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.databinding.LayoutDeleteHintBinding;
import com.evrovik.base.widgets.AssigneePropertyHolder;
import com.evrovik.base.widgets.PropertyHolder;
import com.evrovik.ship.R;

public final class LayoutIdeaDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AssigneePropertyHolder avatarHolder;

  /**
   * Typed as a plain View, so any view class under R.id.dividerLine satisfies the lookup.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final Guideline guide;

  /**
   * A nested binding, not a view. Its root is the view found under R.id.include_delete.
   */
  @NonNull
  public final LayoutDeleteHintBinding includeDelete;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView parentTitle;

  @NonNull
  public final PropertyHolder priorityHolder;

  @NonNull
  public final PropertyHolder stateHolder;

  @NonNull
  public final PropertyHolder timeHolder;

  @NonNull
  public final AppCompatEditText titleEditText;

  /**
   * Receives the nested delete-hint binding already built, so the include has been wrapped before
   * any field is assigned.
   */
  private LayoutIdeaDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AssigneePropertyHolder avatarHolder, @NonNull View dividerLine,
      @NonNull Guideline guide, @NonNull LayoutDeleteHintBinding includeDelete,
      @NonNull LinearLayout linearLayout, @NonNull TextView parentTitle,
      @NonNull PropertyHolder priorityHolder, @NonNull PropertyHolder stateHolder,
      @NonNull PropertyHolder timeHolder, @NonNull AppCompatEditText titleEditText) {
    this.rootView = rootView;
    this.avatarHolder = avatarHolder;
    this.dividerLine = dividerLine;
    this.guide = guide;
    this.includeDelete = includeDelete;
    this.linearLayout = linearLayout;
    this.parentTitle = parentTitle;
    this.priorityHolder = priorityHolder;
    this.stateHolder = stateHolder;
    this.timeHolder = timeHolder;
    this.titleEditText = titleEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIdeaDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIdeaDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params for the inflated root.
    // Attaching is left to the check below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_idea_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIdeaDetailHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.avatar_holder;
      AssigneePropertyHolder avatarHolder = ViewBindings.findChildViewById(rootView, id);
      if (avatarHolder == null) {
        break missingId;
      }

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

      // The include is first found as a plain View. The null check comes before the nested bind,
      // so a missing include is reported with this layout's id.
      id = R.id.include_delete;
      View includeDelete = ViewBindings.findChildViewById(rootView, id);
      if (includeDelete == null) {
        break missingId;
      }
      // The nested binding is built mid-sequence, before linear_layout and the later ids are
      // checked. A later missing id still throws, and this nested binding is then dropped with the
      // rest.
      LayoutDeleteHintBinding binding_includeDelete = LayoutDeleteHintBinding.bind(includeDelete);

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.parentTitle;
      TextView parentTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentTitle == null) {
        break missingId;
      }

      id = R.id.priority_holder;
      PropertyHolder priorityHolder = ViewBindings.findChildViewById(rootView, id);
      if (priorityHolder == null) {
        break missingId;
      }

      id = R.id.state_holder;
      PropertyHolder stateHolder = ViewBindings.findChildViewById(rootView, id);
      if (stateHolder == null) {
        break missingId;
      }

      id = R.id.time_holder;
      PropertyHolder timeHolder = ViewBindings.findChildViewById(rootView, id);
      if (timeHolder == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all ten children resolved, so a root
      // of another type fails with a ClassCastException instead of the missing-view message.
      return new LayoutIdeaDetailHeaderBinding((ConstraintLayout) rootView, avatarHolder,
          dividerLine, guide, binding_includeDelete, linearLayout, parentTitle, priorityHolder,
          stateHolder, timeHolder, titleEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
