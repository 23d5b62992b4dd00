/*
 * Wraps the item_user_selector_department layout in an object that exposes its views as public
 * final fields: a ConstraintLayout root with three AppCompatImageViews (check, open, teamIcon) and
 * a teamName TextView. The short inflate overload forwards with no parent and no attach, while the
 * full one inflates and optionally adds the root to the parent; both finish in bind. bind resolves
 * the four ids one after another and fails with a NullPointerException naming the first id it
 * cannot resolve, so a binding is never built with a null view.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class ItemUserSelectorDepartmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView check;

  @NonNull
  public final AppCompatImageView open;

  @NonNull
  public final AppCompatImageView teamIcon;

  @NonNull
  public final TextView teamName;

  private ItemUserSelectorDepartmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView check, @NonNull AppCompatImageView open,
      @NonNull AppCompatImageView teamIcon, @NonNull TextView teamName) {
    this.rootView = rootView;
    this.check = check;
    this.open = open;
    this.teamIcon = teamIcon;
    this.teamName = teamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserSelectorDepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout parameters from, so the root's
    // XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserSelectorDepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_selector_department, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserSelectorDepartmentBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.check;
      AppCompatImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.open;
      AppCompatImageView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.team_icon;
      AppCompatImageView teamIcon = ViewBindings.findChildViewById(rootView, id);
      if (teamIcon == null) {
        break missingId;
      }

      id = R.id.team_name;
      TextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ItemUserSelectorDepartmentBinding((ConstraintLayout) rootView, check, open,
          teamIcon, teamName);
    }
    // id holds the last id assigned before the break; for example, with check found but open
    // missing, the message names open and team_icon is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
