/*
 * Gives the workload records screen's toolbar, type_text_view, register_workload and recyclerView
 * as final fields. inflate loads the layout, optionally adds it to parent, and passes it to bind.
 * bind resolves the four ids in a fixed order and either builds the binding or throws for the
 * first id it cannot find.
 */
package com.evrovik.workload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.workload.R;

/**
 * Binding for R.layout.fragment_workload: one object's workload records, with the register button.
 */
public final class FragmentWorkloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView registerWorkload;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private: instances come only from bind, which has already found every argument.
   */
  private FragmentWorkloadBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView typeTextView, @NonNull TextView registerWorkload, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.typeTextView = typeTextView;
    this.registerWorkload = registerWorkload;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_workload, parent, false);
    // The view joins parent before bind runs, so if a lookup then throws, the view is already
    // added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkloadBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed lookup one exit, which builds the error message.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type_text_view;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      id = R.id.register_workload;
      TextView registerWorkload = ViewBindings.findChildViewById(rootView, id);
      if (registerWorkload == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new FragmentWorkloadBinding((LinearLayout) rootView, toolbar, typeTextView, registerWorkload, recyclerView);
    }
    // For example, if only register_workload is absent, id still holds R.id.register_workload
    // here, and the message ends with its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
