package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrovik.agile.R;

/**
 * Binds fragment_project_scene. All five child views are required, and the first one not found
 * aborts the bind.
 */
public final class FragmentProjectSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group createWorkItem;

  @NonNull
  public final Space createWorkItemSpace;

  @NonNull
  public final LinearLayout createWorkItemType;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentProjectSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group createWorkItem, @NonNull Space createWorkItemSpace,
      @NonNull LinearLayout createWorkItemType,
      @NonNull FloatingActionButton floatingActionButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.createWorkItem = createWorkItem;
    this.createWorkItemSpace = createWorkItemSpace;
    this.createWorkItemType = createWorkItemType;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself, so it is added at most once. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_project_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectSceneBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported below.
    int id;
    // Each break leaves id at the failing lookup, so the thrown message names that view and not a
    // later one.
    missingId: {
      id = R.id.create_work_item;
      Group createWorkItem = rootView.findViewById(id);
      if (createWorkItem == null) {
        break missingId;
      }

      id = R.id.create_work_item_space;
      Space createWorkItemSpace = rootView.findViewById(id);
      if (createWorkItemSpace == null) {
        break missingId;
      }

      id = R.id.create_work_item_type;
      LinearLayout createWorkItemType = rootView.findViewById(id);
      if (createWorkItemType == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

      // findViewById searches rootView and all its descendants, and the first view carrying this
      // id is returned.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentProjectSceneBinding((ConstraintLayout) rootView, createWorkItem,
          createWorkItemSpace, createWorkItemType, floatingActionButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
