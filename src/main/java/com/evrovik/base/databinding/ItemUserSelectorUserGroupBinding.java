/*
 * Exposes the views of the item_user_selector_user_group layout. Under a ConstraintLayout root sit
 * two AppCompatImageViews (check and open), a CheckBox groupCheck, an AvatarView groupIcon and a
 * TextView groupName. Both inflate overloads end in bind, which fetches the five children by id in
 * declaration order and creates the binding only if every lookup returns a view; the first failure
 * throws a NullPointerException naming that id.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.AvatarView;

public final class ItemUserSelectorUserGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView check;

  /**
   * groupCheck is a CheckBox, separate from the check image view; both must be present for bind to
   * succeed.
   */
  @NonNull
  public final CheckBox groupCheck;

  @NonNull
  public final AvatarView groupIcon;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final AppCompatImageView open;

  private ItemUserSelectorUserGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView check, @NonNull CheckBox groupCheck,
      @NonNull AvatarView groupIcon, @NonNull TextView groupName,
      @NonNull AppCompatImageView open) {
    this.rootView = rootView;
    this.check = check;
    this.groupCheck = groupCheck;
    this.groupIcon = groupIcon;
    this.groupName = groupName;
    this.open = open;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserSelectorUserGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserSelectorUserGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_selector_user_group, parent, false);
    // Only reached with attachToParent true, where parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserSelectorUserGroupBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.check;
      AppCompatImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.group_check;
      CheckBox groupCheck = ViewBindings.findChildViewById(rootView, id);
      if (groupCheck == null) {
        break missingId;
      }

      id = R.id.group_icon;
      AvatarView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.open;
      AppCompatImageView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      // All five lookups have succeeded at this point, but a root that is not a ConstraintLayout
      // would still fail on this cast.
      return new ItemUserSelectorUserGroupBinding((ConstraintLayout) rootView, check, groupCheck,
          groupIcon, groupName, open);
    }
    // If group_icon is missing, check and group_check have already passed and id holds group_icon;
    // open is never looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
