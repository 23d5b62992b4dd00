/*
 * Binds the fragment_movement layout, whose root is a LinearLayout. bind finds seven required
 * children in a fixed order, among them a nested ConstraintLayout and a FragmentContainerView, and
 * passes them to the private constructor for storage in public final fields. Both inflate
 * overloads end in bind, so a returned binding has every field set, and the first absent id
 * becomes a NullPointerException naming it.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentMovementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView add;

  /**
   * A ConstraintLayout nested under the LinearLayout root, found by id like the leaf views; it is
   * not the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final AppCompatImageView close;

  /**
   * The binding only holds this container view; nothing here adds a fragment to it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final TextView last;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView title;

  private FragmentMovementBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView add,
      @NonNull ConstraintLayout bottomContainer, @NonNull AppCompatImageView close,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull TextView last,
      @NonNull TextView sure, @NonNull TextView title) {
    this.rootView = rootView;
    this.add = add;
    this.bottomContainer = bottomContainer;
    this.close = close;
    this.fragmentContainerView = fragmentContainerView;
    this.last = last;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMovementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMovementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent, so bind gets
    // the layout's own root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_movement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMovementBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order add, bottom_container, close, fragment_container_view, last, sure,
    // title. For example, if close is missing, add and bottom_container are found, id ends at
    // R.id.close, and the message names close.
    missingId: {
      id = R.id.add;
      AppCompatImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.last;
      TextView last = ViewBindings.findChildViewById(rootView, id);
      if (last == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; binding a root of any other class throws
      // ClassCastException.
      return new FragmentMovementBinding((LinearLayout) rootView, add, bottomContainer, close,
          fragmentContainerView, last, sure, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
