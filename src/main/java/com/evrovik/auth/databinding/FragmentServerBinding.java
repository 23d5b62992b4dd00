/*
 * Binds the eight child views of the fragment_server layout, including the address input and its
 * ScopeIndicator, to typed final fields. Both inflate methods inflate that layout and hand its
 * root to bind, which can also be called on an existing tree. bind checks the ids in a fixed order
 * and builds the binding only if every view is found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.evrovik.base.widgets.ScopeIndicator;

public final class FragmentServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final ScopeIndicator addressIndicator;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView next;

  @NonNull
  public final CheckBox protocolCheckBox;

  @NonNull
  public final TextView protocolText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleHint;

  /**
   * Private, so bind is the only way to obtain an instance, and every stored view has passed its
   * null check.
   */
  private FragmentServerBinding(@NonNull ConstraintLayout rootView, @NonNull EditText address,
      @NonNull ScopeIndicator addressIndicator, @NonNull ImageView logo, @NonNull TextView next,
      @NonNull CheckBox protocolCheckBox, @NonNull TextView protocolText, @NonNull TextView title,
      @NonNull TextView titleHint) {
    this.rootView = rootView;
    this.address = address;
    this.addressIndicator = addressIndicator;
    this.logo = logo;
    this.next = next;
    this.protocolCheckBox = protocolCheckBox;
    this.protocolText = protocolText;
    this.title = title;
    this.titleHint = titleHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the caller adds the
    // root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root rather than the parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup lets the break report the view that failed; with address
      // present but address_indicator absent, the message names address_indicator.
      id = R.id.address;
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_indicator;
      ScopeIndicator addressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (addressIndicator == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.protocol_check_box;
      CheckBox protocolCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (protocolCheckBox == null) {
        break missingId;
      }

      id = R.id.protocol_text;
      TextView protocolText = ViewBindings.findChildViewById(rootView, id);
      if (protocolText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_hint;
      TextView titleHint = ViewBindings.findChildViewById(rootView, id);
      if (titleHint == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentServerBinding((ConstraintLayout) rootView, address, addressIndicator, logo,
          next, protocolCheckBox, protocolText, title, titleHint);
    }
    // Only reached through a break; converts the numeric id to its resource name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
