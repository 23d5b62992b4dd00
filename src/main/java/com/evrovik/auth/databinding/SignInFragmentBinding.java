/*
 * Binds the sign_in_fragment layout to typed view references. inflate builds the view tree from
 * that layout and hands its root to bind, which looks up 26 child views by id and passes them,
 * with the root cast to ConstraintLayout, to the private constructor. Each field is final and set
 * once, so a binding always points into the single tree it was built from. bind can also be called
 * directly on a tree inflated elsewhere, as long as that tree has a ConstraintLayout root and all
 * 26 ids; otherwise it throws before any binding exists.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

/**
 * Holds one reference for each view that bind requires. Instances come only from bind, because the
 * constructor is private.
 */
public final class SignInFragmentBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final View accountBottomLine;

  @NonNull
  public final TextView area;

  @NonNull
  public final ImageView areaDivider;

  @NonNull
  public final Group areaGroup;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView create;

  /**
   * Guideline, Barrier and the two Group fields are ConstraintLayout helper views. bind finds them
   * by id like the others, and a tree lacking any of them fails just as it would for a missing
   * widget.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ElnoniaProgressBar isRequestSms;

  @NonNull
  public final Barrier loginTopBarrier;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final EditText password;

  @NonNull
  public final View passwordBottomLine;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final TextView privacyProtocol;

  @NonNull
  public final TextView privateLogin;

  @NonNull
  public final CheckBox radio;

  @NonNull
  public final LinearLayoutCompat radioContent;

  @NonNull
  public final TextView sendSms;

  @NonNull
  public final TextView serviceProtocol;

  @NonNull
  public final Group signupIgnoreGroup;

  @NonNull
  public final TextView ssoLogin;

  @NonNull
  public final SwitchCompat switchLiveEnvironment;

  @NonNull
  public final TextView switchType;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toLogin;

  /**
   * Only stores references. bind has already checked every argument for null, so nothing is looked
   * up or validated here.
   */
  private SignInFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull EditText account,
      @NonNull View accountBottomLine, @NonNull TextView area, @NonNull ImageView areaDivider,
      @NonNull Group areaGroup, @NonNull Button btnLogin, @NonNull TextView create,
      @NonNull Guideline guideline, @NonNull ElnoniaProgressBar isRequestSms,
      @NonNull Barrier loginTopBarrier, @NonNull ImageView logo, @NonNull EditText password,
      @NonNull View passwordBottomLine, @NonNull ImageView passwordToggle,
      @NonNull TextView privacyProtocol, @NonNull TextView privateLogin, @NonNull CheckBox radio,
      @NonNull LinearLayoutCompat radioContent, @NonNull TextView sendSms,
      @NonNull TextView serviceProtocol, @NonNull Group signupIgnoreGroup,
      @NonNull TextView ssoLogin, @NonNull SwitchCompat switchLiveEnvironment,
      @NonNull TextView switchType, @NonNull TextView title, @NonNull TextView toLogin) {
    this.rootView = rootView;
    this.account = account;
    this.accountBottomLine = accountBottomLine;
    this.area = area;
    this.areaDivider = areaDivider;
    this.areaGroup = areaGroup;
    this.btnLogin = btnLogin;
    this.create = create;
    this.guideline = guideline;
    this.isRequestSms = isRequestSms;
    this.loginTopBarrier = loginTopBarrier;
    this.logo = logo;
    this.password = password;
    this.passwordBottomLine = passwordBottomLine;
    this.passwordToggle = passwordToggle;
    this.privacyProtocol = privacyProtocol;
    this.privateLogin = privateLogin;
    this.radio = radio;
    this.radioContent = radioContent;
    this.sendSms = sendSms;
    this.serviceProtocol = serviceProtocol;
    this.signupIgnoreGroup = signupIgnoreGroup;
    this.ssoLogin = ssoLogin;
    this.switchLiveEnvironment = switchLiveEnvironment;
    this.switchType = switchType;
    this.title = title;
    this.toLogin = toLogin;
  }

  /**
   * Returns the exact ConstraintLayout that bind received, so every field points into the tree
   * this method returns.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container: the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static SignInFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it. When it is false, parent may be null and serves only during inflation.
   */
  @NonNull
  public static SignInFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching. The inflater can then build the root's layout
    // params from parent, while attaching is left to the check below.
    View root = inflater.inflate(R.layout.sign_in_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is absent the exception is thrown after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and stops at the first absent one, so each call reports at most
   * one missing id. A root that is not a ConstraintLayout can pass every lookup and still fail
   * with ClassCastException at the constructor call.
   */
  @NonNull
  public static SignInFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.account;
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_bottom_line;
      View accountBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (accountBottomLine == null) {
        break missingId;
      }

      // Example: if account and account_bottom_line are found but area is not, the break leaves id
      // equal to R.id.area and the exception message names that id.
      id = R.id.area;
      TextView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.area_divider;
      ImageView areaDivider = ViewBindings.findChildViewById(rootView, id);
      if (areaDivider == null) {
        break missingId;
      }

      id = R.id.area_group;
      Group areaGroup = ViewBindings.findChildViewById(rootView, id);
      if (areaGroup == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.create;
      TextView create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.is_request_sms;
      ElnoniaProgressBar isRequestSms = ViewBindings.findChildViewById(rootView, id);
      if (isRequestSms == null) {
        break missingId;
      }

      // This id and private_login, signup_ignore_group, sso_login and toLogin are required here
      // but not by SignInFragmentPasswordBinding. A tree holding only the ids that binding checks
      // therefore fails here first, at login_top_barrier.
      id = R.id.login_top_barrier;
      Barrier loginTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (loginTopBarrier == null) {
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

      id = R.id.password_bottom_line;
      View passwordBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordBottomLine == null) {
        break missingId;
      }

      id = R.id.password_toggle;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      id = R.id.privacy_protocol;
      TextView privacyProtocol = ViewBindings.findChildViewById(rootView, id);
      if (privacyProtocol == null) {
        break missingId;
      }

      id = R.id.private_login;
      TextView privateLogin = ViewBindings.findChildViewById(rootView, id);
      if (privateLogin == null) {
        break missingId;
      }

      id = R.id.radio;
      CheckBox radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.radio_content;
      LinearLayoutCompat radioContent = ViewBindings.findChildViewById(rootView, id);
      if (radioContent == null) {
        break missingId;
      }

      id = R.id.send_sms;
      TextView sendSms = ViewBindings.findChildViewById(rootView, id);
      if (sendSms == null) {
        break missingId;
      }

      id = R.id.service_protocol;
      TextView serviceProtocol = ViewBindings.findChildViewById(rootView, id);
      if (serviceProtocol == null) {
        break missingId;
      }

      id = R.id.signup_ignore_group;
      Group signupIgnoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (signupIgnoreGroup == null) {
        break missingId;
      }

      id = R.id.sso_login;
      TextView ssoLogin = ViewBindings.findChildViewById(rootView, id);
      if (ssoLogin == null) {
        break missingId;
      }

      id = R.id.switchLiveEnvironment;
      SwitchCompat switchLiveEnvironment = ViewBindings.findChildViewById(rootView, id);
      if (switchLiveEnvironment == null) {
        break missingId;
      }

      id = R.id.switch_type;
      TextView switchType = ViewBindings.findChildViewById(rootView, id);
      if (switchType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toLogin;
      TextView toLogin = ViewBindings.findChildViewById(rootView, id);
      if (toLogin == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view. The cast is what ties this binding to a
      // ConstraintLayout root.
      return new SignInFragmentBinding((ConstraintLayout) rootView, account, accountBottomLine, area,
          areaDivider, areaGroup, btnLogin, create, guideline, isRequestSms, loginTopBarrier, logo,
          password, passwordBottomLine, passwordToggle, privacyProtocol, privateLogin, radio,
          radioContent, sendSms, serviceProtocol, signupIgnoreGroup, ssoLogin, switchLiveEnvironment,
          switchType, title, toLogin);
    }
    // Turns the failing id into its full resource name in package:type/entry form, so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException, so a caller that wants to handle a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
