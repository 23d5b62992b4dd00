/*
 * Binds the seventeen child views of the fragment_sign_in_password layout, from account and
 * password inputs to a SwitchCompat, to typed final fields. The inflate methods inflate that
 * layout and pass its root to bind, which can also bind an existing tree. bind looks each id up in
 * a fixed order, constructs the binding only after all seventeen are found, and otherwise throws a
 * NullPointerException naming the first missing id.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.evrovik.base.widgets.ScopeIndicator;

public final class FragmentSignInPasswordBinding implements ViewBinding {
  /**
   * The tree's root, cast in bind and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final ImageView accountClear;

  @NonNull
  public final ScopeIndicator accountIndicator;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passwordClear;

  @NonNull
  public final ScopeIndicator passwordIndicator;

  @NonNull
  public final ImageView passwordVisibility;

  @NonNull
  public final TextView privateLogin;

  @NonNull
  public final CheckBox protocolCheckBox;

  @NonNull
  public final TextView protocolText;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final TextView signUp;

  @NonNull
  public final TextView ssoLogin;

  @NonNull
  public final SwitchCompat switchLive;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleHint;

  /**
   * Private and called only from bind after every lookup passes, so each field of a constructed
   * instance is non-null.
   */
  private FragmentSignInPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText account, @NonNull ImageView accountClear,
      @NonNull ScopeIndicator accountIndicator, @NonNull ImageView logo,
      @NonNull EditText password, @NonNull ImageView passwordClear,
      @NonNull ScopeIndicator passwordIndicator, @NonNull ImageView passwordVisibility,
      @NonNull TextView privateLogin, @NonNull CheckBox protocolCheckBox,
      @NonNull TextView protocolText, @NonNull TextView signIn, @NonNull TextView signUp,
      @NonNull TextView ssoLogin, @NonNull SwitchCompat switchLive, @NonNull TextView title,
      @NonNull TextView titleHint) {
    this.rootView = rootView;
    this.account = account;
    this.accountClear = accountClear;
    this.accountIndicator = accountIndicator;
    this.logo = logo;
    this.password = password;
    this.passwordClear = passwordClear;
    this.passwordIndicator = passwordIndicator;
    this.passwordVisibility = passwordVisibility;
    this.privateLogin = privateLogin;
    this.protocolCheckBox = protocolCheckBox;
    this.protocolText = protocolText;
    this.signIn = signIn;
    this.signUp = signUp;
    this.ssoLogin = ssoLogin;
    this.switchLive = switchLive;
    this.title = title;
    this.titleHint = titleHint;
  }

  /**
   * Returns the view given to bind; on the inflate paths that is the layout root, never the
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is not in any hierarchy
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching in the inflater keeps the returned view the layout root; passing parent still
    // lets the root's layout attributes become LayoutParams.
    View root = inflater.inflate(R.layout.fragment_sign_in_password, parent, false);
    // This path calls parent.addView, so attachToParent true with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that failed; with account
      // present but account_clear absent, the message names account_clear.
      id = R.id.account;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // descendant has the id.
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_clear;
      ImageView accountClear = ViewBindings.findChildViewById(rootView, id);
      if (accountClear == null) {
        break missingId;
      }

      id = R.id.account_indicator;
      ScopeIndicator accountIndicator = ViewBindings.findChildViewById(rootView, id);
      if (accountIndicator == null) {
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

      id = R.id.password_clear;
      ImageView passwordClear = ViewBindings.findChildViewById(rootView, id);
      if (passwordClear == null) {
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

      id = R.id.private_login;
      TextView privateLogin = ViewBindings.findChildViewById(rootView, id);
      if (privateLogin == null) {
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

      id = R.id.sign_in;
      TextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.sign_up;
      TextView signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.sso_login;
      TextView ssoLogin = ViewBindings.findChildViewById(rootView, id);
      if (ssoLogin == null) {
        break missingId;
      }

      // The id is spelled switchLive, in camel case unlike the other ids, and must match the
      // layout exactly for this lookup to succeed.
      id = R.id.switchLive;
      SwitchCompat switchLive = ViewBindings.findChildViewById(rootView, id);
      if (switchLive == null) {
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

      // Casts the root, so a layout whose root element is not a ConstraintLayout throws
      // ClassCastException here even after all lookups passed.
      return new FragmentSignInPasswordBinding((ConstraintLayout) rootView, account, accountClear,
          accountIndicator, logo, password, passwordClear, passwordIndicator, passwordVisibility,
          privateLogin, protocolCheckBox, protocolText, signIn, signUp, ssoLogin, switchLive, title,
          titleHint);
    }
    // Reached only through a break; getResourceName gives the readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
