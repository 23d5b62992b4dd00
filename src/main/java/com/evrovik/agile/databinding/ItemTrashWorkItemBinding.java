/*
 * Binds the trash work item layout, which shows an avatar, two deletion text fields, a divider
 * image, a title and a further text view. Both inflate overloads build from
 * R.layout.item_trash_work_item and end in bind. bind finds each of the six children below the
 * root in field-name order and throws a NullPointerException naming the first one missing, so a
 * returned binding never has a null field.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;

/**
 * Each public field is final and non-null once built, and getRoot gives the ConstraintLayout that
 * contains them all.
 */
public final class ItemTrashWorkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView deletedAt;

  @NonNull
  public final TextView deletedBy;

  @NonNull
  public final ImageView dividerLine;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView workItemDeleteHolder;

  /**
   * Private, so instances come only from bind, after each of its six lookups has passed.
   */
  private ItemTrashWorkItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull TextView deletedAt, @NonNull TextView deletedBy,
      @NonNull ImageView dividerLine, @NonNull TextView title,
      @NonNull TextView workItemDeleteHolder) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.deletedAt = deletedAt;
    this.deletedBy = deletedBy;
    this.dividerLine = dividerLine;
    this.title = title;
    this.workItemDeleteHolder = workItemDeleteHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root's layout_ attributes are not applied as LayoutParams until
   * the caller adds the view with its own.
   */
  @NonNull
  public static ItemTrashWorkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies LayoutParams during inflation, and attaching is done separately by addView,
   * which throws NullPointerException if attachToParent is true while parent is null.
   */
  @NonNull
  public static ItemTrashWorkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trash_work_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrashWorkItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // deleted_at is checked before deleted_by, and work_item_delete_holder is checked last;
    // removing only work_item_delete_holder from the layout lets five lookups pass and fails on
    // the sixth.
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.deleted_at;
      TextView deletedAt = ViewBindings.findChildViewById(rootView, id);
      if (deletedAt == null) {
        break missingId;
      }

      id = R.id.deleted_by;
      TextView deletedBy = ViewBindings.findChildViewById(rootView, id);
      if (deletedBy == null) {
        break missingId;
      }

      id = R.id.divider_line;
      ImageView dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.work_item_delete_holder;
      TextView workItemDeleteHolder = ViewBindings.findChildViewById(rootView, id);
      if (workItemDeleteHolder == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast requires a ConstraintLayout root.
      return new ItemTrashWorkItemBinding((ConstraintLayout) rootView, avatarView, deletedAt,
          deletedBy, dividerLine, title, workItemDeleteHolder);
    }
    // The failing R.id is turned into a resource name such as "com.evrovik.agile:id/deleted_at"
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
