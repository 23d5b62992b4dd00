package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.evrovik.agile.R;
import com.elnonia.ui.kanban.widget.Kanban;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

/**
 * Binding for R.layout.fragment_kanban. contentGroup, kanban and progressBar are required.
 * divider, guideline, navigationLayout, navigationLayoutContainer and swimlanes may be null and
 * need a null check before use.
 */
public final class FragmentKanbanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group contentGroup;

  @Nullable
  public final View divider;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final Kanban kanban;

  @Nullable
  public final LinearLayout navigationLayout;

  @Nullable
  public final ScrollView navigationLayoutContainer;

  @NonNull
  public final ElnoniaProgressBar progressBar;

  @Nullable
  public final TabLayout swimlanes;

  private FragmentKanbanBinding(@NonNull ConstraintLayout rootView, @NonNull Group contentGroup,
      @Nullable View divider, @Nullable Guideline guideline, @NonNull Kanban kanban,
      @Nullable LinearLayout navigationLayout, @Nullable ScrollView navigationLayoutContainer,
      @NonNull ElnoniaProgressBar progressBar, @Nullable TabLayout swimlanes) {
    this.rootView = rootView;
    this.contentGroup = contentGroup;
    this.divider = divider;
    this.guideline = guideline;
    this.kanban = kanban;
    this.navigationLayout = navigationLayout;
    this.navigationLayoutContainer = navigationLayoutContainer;
    this.progressBar = progressBar;
    this.swimlanes = swimlanes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKanbanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKanbanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root is bound first and added only on request. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_kanban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKanbanBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id of that view.
    int id;
    // id follows only the required lookups, so the exception names the first missing required view
    // and never an optional one.
    missingId: {
      id = R.id.content_group;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      // Optional lookups neither set id nor break out. A missing view leaves its field null
      // instead of failing bind.
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);

      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.kanban;
      Kanban kanban = ViewBindings.findChildViewById(rootView, id);
      if (kanban == null) {
        break missingId;
      }

      LinearLayout navigationLayout = ViewBindings.findChildViewById(rootView,
          R.id.navigation_layout);

      ScrollView navigationLayoutContainer = ViewBindings.findChildViewById(rootView,
          R.id.navigation_layout_container);

      id = R.id.progress_bar;
      // Each lookup casts to the declared type. A view with this id but another class throws
      // ClassCastException rather than breaking out.
      ElnoniaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      TabLayout swimlanes = ViewBindings.findChildViewById(rootView, R.id.swimlanes);

      // The root must be a ConstraintLayout, or this cast throws.
      return new FragmentKanbanBinding((ConstraintLayout) rootView, contentGroup, divider, guideline,
          kanban, navigationLayout, navigationLayoutContainer, progressBar, swimlanes);
    }
    // getResourceName gives the "package:type/name" form, for example something like
    // "...:id/kanban", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
