/*
 * Binds the fragment_work_item_pages_pager layout: inflate creates the views and bind finds four
 * required children by id, two TextViews, a Guideline and a RecyclerView, then stores them with
 * the ConstraintLayout root in final fields; a missing child stops binding with an exception
 * naming its id.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.wiki.R;

public final class FragmentWorkItemPagesPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final TextView count;

  /**
   * A Guideline is a ConstraintLayout positioning helper, yet it is still required, so a layout
   * without it fails in bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentWorkItemPagesPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView add, @NonNull TextView count, @NonNull Guideline guideline,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.add = add;
    this.count = count;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkItemPagesPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the view is neither given container layout params
    // nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkItemPagesPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, comes back and can be bound.
    View root = inflater.inflate(R.layout.fragment_work_item_pages_pager, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkItemPagesPagerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // This id is recycler_view with an underscore, so the layout must use that spelling or
      // binding fails here.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentWorkItemPagesPagerBinding((ConstraintLayout) rootView, add, count,
          guideline, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
