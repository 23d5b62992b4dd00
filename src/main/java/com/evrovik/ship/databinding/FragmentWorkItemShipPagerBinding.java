/*
 * Binds the fragment_work_item_ship_pager layout, whose ConstraintLayout root holds two TextViews,
 * an ExpandableDialog, a LinearLayout and a RecyclerView. inflate creates the layout unattached,
 * adds it to the parent on request, and hands it to bind. bind resolves the five children in a
 * fixed order and returns a binding only when all of them are present. Otherwise it throws with
 * the resource name of the first one missing.
 */
package com.evrovik.ship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.widgets.ExpandableDialog;
import com.evrovik.ship.R;

public final class FragmentWorkItemShipPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final ExpandableDialog addDialog;

  @NonNull
  public final LinearLayout addRelationBy;

  @NonNull
  public final TextView count;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentWorkItemShipPagerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView add, @NonNull ExpandableDialog addDialog, @NonNull LinearLayout addRelationBy, @NonNull TextView count, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.add = add;
    this.addDialog = addDialog;
    this.addRelationBy = addRelationBy;
    this.count = count;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkItemShipPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkItemShipPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_work_item_ship_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkItemShipPagerBinding bind(@NonNull View rootView) {
    // Lookups run add, add_dialog, add_relation_by, count, recycler_view; the first null stops the
    // rest, so a layout lacking both count and recycler_view reports count.
    int id;
    missingId: {
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.add_dialog;
      // findChildViewById is generic, so the result takes the ExpandableDialog type by assignment,
      // and a view with this id of another class fails the cast here.
      ExpandableDialog addDialog = ViewBindings.findChildViewById(rootView, id);
      if (addDialog == null) {
        break missingId;
      }

      id = R.id.add_relation_by;
      LinearLayout addRelationBy = ViewBindings.findChildViewById(rootView, id);
      if (addRelationBy == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentWorkItemShipPagerBinding((ConstraintLayout) rootView, add, addDialog, addRelationBy, count, recyclerView);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
