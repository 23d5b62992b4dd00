/*
 * Binds layout_home_scaffold_dialog, a ConstraintLayout root with eight TextViews reached through
 * final fields. inflate creates the tree and hands it to bind, which looks up all eight ids in
 * field order and constructs the object only when each is found. Any missing id stops bind with a
 * NullPointerException naming it, so callers can use every field without null checks.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;

public final class LayoutHomeScaffoldDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout because bind casts to
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assigned;

  @NonNull
  public final TextView created;

  @NonNull
  public final TextView mine;

  @NonNull
  public final TextView mineHolder;

  @NonNull
  public final TextView notification;

  @NonNull
  public final TextView participated;

  @NonNull
  public final TextView toDoHolder;

  @NonNull
  public final TextView works;

  /**
   * Private; bind is the only caller and passes views already checked to be non-null.
   */
  private LayoutHomeScaffoldDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assigned, @NonNull TextView created, @NonNull TextView mine,
      @NonNull TextView mineHolder, @NonNull TextView notification, @NonNull TextView participated,
      @NonNull TextView toDoHolder, @NonNull TextView works) {
    this.rootView = rootView;
    this.assigned = assigned;
    this.created = created;
    this.mine = mine;
    this.mineHolder = mineHolder;
    this.notification = notification;
    this.participated = participated;
    this.toDoHolder = toDoHolder;
    this.works = works;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the caller must place getRoot() in a
   * container or window.
   */
  @NonNull
  public static LayoutHomeScaffoldDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeScaffoldDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives the inflated layout root; with a parent and
    // attachToRoot true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.layout_home_scaffold_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeScaffoldDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run assigned, created, mine, mine_holder, notification, participated, to_do_holder,
    // works; if, say, mine and works are both absent, the break happens at mine, so only that id
    // is reported.
    missingId: {
      id = R.id.assigned;
      TextView assigned = ViewBindings.findChildViewById(rootView, id);
      if (assigned == null) {
        break missingId;
      }

      id = R.id.created;
      TextView created = ViewBindings.findChildViewById(rootView, id);
      if (created == null) {
        break missingId;
      }

      id = R.id.mine;
      TextView mine = ViewBindings.findChildViewById(rootView, id);
      if (mine == null) {
        break missingId;
      }

      id = R.id.mine_holder;
      TextView mineHolder = ViewBindings.findChildViewById(rootView, id);
      if (mineHolder == null) {
        break missingId;
      }

      id = R.id.notification;
      TextView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.participated;
      TextView participated = ViewBindings.findChildViewById(rootView, id);
      if (participated == null) {
        break missingId;
      }

      id = R.id.to_do_holder;
      TextView toDoHolder = ViewBindings.findChildViewById(rootView, id);
      if (toDoHolder == null) {
        break missingId;
      }

      id = R.id.works;
      TextView works = ViewBindings.findChildViewById(rootView, id);
      if (works == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new LayoutHomeScaffoldDialogBinding((ConstraintLayout) rootView, assigned, created,
          mine, mineHolder, notification, participated, toDoHolder, works);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
