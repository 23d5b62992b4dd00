/*
 * Binds the property filter layout. The inflate methods build the view tree from
 * R.layout.fragment_property_filter and hand its root to bind. bind looks up the divider, the
 * header, the list and the two text buttons by id and keeps them in final fields. bind stops at
 * the first id it cannot find and throws, so any binding it returns holds all five views. The
 * header is kept as its own nested binding rather than as a bare view. getRoot returns the
 * ConstraintLayout that the caller attaches or sets as content.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentPropertyFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LayoutSelectorHeaderBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final TextView sureButton;

  private FragmentPropertyFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull LayoutSelectorHeaderBinding header,
      @NonNull RecyclerView recyclerView, @NonNull TextView resetButton,
      @NonNull TextView sureButton) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.header = header;
    this.recyclerView = recyclerView;
    this.resetButton = resetButton;
    this.sureButton = sureButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropertyFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropertyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attachToParent is true: a non-null parent still supplies the
    // root's layout params, and the attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_property_filter, parent, false);
    // A true attachToParent needs a non-null parent, because parent.addView is called on it
    // directly; attaching happens before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropertyFilterBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; each step sets it just before its lookup, so after a break it
    // names the view that was missing.
    int id;
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header view is wrapped in its own binding here, before the remaining lookups for the
      // list and buttons run.
      LayoutSelectorHeaderBinding headerBinding = LayoutSelectorHeaderBinding.bind(header);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reset_button;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.sure_button;
      TextView sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast expects the layout's root to be a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new FragmentPropertyFilterBinding((ConstraintLayout) rootView, bottomDivider,
          headerBinding, recyclerView, resetButton, sureButton);
    }
    // getResourceName turns the numeric id into its package:id/name form; for example, a missing
    // reset button gives a message ending in id/reset_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
