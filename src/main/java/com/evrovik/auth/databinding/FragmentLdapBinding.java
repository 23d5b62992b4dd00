/*
 * Gives typed access to the seven views with ids in the fragment_ldap layout: two EditText inputs,
 * each paired with a ScopeIndicator, plus btnLogin, passwordVisibility and title. inflate is the
 * usual entry; it inflates the layout and then delegates to bind. bind looks the views up in a
 * fixed order under a ConstraintLayout root and builds the binding only when all of them are
 * present. Fields are final and assigned once, so callers can keep them for as long as they keep
 * the binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.evrovik.base.widgets.ScopeIndicator;

public final class FragmentLdapBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the object bind received, after the ConstraintLayout cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText account;

  /**
   * accountIndicator and passwordIndicator are separate ScopeIndicator instances resolved from
   * distinct ids.
   */
  @NonNull
  public final ScopeIndicator accountIndicator;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final EditText password;

  @NonNull
  public final ScopeIndicator passwordIndicator;

  @NonNull
  public final ImageView passwordVisibility;

  @NonNull
  public final TextView title;

  private FragmentLdapBinding(@NonNull ConstraintLayout rootView, @NonNull EditText account,
      @NonNull ScopeIndicator accountIndicator, @NonNull TextView btnLogin,
      @NonNull EditText password, @NonNull ScopeIndicator passwordIndicator,
      @NonNull ImageView passwordVisibility, @NonNull TextView title) {
    this.rootView = rootView;
    this.account = account;
    this.accountIndicator = accountIndicator;
    this.btnLogin = btnLogin;
    this.password = password;
    this.passwordIndicator = passwordIndicator;
    this.passwordVisibility = passwordVisibility;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent, no container layout params
   * and is not attached.
   */
  @NonNull
  public static FragmentLdapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLdapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated view, not the parent, so bind receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.fragment_ldap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLdapBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Reaching the end of this block means a lookup failed. id then still holds that lookup's id,
    // which the throw turns into a resource name.
    missingId: {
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

      // This id is written btnLogin in camel case, unlike the snake_case ids around it, so the
      // layout must use exactly that name.
      id = R.id.btnLogin;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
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

      return new FragmentLdapBinding((ConstraintLayout) rootView, account, accountIndicator,
          btnLogin, password, passwordIndicator, passwordVisibility, title);
    }
    // For example, a layout that has the first five ids but lacks password_visibility reports
    // password_visibility, and title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
