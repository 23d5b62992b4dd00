/*
 * Binds the account login layout to its fourteen views: account and password fields with their
 * ScopeIndicator widgets, a password visibility icon, a login button, an error text, a logo,
 * titles and a group of single sign-on elements. inflate creates the layout and hands the root to
 * bind, and bind looks each view up by ID in field order. Every view is required, so bind either
 * returns a fully filled binding or throws with the resource name of the first missing view. The
 * Flow and Group fields are constraint helpers but are found by ID like any other view.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.evrovik.base.widgets.ScopeIndicator;

/**
 * All fields are final and non-null once bind returns, so code holding a binding never needs null
 * checks on them.
 */
public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final ScopeIndicator accountIndicator;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView connectBindError;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final EditText password;

  @NonNull
  public final ScopeIndicator passwordIndicator;

  @NonNull
  public final ImageView passwordVisibility;

  @NonNull
  public final Flow services;

  @NonNull
  public final Group sso;

  @NonNull
  public final ImageView ssoLeftLine;

  @NonNull
  public final ImageView ssoRightLine;

  @NonNull
  public final TextView ssoTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances exist only after bind has found all fourteen views.
   */
  private FragmentAccountBinding(@NonNull ConstraintLayout rootView, @NonNull EditText account,
      @NonNull ScopeIndicator accountIndicator, @NonNull TextView btnLogin,
      @NonNull TextView connectBindError, @NonNull ImageView logo, @NonNull EditText password,
      @NonNull ScopeIndicator passwordIndicator, @NonNull ImageView passwordVisibility,
      @NonNull Flow services, @NonNull Group sso, @NonNull ImageView ssoLeftLine,
      @NonNull ImageView ssoRightLine, @NonNull TextView ssoTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.account = account;
    this.accountIndicator = accountIndicator;
    this.btnLogin = btnLogin;
    this.connectBindError = connectBindError;
    this.logo = logo;
    this.password = password;
    this.passwordIndicator = passwordIndicator;
    this.passwordVisibility = passwordVisibility;
    this.services = services;
    this.sso = sso;
    this.ssoLeftLine = ssoLeftLine;
    this.ssoRightLine = ssoRightLine;
    this.ssoTitle = ssoTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top-level ConstraintLayout that bind received, which callers attach or return as
    // the fragment's view.
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards when asked, so a null
    // parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported by its ID below.
    int id;
    missingId: {
      // id is updated before each lookup so the throw below names the view that failed; lookups
      // follow field order, so if account and title are both missing, account is reported.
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

      id = R.id.btnLogin;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.connect_bind_error;
      TextView connectBindError = ViewBindings.findChildViewById(rootView, id);
      if (connectBindError == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The password field, its indicator and the visibility icon are all required; missing any
      // one of them fails the whole bind.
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

      // services is a Flow helper, which is itself a view in the layout and so can be found and
      // checked by ID like the others.
      id = R.id.services;
      Flow services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      // sso is a Group helper; it is required here even though it only groups the single sign-on
      // views that follow.
      id = R.id.sso;
      Group sso = ViewBindings.findChildViewById(rootView, id);
      if (sso == null) {
        break missingId;
      }

      id = R.id.sso_left_line;
      ImageView ssoLeftLine = ViewBindings.findChildViewById(rootView, id);
      if (ssoLeftLine == null) {
        break missingId;
      }

      id = R.id.sso_right_line;
      ImageView ssoRightLine = ViewBindings.findChildViewById(rootView, id);
      if (ssoRightLine == null) {
        break missingId;
      }

      id = R.id.sso_title;
      TextView ssoTitle = ViewBindings.findChildViewById(rootView, id);
      if (ssoTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new FragmentAccountBinding((ConstraintLayout) rootView, account, accountIndicator,
          btnLogin, connectBindError, logo, password, passwordIndicator, passwordVisibility,
          services, sso, ssoLeftLine, ssoRightLine, ssoTitle, title);
    }
    // getResourceName gives the full package:type/entry form of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
