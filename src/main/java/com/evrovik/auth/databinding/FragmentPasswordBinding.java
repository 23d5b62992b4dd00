/*
 * Collects the eighteen views with ids in the fragment_password layout under a ConstraintLayout
 * root. They include three numbered sets of clear, indicator and visibility icons, and three
 * EditText fields. inflate inflates the layout and hands its root to bind. bind resolves every id
 * in a fixed order and calls the private constructor only when all lookups succeed. A missing view
 * throws NullPointerException naming its id, and the check order decides which id is named when
 * several are absent. The resulting fields are final and non-null for the life of the binding.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.evrovik.base.widgets.ScopeIndicator;

public final class FragmentPasswordBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns this same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView next;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passwordClear;

  /**
   * passwordClear, passwordClear2 and passwordClear3 are three distinct views with distinct ids;
   * the numbered suffix is part of each id.
   */
  @NonNull
  public final ImageView passwordClear2;

  @NonNull
  public final ImageView passwordClear3;

  @NonNull
  public final ScopeIndicator passwordIndicator;

  /**
   * Each numbered ScopeIndicator is resolved on its own; bind does not link it to the matching
   * clear or visibility icon.
   */
  @NonNull
  public final ScopeIndicator passwordIndicator2;

  @NonNull
  public final ScopeIndicator passwordIndicator3;

  @NonNull
  public final ImageView passwordVisibility;

  @NonNull
  public final ImageView passwordVisibility2;

  @NonNull
  public final ImageView passwordVisibility3;

  @NonNull
  public final TextView placeholder;

  /**
   * surePassword and surePassword2 are separate EditText fields, each looked up under its own id.
   */
  @NonNull
  public final EditText surePassword;

  @NonNull
  public final EditText surePassword2;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, with nineteen arguments whose order must match the parameter list
   * exactly. Most are same-typed, so a swap compiles silently.
   */
  private FragmentPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hint,
      @NonNull ImageView logo, @NonNull TextView next, @NonNull EditText password,
      @NonNull ImageView passwordClear, @NonNull ImageView passwordClear2,
      @NonNull ImageView passwordClear3, @NonNull ScopeIndicator passwordIndicator,
      @NonNull ScopeIndicator passwordIndicator2, @NonNull ScopeIndicator passwordIndicator3,
      @NonNull ImageView passwordVisibility, @NonNull ImageView passwordVisibility2,
      @NonNull ImageView passwordVisibility3, @NonNull TextView placeholder,
      @NonNull EditText surePassword, @NonNull EditText surePassword2, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.hint = hint;
    this.logo = logo;
    this.next = next;
    this.password = password;
    this.passwordClear = passwordClear;
    this.passwordClear2 = passwordClear2;
    this.passwordClear3 = passwordClear3;
    this.passwordIndicator = passwordIndicator;
    this.passwordIndicator2 = passwordIndicator2;
    this.passwordIndicator3 = passwordIndicator3;
    this.passwordVisibility = passwordVisibility;
    this.passwordVisibility2 = passwordVisibility2;
    this.passwordVisibility3 = passwordVisibility3;
    this.placeholder = placeholder;
    this.surePassword = surePassword;
    this.surePassword2 = surePassword2;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the root is neither attached nor given container
   * layout params.
   */
  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, reaches bind. The parent only
    // supplies layout params until addView attaches the root, and a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Beyond the missing-view error, a root that is not a ConstraintLayout, or a found view of the
   * wrong class, throws ClassCastException.
   */
  @NonNull
  public static FragmentPasswordBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw with id holding the failed lookup's id. For
    // example, if hint through password_clear are found but password_clear2 is missing,
    // password_clear2 is reported and the remaining eleven ids are never searched.
    missingId: {
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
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

      id = R.id.password_clear2;
      ImageView passwordClear2 = ViewBindings.findChildViewById(rootView, id);
      if (passwordClear2 == null) {
        break missingId;
      }

      id = R.id.password_clear3;
      ImageView passwordClear3 = ViewBindings.findChildViewById(rootView, id);
      if (passwordClear3 == null) {
        break missingId;
      }

      id = R.id.password_indicator;
      ScopeIndicator passwordIndicator = ViewBindings.findChildViewById(rootView, id);
      if (passwordIndicator == null) {
        break missingId;
      }

      // The generic lookup casts to ScopeIndicator on assignment, so a view of another class under
      // this id fails with ClassCastException instead of the missing-view message.
      id = R.id.password_indicator2;
      ScopeIndicator passwordIndicator2 = ViewBindings.findChildViewById(rootView, id);
      if (passwordIndicator2 == null) {
        break missingId;
      }

      id = R.id.password_indicator3;
      ScopeIndicator passwordIndicator3 = ViewBindings.findChildViewById(rootView, id);
      if (passwordIndicator3 == null) {
        break missingId;
      }

      id = R.id.password_visibility;
      ImageView passwordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibility == null) {
        break missingId;
      }

      id = R.id.password_visibility2;
      ImageView passwordVisibility2 = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibility2 == null) {
        break missingId;
      }

      id = R.id.password_visibility3;
      ImageView passwordVisibility3 = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibility3 == null) {
        break missingId;
      }

      id = R.id.placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.sure_password;
      EditText surePassword = ViewBindings.findChildViewById(rootView, id);
      if (surePassword == null) {
        break missingId;
      }

      id = R.id.sure_password2;
      EditText surePassword2 = ViewBindings.findChildViewById(rootView, id);
      if (surePassword2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Built only when all eighteen lookups succeed; the root cast is checked here, after them.
      return new FragmentPasswordBinding((ConstraintLayout) rootView, hint, logo, next, password,
          passwordClear, passwordClear2, passwordClear3, passwordIndicator, passwordIndicator2,
          passwordIndicator3, passwordVisibility, passwordVisibility2, passwordVisibility3,
          placeholder, surePassword, surePassword2, title, toolbar);
    }
    // getResourceName yields the package:type/entry form, so the message shows an entry such as
    // id/password_clear2 rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
