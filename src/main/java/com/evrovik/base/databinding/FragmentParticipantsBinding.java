/*
 * Binds the fragment_participants layout: a LinearLayout root holding an included header, wrapped
 * in its own LayoutSelectorHeaderBinding, and a RecyclerView. Both inflate overloads go through
 * bind, which resolves the header before the list.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentParticipantsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built from the view found under the header id, so the header's views are
   * reached through its fields.
   */
  @NonNull
  public final LayoutSelectorHeaderBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentParticipantsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSelectorHeaderBinding header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent, so bind gets
    // the layout's own root; attaching is done below only when asked.
    View root = inflater.inflate(R.layout.fragment_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParticipantsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is bound before recycler_view is looked up, so anything
      // LayoutSelectorHeaderBinding.bind throws escapes before the list is checked.
      LayoutSelectorHeaderBinding binding_header = LayoutSelectorHeaderBinding.bind(header);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; binding a root of another class throws
      // ClassCastException.
      return new FragmentParticipantsBinding((LinearLayout) rootView, binding_header,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
