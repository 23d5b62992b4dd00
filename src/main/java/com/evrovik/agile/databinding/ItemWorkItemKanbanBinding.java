/*
 * Wraps the item_work_item_kanban layout, whose only bound child is a work_item view that is
 * itself bound with ItemWorkItemBinding. Binding is nested: this class finds work_item, then hands
 * it to ItemWorkItemBinding.bind, so a failure can come from either level.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

public final class ItemWorkItemKanbanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Inner views are reached through this binding, for example workItem.title.
   */
  @NonNull
  public final ItemWorkItemBinding workItem;

  private ItemWorkItemKanbanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemWorkItemBinding workItem) {
    this.rootView = rootView;
    this.workItem = workItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkItemKanbanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkItemKanbanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_work_item_kanban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkItemKanbanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.work_item;
      View workItem = ViewBindings.findChildViewById(rootView, id);
      if (workItem == null) {
        break missingId;
      }
      // The inner bind searches only below the work_item view and uses that view as both its root
      // and its content. It throws its own NullPointerException for a missing inner child, and
      // ClassCastException if work_item is not a ConstraintLayout.
      ItemWorkItemBinding binding_workItem = ItemWorkItemBinding.bind(workItem);

      return new ItemWorkItemKanbanBinding((ConstraintLayout) rootView, binding_workItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
