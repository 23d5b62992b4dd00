/*
 * Binds the layout_input_add_work_item_area layout: a ConstraintLayout root holding a Flow helper,
 * an edit field, an image view, a LinearLayout and three text views. inflate builds the tree and
 * passes it to bind. bind resolves the seven children by id in declaration order and returns a
 * holder only when each is found; otherwise it throws naming the first absent id.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

public final class LayoutInputAddWorkItemAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references without drawing
   * itself, yet it is still a required child here.
   */
  @NonNull
  public final Flow actionFlow;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView choose;

  @NonNull
  public final AppCompatEditText editAdd;

  @NonNull
  public final AppCompatImageView iconSearch;

  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final TextView sure;

  private LayoutInputAddWorkItemAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Flow actionFlow, @NonNull TextView cancel, @NonNull TextView choose,
      @NonNull AppCompatEditText editAdd, @NonNull AppCompatImageView iconSearch,
      @NonNull LinearLayout relativeLayout, @NonNull TextView sure) {
    this.rootView = rootView;
    this.actionFlow = actionFlow;
    this.cancel = cancel;
    this.choose = choose;
    this.editAdd = editAdd;
    this.iconSearch = iconSearch;
    this.relativeLayout = relativeLayout;
    this.sure = sure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputAddWorkItemAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Callers get an unattached root with no parent-derived LayoutParams; use the three-argument
    // overload when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputAddWorkItemAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_input_add_work_item_area, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputAddWorkItemAreaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // action_flow is checked first, so if it and any later view are missing, the message names
      // action_flow.
      id = R.id.action_flow;
      Flow actionFlow = ViewBindings.findChildViewById(rootView, id);
      if (actionFlow == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.choose;
      TextView choose = ViewBindings.findChildViewById(rootView, id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.edit_add;
      AppCompatEditText editAdd = ViewBindings.findChildViewById(rootView, id);
      if (editAdd == null) {
        break missingId;
      }

      id = R.id.icon_search;
      AppCompatImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all seven lookups succeed.
      return new LayoutInputAddWorkItemAreaBinding((ConstraintLayout) rootView, actionFlow, cancel,
          choose, editAdd, iconSearch, relativeLayout, sure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
