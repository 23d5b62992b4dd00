/*
 * Binds the twelve child views of the fragment_setup_team layout, among them account and password
 * inputs with their ScopeIndicators, to typed final fields. The inflate methods inflate that
 * layout and hand its root to bind; bind can also take a tree that already exists. Lookups run in
 * a fixed order that ends with title, radio, service_protocol and privacy_protocol, and the
 * private constructor is called only when all twelve succeed. Otherwise bind throws a
 * NullPointerException naming the first missing id in that order.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.evrovik.base.widgets.ScopeIndicator;

public final class FragmentSetupTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final ScopeIndicator accountIndicator;

  @NonNull
  public final TextView finish;

  /**
   * A ConstraintLayout Guideline is an invisible positioning helper, but bind still demands it by
   * id.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final EditText password;

  @NonNull
  public final ScopeIndicator passwordIndicator;

  @NonNull
  public final ImageView passwordVisibility;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton radio;

  @NonNull
  public final TextView serviceProtocol;

  @NonNull
  public final TextView privacyProtocol;

  /**
   * Reached only from bind once all twelve lookups have succeeded, so none of the stored fields is
   * null.
   */
  private FragmentSetupTeamBinding(@NonNull ConstraintLayout rootView, @NonNull EditText account,
      @NonNull ScopeIndicator accountIndicator, @NonNull TextView finish,
      @NonNull Guideline guideline, @NonNull ImageView logo, @NonNull EditText password,
      @NonNull ScopeIndicator passwordIndicator, @NonNull ImageView passwordVisibility,
      @NonNull TextView title, @NonNull RadioButton radio, @NonNull TextView serviceProtocol,
      @NonNull TextView privacyProtocol) {
    this.rootView = rootView;
    this.account = account;
    this.accountIndicator = accountIndicator;
    this.finish = finish;
    this.guideline = guideline;
    this.logo = logo;
    this.password = password;
    this.passwordIndicator = passwordIndicator;
    this.passwordVisibility = passwordVisibility;
    this.title = title;
    this.radio = radio;
    this.serviceProtocol = serviceProtocol;
    this.privacyProtocol = privacyProtocol;
  }

  /**
   * Returns the view handed to bind, which on the inflate paths is the inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching: the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root rather than the parent, and the
    // parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_setup_team, parent, false);
    // With attachToParent true, parent must be non-null; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupTeamBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup, so a break leaves it on the failing view.
      id = R.id.account;
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_indicator;
      ScopeIndicator accountIndicator = ViewBindings.findChildViewById(rootView, id);
      if (accountIndicator == null) {
        break missingId;
      }

      id = R.id.finish;
      TextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_indicator;
      ScopeIndicator passwordIndicator = ViewBindings.findChildViewById(rootView, id);
      if (passwordIndicator == null) {
        break missingId;
      }

      id = R.id.password_visibility;
      ImageView passwordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibility == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The order here decides which id is reported: if radio and privacy_protocol are both
      // missing, the break happens at radio first, so the error names radio.
      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.service_protocol;
      TextView serviceProtocol = ViewBindings.findChildViewById(rootView, id);
      if (serviceProtocol == null) {
        break missingId;
      }

      id = R.id.privacy_protocol;
      TextView privacyProtocol = ViewBindings.findChildViewById(rootView, id);
      if (privacyProtocol == null) {
        break missingId;
      }

      // Casts the root, so a layout whose root element is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentSetupTeamBinding((ConstraintLayout) rootView, account, accountIndicator,
          finish, guideline, logo, password, passwordIndicator, passwordVisibility, title, radio,
          serviceProtocol, privacyProtocol);
    }
    // Only reached via a break; getResourceName turns id into the resource name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
