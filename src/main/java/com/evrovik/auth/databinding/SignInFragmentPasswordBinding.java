/*
 * Binds the sign_in_fragment_password layout to typed view references in the same way as
 * SignInFragmentBinding, but it requires 21 child views instead of 26. Compared with that class,
 * it has no loginTopBarrier, privateLogin, signupIgnoreGroup, ssoLogin or toLogin. inflate builds
 * the tree and passes its root to bind, and bind checks each id in turn before the private
 * constructor stores the results in final fields. A tree missing any of the 21 ids, or one whose
 * root is not a ConstraintLayout, never yields a binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

/**
 * Instances exist only through bind, since the constructor is private.
 */
public final class SignInFragmentPasswordBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, reachable from outside only via getRoot.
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
   * This layout needs a Guideline but no Barrier, and areaGroup is its only Group. Helper views
   * like these are looked up by id exactly as widgets are.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ElnoniaProgressBar isRequestSms;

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
  public final CheckBox radio;

  @NonNull
  public final LinearLayoutCompat radioContent;

  @NonNull
  public final TextView sendSms;

  @NonNull
  public final TextView serviceProtocol;

  @NonNull
  public final SwitchCompat switchLiveEnvironment;

  @NonNull
  public final TextView switchType;

  @NonNull
  public final TextView title;

  /**
   * Assigns the already-verified references and does no lookups of its own.
   */
  private SignInFragmentPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText account, @NonNull View accountBottomLine, @NonNull TextView area,
      @NonNull ImageView areaDivider, @NonNull Group areaGroup, @NonNull Button btnLogin,
      @NonNull TextView create, @NonNull Guideline guideline,
      @NonNull ElnoniaProgressBar isRequestSms, @NonNull ImageView logo,
      @NonNull EditText password, @NonNull View passwordBottomLine, @NonNull ImageView passwordToggle,
      @NonNull TextView privacyProtocol, @NonNull CheckBox radio,
      @NonNull LinearLayoutCompat radioContent, @NonNull TextView sendSms,
      @NonNull TextView serviceProtocol, @NonNull SwitchCompat switchLiveEnvironment,
      @NonNull TextView switchType, @NonNull TextView title) {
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
    this.logo = logo;
    this.password = password;
    this.passwordBottomLine = passwordBottomLine;
    this.passwordToggle = passwordToggle;
    this.privacyProtocol = privacyProtocol;
    this.radio = radio;
    this.radioContent = radioContent;
    this.sendSms = sendSms;
    this.serviceProtocol = serviceProtocol;
    this.switchLiveEnvironment = switchLiveEnvironment;
    this.switchType = switchType;
    this.title = title;
  }

  /**
   * Returns the ConstraintLayout passed to bind, so the fields and this root always belong to one
   * tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No container is given, so the root is neither attached nor given layout params from a parent.
   */
  @NonNull
  public static SignInFragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at parent.addView. With false, parent is used
   * only for inflation and may be null.
   */
  @NonNull
  public static SignInFragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here. Parent only supplies the root's layout params, and the check
    // below decides whether to add the root.
    View root = inflater.inflate(R.layout.sign_in_fragment_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a failed lookup still leaves the root inside
    // parent.
    return bind(root);
  }

  /**
   * Looks up ids in a fixed order and stops at the first missing one. A root of another type
   * passes the lookups but fails with ClassCastException when cast for the constructor.
   */
  @NonNull
  public static SignInFragmentPasswordBinding bind(@NonNull View rootView) {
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

      // Example: with account and account_bottom_line present but area absent, the break leaves id
      // as R.id.area, and that id is reported.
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

      // logo is checked right after is_request_sms. SignInFragmentBinding checks login_top_barrier
      // between these two, but this class has no such step.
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

      // Reached only after all 21 lookups succeed. The cast to ConstraintLayout happens only at
      // this point.
      return new SignInFragmentPasswordBinding((ConstraintLayout) rootView, account,
          accountBottomLine, area, areaDivider, areaGroup, btnLogin, create, guideline, isRequestSms,
          logo, password, passwordBottomLine, passwordToggle, privacyProtocol, radio, radioContent,
          sendSms, serviceProtocol, switchLiveEnvironment, switchType, title);
    }
    // Resolves the failing id to its full resource name in package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException rather than a resource exception, so that is the type a
    // caller must catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
