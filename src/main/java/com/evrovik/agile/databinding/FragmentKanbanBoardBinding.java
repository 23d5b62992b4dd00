/*
 * Gives typed access to the twenty required child views of the fragment_kanban_board layout, under
 * a ConstraintLayout root. The inflate overloads inflate that layout and pass the result to bind,
 * and bind can also take a view inflated elsewhere. bind looks the children up one at a time in a
 * fixed order, each step recording the id it is about to search for. It either builds the binding
 * from all twenty results or throws naming the first id it could not find. A binding that exists
 * therefore holds a non-null reference in every field, and getRoot returns the same view bind was
 * given.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

public final class FragmentKanbanBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class with this id is accepted; the same holds for
   * contentLayout, dottedLine and titleLayout.
   */
  @NonNull
  public final View bottomSpace;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final TextView createWorkItem;

  @NonNull
  public final ImageView dod;

  @NonNull
  public final View dottedLine;

  @NonNull
  public final TextView entryStatus;

  /**
   * Group is a ConstraintLayout helper, not a container, but it is still a View with an id and is
   * found like the others; newWorkItemTypeSelector is the other one.
   */
  @NonNull
  public final Group newWorkItemAction;

  /**
   * Barrier is likewise a ConstraintLayout helper view and needs only an id to be found.
   */
  @NonNull
  public final Barrier newWorkItemBottom;

  @NonNull
  public final TextView newWorkItemCancel;

  @NonNull
  public final ElnoniaProgressBar newWorkItemLoading;

  @NonNull
  public final LinearLayout newWorkItemSelectType;

  @NonNull
  public final ScrollView newWorkItemSelectTypeScroll;

  @NonNull
  public final Space newWorkItemSpace;

  @NonNull
  public final Button newWorkItemSure;

  @NonNull
  public final EditText newWorkItemTitle;

  @NonNull
  public final AppCompatTextView newWorkItemType;

  @NonNull
  public final Group newWorkItemTypeSelector;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleLayout;

  /**
   * Private, so bind is the only way in, and it passes only non-null views. The argument order
   * must match the order bind uses in its final call.
   */
  private FragmentKanbanBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSpace, @NonNull View contentLayout, @NonNull TextView createWorkItem,
      @NonNull ImageView dod, @NonNull View dottedLine, @NonNull TextView entryStatus,
      @NonNull Group newWorkItemAction, @NonNull Barrier newWorkItemBottom,
      @NonNull TextView newWorkItemCancel, @NonNull ElnoniaProgressBar newWorkItemLoading,
      @NonNull LinearLayout newWorkItemSelectType,
      @NonNull ScrollView newWorkItemSelectTypeScroll, @NonNull Space newWorkItemSpace,
      @NonNull Button newWorkItemSure, @NonNull EditText newWorkItemTitle,
      @NonNull AppCompatTextView newWorkItemType, @NonNull Group newWorkItemTypeSelector,
      @NonNull RecyclerView recyclerView, @NonNull TextView title, @NonNull View titleLayout) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.contentLayout = contentLayout;
    this.createWorkItem = createWorkItem;
    this.dod = dod;
    this.dottedLine = dottedLine;
    this.entryStatus = entryStatus;
    this.newWorkItemAction = newWorkItemAction;
    this.newWorkItemBottom = newWorkItemBottom;
    this.newWorkItemCancel = newWorkItemCancel;
    this.newWorkItemLoading = newWorkItemLoading;
    this.newWorkItemSelectType = newWorkItemSelectType;
    this.newWorkItemSelectTypeScroll = newWorkItemSelectTypeScroll;
    this.newWorkItemSpace = newWorkItemSpace;
    this.newWorkItemSure = newWorkItemSure;
    this.newWorkItemTitle = newWorkItemTitle;
    this.newWorkItemType = newWorkItemType;
    this.newWorkItemTypeSelector = newWorkItemTypeSelector;
    this.recyclerView = recyclerView;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKanbanBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKanbanBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The root is added by hand below only when asked, so attachToParent
    // true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_kanban_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKanbanBoardBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id of that view.
    int id;
    // Twenty lookups run in field order. The first miss jumps past the return with id still
    // holding that view's id, so with bottomSpace and title both absent the message names
    // bottomSpace.
    missingId: {
      id = R.id.bottomSpace;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.createWorkItem;
      // findChildViewById is generic, so the cast to the local's type happens at assignment. A
      // view with the right id but a different class throws ClassCastException here rather than
      // the missing-view error.
      TextView createWorkItem = ViewBindings.findChildViewById(rootView, id);
      if (createWorkItem == null) {
        break missingId;
      }

      id = R.id.dod;
      ImageView dod = ViewBindings.findChildViewById(rootView, id);
      if (dod == null) {
        break missingId;
      }

      // This id is in snake_case while the field keeps the camelCase name, and the new_work_item
      // ids below follow the same pattern.
      id = R.id.dotted_line;
      View dottedLine = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.entryStatus;
      TextView entryStatus = ViewBindings.findChildViewById(rootView, id);
      if (entryStatus == null) {
        break missingId;
      }

      id = R.id.new_work_item_action;
      Group newWorkItemAction = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemAction == null) {
        break missingId;
      }

      id = R.id.new_work_item_bottom;
      Barrier newWorkItemBottom = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemBottom == null) {
        break missingId;
      }

      id = R.id.new_work_item_cancel;
      TextView newWorkItemCancel = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemCancel == null) {
        break missingId;
      }

      id = R.id.new_work_item_loading;
      ElnoniaProgressBar newWorkItemLoading = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemLoading == null) {
        break missingId;
      }

      id = R.id.new_work_item_select_type;
      LinearLayout newWorkItemSelectType = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemSelectType == null) {
        break missingId;
      }

      // Found on its own even though its name pairs it with newWorkItemSelectType; the lookup does
      // not check that one contains the other.
      id = R.id.new_work_item_select_type_scroll;
      ScrollView newWorkItemSelectTypeScroll = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemSelectTypeScroll == null) {
        break missingId;
      }

      id = R.id.new_work_item_space;
      Space newWorkItemSpace = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemSpace == null) {
        break missingId;
      }

      id = R.id.new_work_item_sure;
      Button newWorkItemSure = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemSure == null) {
        break missingId;
      }

      id = R.id.new_work_item_title;
      EditText newWorkItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemTitle == null) {
        break missingId;
      }

      id = R.id.new_work_item_type;
      // Requested as AppCompatTextView rather than plain TextView, so a platform TextView with
      // this id would fail the assignment.
      AppCompatTextView newWorkItemType = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemType == null) {
        break missingId;
      }

      id = R.id.new_work_item_type_selector;
      Group newWorkItemTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (newWorkItemTypeSelector == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when it is not a ConstraintLayout, even after
      // all twenty children were found.
      return new FragmentKanbanBoardBinding((ConstraintLayout) rootView, bottomSpace, contentLayout,
          createWorkItem, dod, dottedLine, entryStatus, newWorkItemAction, newWorkItemBottom,
          newWorkItemCancel, newWorkItemLoading, newWorkItemSelectType, newWorkItemSelectTypeScroll,
          newWorkItemSpace, newWorkItemSure, newWorkItemTitle, newWorkItemType,
          newWorkItemTypeSelector, recyclerView, title, titleLayout);
    }
    // Reached only through a break. getResourceName turns the int id into a full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
