// Generated from res/layout/fragment_project_scene.xml, as the view binding compiler would.
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.agile.R;
import com.evrovik.base.widgets.ExpandableDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Wraps the views of the fragment_project_scene layout, rooted in a CoordinatorLayout, as typed
 * fields. The inflate overloads build the tree and pass it to bind, which looks up six views in
 * field order and hands them to the private constructor. Every one is required, so a successful
 * bind leaves no field null, and a missing view throws an exception naming the first absent id.
 */
public final class FragmentProjectSceneBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final LinearLayout createWorkItemType;

  /**
   * bind gets this through the generic lookup, so if the view with this id is not an
   * ExpandableDialog, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ExpandableDialog createWorkItem;

  private FragmentProjectSceneBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView, @NonNull FloatingActionButton floatingActionButton, @NonNull LinearLayout createWorkItemType, @NonNull ExpandableDialog createWorkItem) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.floatingActionButton = floatingActionButton;
    this.createWorkItemType = createWorkItemType;
    this.createWorkItem = createWorkItem;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. Attaching is done
    // separately so that the binding's root is the layout root. If attachToParent is true and
    // parent is null, addView throws.
    View root = inflater.inflate(R.layout.fragment_project_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectSceneBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks to the error path with id set to the view just looked up. For
    // example, if recycler_view is missing, id equals R.id.recycler_view and the
    // floating_action_button check never runs.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }
      id = R.id.create_work_item_type;
      LinearLayout createWorkItemType = ViewBindings.findChildViewById(rootView, id);
      if (createWorkItemType == null) {
        break missingId;
      }
      id = R.id.create_work_item;
      ExpandableDialog createWorkItem = ViewBindings.findChildViewById(rootView, id);
      if (createWorkItem == null) {
        break missingId;
      }
      // This is reached only after all six lookups returned non-null. The cast needs the layout
      // root to be a CoordinatorLayout.
      return new FragmentProjectSceneBinding((CoordinatorLayout) rootView, appBarLayout, contentLayout, recyclerView, floatingActionButton, createWorkItemType, createWorkItem);
    }
    // This runs only after a break and turns the stored id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
