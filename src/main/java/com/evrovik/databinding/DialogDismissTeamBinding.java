/*
 * Binds the dialog_dismiss_team layout to eight typed view fields. The two inflate overloads build
 * the tree and pass its root to bind. bind looks up each child by ID and either returns a fully
 * filled holder or throws, naming the first view it could not find. Callers then reach the views
 * through these final fields and reach the ConstraintLayout root through getRoot.
 */
package com.evrovik.databinding;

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

import com.evrovik.R;
import com.evrovik.base.widgets.ScopeIndicator;

public final class DialogDismissTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmHint;

  @NonNull
  public final TextView dismissTeamHint;

  @NonNull
  public final TextView dismissTeamTitle;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passwordClear;

  /**
   * bind finds this project widget with the same generic lookup as the platform views, typed by
   * the variable it is assigned to, so a view with this ID of another class would fail with
   * ClassCastException at that assignment.
   */
  @NonNull
  public final ScopeIndicator passwordIndicator;

  @NonNull
  public final ImageView passwordVisibility;

  @NonNull
  public final TextView sure;

  /**
   * Private, so instances only come from bind after all eight lookups succeed; the parameter order
   * must match the call in bind.
   */
  private DialogDismissTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmHint, @NonNull TextView dismissTeamHint,
      @NonNull TextView dismissTeamTitle, @NonNull EditText password,
      @NonNull ImageView passwordClear, @NonNull ScopeIndicator passwordIndicator,
      @NonNull ImageView passwordVisibility, @NonNull TextView sure) {
    this.rootView = rootView;
    this.confirmHint = confirmHint;
    this.dismissTeamHint = dismissTeamHint;
    this.dismissTeamTitle = dismissTeamTitle;
    this.password = password;
    this.passwordClear = passwordClear;
    this.passwordIndicator = passwordIndicator;
    this.passwordVisibility = passwordVisibility;
    this.sure = sure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDismissTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDismissTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout's own root rather than
    // the parent, which bind needs; it is added to parent below only if asked, and that then needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_dismiss_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDismissTeamBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical ID order and stop at the first miss; for example, if password is
    // absent, id is left at R.id.password, the message names that ID, and password_clear through
    // sure are never searched.
    missingId: {
      id = R.id.confirm_hint;
      TextView confirmHint = ViewBindings.findChildViewById(rootView, id);
      if (confirmHint == null) {
        break missingId;
      }

      id = R.id.dismiss_team_hint;
      TextView dismissTeamHint = ViewBindings.findChildViewById(rootView, id);
      if (dismissTeamHint == null) {
        break missingId;
      }

      id = R.id.dismiss_team_title;
      TextView dismissTeamTitle = ViewBindings.findChildViewById(rootView, id);
      if (dismissTeamTitle == null) {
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

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // The root's type is checked only now, after all eight views are found, so a root of another
      // type fails with ClassCastException.
      return new DialogDismissTeamBinding((ConstraintLayout) rootView, confirmHint, dismissTeamHint,
          dismissTeamTitle, password, passwordClear, passwordIndicator, passwordVisibility, sure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
