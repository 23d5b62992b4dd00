// Generated from res/layout/fragment_kanban_loading.xml, as the view binding compiler would.
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elnonia.ui.kanban.widget.Kanban;
import com.elnonia.ui.widgets.ElnoniaProgressBar;
import com.evrovik.agile.R;
import com.google.android.material.tabs.TabLayout;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Same five views and lookup order as FragmentKanbanBinding, but inflate reads the
 * fragment_kanban_loading layout, so that layout must define all five ids for bind to succeed.
 */
public final class FragmentKanbanLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout swimlanes;

  @NonNull
  public final View divider;

  @NonNull
  public final Kanban kanban;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final ElnoniaProgressBar progressBar;

  private FragmentKanbanLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout swimlanes, @NonNull View divider, @NonNull Kanban kanban, @NonNull Group contentGroup, @NonNull ElnoniaProgressBar progressBar) {
    this.rootView = rootView;
    this.swimlanes = swimlanes;
    this.divider = divider;
    this.kanban = kanban;
    this.contentGroup = contentGroup;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKanbanLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated bare, with no layout params from a container and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKanbanLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches inflate. The root is attached by hand below, and only when
    // asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_kanban_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKanbanLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view just missed. With divider
    // and progressBar both absent, the lookup stops at divider and names it.
    missingId: {
      id = R.id.swimlanes;
      TabLayout swimlanes = ViewBindings.findChildViewById(rootView, id);
      if (swimlanes == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.kanban;
      // The generic lookup casts at assignment, so a view with this id that is not a Kanban throws
      // ClassCastException instead of the missing-view error.
      Kanban kanban = ViewBindings.findChildViewById(rootView, id);
      if (kanban == null) {
        break missingId;
      }
      id = R.id.content_group;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ElnoniaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The root cast fails with ClassCastException if bind is given a view that is not a
      // ConstraintLayout.
      return new FragmentKanbanLoadingBinding((ConstraintLayout) rootView, swimlanes, divider, kanban, contentGroup, progressBar);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
