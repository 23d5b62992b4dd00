/*
 * Inflates or binds the fragment_old_dashboard layout and keeps final references to its child
 * views so callers skip repeated findViewById lookups. Both inflate overloads end in bind. bind
 * looks up each view by id under the root, checks the five required ones in a fixed order, and
 * throws a NullPointerException naming the first one that is missing. Four views are optional and
 * are stored exactly as found, so they may be null. All fields are set once in the private
 * constructor and never change.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;
import com.evrovik.base.widgets.ExpandableDialog;

public final class FragmentOldDashboardBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the given view to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Optional: bind never checks this lookup, so this is null when the layout has no
   * content_layout; contentScroll, recyclerView and swipeRefresh behave the same and need null
   * checks before use.
   */
  @Nullable
  public final ConstraintLayout contentLayout;

  @Nullable
  public final NestedScrollView contentScroll;

  @NonNull
  public final TextView dashboard;

  @NonNull
  public final TextView dashboardScope;

  @NonNull
  public final ExpandableDialog dashboardsDialog;

  @NonNull
  public final RecyclerView dashboardsRecyclerView;

  @NonNull
  public final TextView fakeDashboard;

  @Nullable
  public final RecyclerView recyclerView;

  @Nullable
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentOldDashboardBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout contentLayout, @Nullable NestedScrollView contentScroll,
      @NonNull TextView dashboard, @NonNull TextView dashboardScope,
      @NonNull ExpandableDialog dashboardsDialog, @NonNull RecyclerView dashboardsRecyclerView,
      @NonNull TextView fakeDashboard, @Nullable RecyclerView recyclerView,
      @Nullable SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contentScroll = contentScroll;
    this.dashboard = dashboard;
    this.dashboardScope = dashboardScope;
    this.dashboardsDialog = dashboardsDialog;
    this.dashboardsRecyclerView = dashboardsRecyclerView;
    this.fakeDashboard = fakeDashboard;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOldDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOldDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the returned view is the layout root, not
    // parent; parent still lets the inflater build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_old_dashboard, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOldDashboardBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // The optional lookups also assign id, but every break comes right after a required lookup,
      // so at the throw id always names a required view.
      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.content_scroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dashboard;
      TextView dashboard = ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        // Example: if dashboard and fake_dashboard are both missing, this first check breaks, so
        // the message names only dashboard.
        break missingId;
      }

      id = R.id.dashboard_scope;
      TextView dashboardScope = ViewBindings.findChildViewById(rootView, id);
      if (dashboardScope == null) {
        break missingId;
      }

      id = R.id.dashboards_dialog;
      ExpandableDialog dashboardsDialog = ViewBindings.findChildViewById(rootView, id);
      if (dashboardsDialog == null) {
        break missingId;
      }

      id = R.id.dashboards_recycler_view;
      RecyclerView dashboardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.fake_dashboard;
      TextView fakeDashboard = ViewBindings.findChildViewById(rootView, id);
      if (fakeDashboard == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);

      return new FragmentOldDashboardBinding((ConstraintLayout) rootView, contentLayout,
          contentScroll, dashboard, dashboardScope, dashboardsDialog, dashboardsRecyclerView,
          fakeDashboard, recyclerView, swipeRefresh);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
