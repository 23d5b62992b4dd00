/*
 * Wraps the views of fragment_overview for typed access: inflate builds the layout, and bind
 * checks that the list exists before building the holder. The SwipeRefreshLayout root is reachable
 * both through getRoot and as refreshLayout, and both refer to the same object.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.agile.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of R.layout.fragment_overview: the pull-to-refresh root and its list.
 */
public final class FragmentOverviewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView. It is taken by casting the root, not by lookup, because the ID search
   * covers only the root's descendants.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private. bind passes the root twice, once as rootView and once as refreshLayout.
   */
  private FragmentOverviewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is the only view looked up. If it is absent, bind throws and names recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root is the refresh layout itself.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;
      // The cast just before this line has already checked the root's type, so this cast cannot
      // fail.
      return new FragmentOverviewBinding((SwipeRefreshLayout) rootView, recyclerView, refreshLayout);
    }
    // Converts the failing id into package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
