/*
 * Gives typed access to the fragment_teams layout: a create button, a ConstraintLayout Group, the
 * team list and a title hint. A Group's visibility setting applies to the views it references.
 * bind resolves the four children in declaration order and stops at the first one missing,
 * throwing with its resource name; otherwise it wraps them together with the ConstraintLayout
 * root. The two inflate methods differ only in whether the new root is added to a parent.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;

/**
 * View binding for R.layout.fragment_teams.
 */
public final class FragmentTeamsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView create;

  @NonNull
  public final Group createGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleHint;

  /**
   * Private, so instances come only from bind, after all four views have been found.
   */
  private FragmentTeamsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView create,
      @NonNull Group createGroup, @NonNull RecyclerView recyclerView, @NonNull TextView titleHint) {
    this.rootView = rootView;
    this.create = create;
    this.createGroup = createGroup;
    this.recyclerView = recyclerView;
    this.titleHint = titleHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root is added to parent only when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_teams, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id names the view that was not found.
    missingId: {
      id = R.id.create;
      TextView create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.create_group;
      // The Group is found by id like any other child view.
      Group createGroup = ViewBindings.findChildViewById(rootView, id);
      if (createGroup == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_hint;
      TextView titleHint = ViewBindings.findChildViewById(rootView, id);
      if (titleHint == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new FragmentTeamsBinding((ConstraintLayout) rootView, create, createGroup,
          recyclerView, titleHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
