/*
 * Binds the item_work_item_detail_header layout to its eight required children under a
 * ConstraintLayout root. These include property holders, a guideline, a divider and an editable
 * title. inflate builds the tree without attaching it, optionally adds it to the parent, and
 * passes it to bind. bind checks each child in a fixed order and throws on the first one that is
 * absent. Callers then read the public fields, which all come from that one root.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AssigneePropertyHolder;
import com.evrovik.base.widgets.PropertyHolder;

public final class ItemWorkItemDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AssigneePropertyHolder avatarHolder;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final PropertyHolder endTimeHolder;

  /**
   * A Guideline draws nothing, but it is still a View in the tree, so it must be found like any
   * other child or bind fails.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final TextView parentTitle;

  @NonNull
  public final PropertyHolder startTimeHolder;

  @NonNull
  public final PropertyHolder stateHolder;

  /**
   * An editable text field; read what the user typed through getText rather than from a stored
   * copy.
   */
  @NonNull
  public final AppCompatEditText titleEditText;

  private ItemWorkItemDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AssigneePropertyHolder avatarHolder, @NonNull View dividerLine,
      @NonNull PropertyHolder endTimeHolder, @NonNull Guideline guide,
      @NonNull TextView parentTitle, @NonNull PropertyHolder startTimeHolder,
      @NonNull PropertyHolder stateHolder, @NonNull AppCompatEditText titleEditText) {
    this.rootView = rootView;
    this.avatarHolder = avatarHolder;
    this.dividerLine = dividerLine;
    this.endTimeHolder = endTimeHolder;
    this.guide = guide;
    this.parentTitle = parentTitle;
    this.startTimeHolder = startTimeHolder;
    this.stateHolder = stateHolder;
    this.titleEditText = titleEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkItemDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkItemDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_work_item_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkItemDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_holder;
      AssigneePropertyHolder avatarHolder = ViewBindings.findChildViewById(rootView, id);
      if (avatarHolder == null) {
        break missingId;
      }

      // The ids mix camelCase and snake_case. Each one must match its id in the layout exactly, or
      // the lookup returns null and bind throws.
      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.end_time_holder;
      PropertyHolder endTimeHolder = ViewBindings.findChildViewById(rootView, id);
      if (endTimeHolder == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.parentTitle;
      TextView parentTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentTitle == null) {
        break missingId;
      }

      id = R.id.start_time_holder;
      PropertyHolder startTimeHolder = ViewBindings.findChildViewById(rootView, id);
      if (startTimeHolder == null) {
        break missingId;
      }

      id = R.id.state_holder;
      PropertyHolder stateHolder = ViewBindings.findChildViewById(rootView, id);
      if (stateHolder == null) {
        break missingId;
      }

      // Checked last, so if both parentTitle and titleEditText are missing, the message names
      // parentTitle.
      id = R.id.titleEditText;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      // The constructor arguments follow the lookup order, and all eight are non-null when this
      // line runs.
      return new ItemWorkItemDetailHeaderBinding((ConstraintLayout) rootView, avatarHolder,
          dividerLine, endTimeHolder, guide, parentTitle, startTimeHolder, stateHolder,
          titleEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
