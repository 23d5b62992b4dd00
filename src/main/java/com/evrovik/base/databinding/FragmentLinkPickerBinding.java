/*
 * Binds the fragment_link_picker layout to typed fields. Both inflate overloads inflate the layout
 * and hand its root to bind. bind resolves ten required children in a fixed order and passes them,
 * with the ConstraintLayout root, to the private constructor, whose public final fields are how
 * callers reach them; getRoot returns the root. Any absent id stops binding with a
 * NullPointerException that names that id, so a returned binding has every field set.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.ScopeIndicator;

public final class FragmentLinkPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final TextView cancel;

  /**
   * This field is typed AppCompatEditText, while editTextRight is a plain EditText. The lookup
   * result is assigned through a generic unchecked cast, so if the layout declares another class
   * for this id, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatEditText editTextLeft;

  @NonNull
  public final EditText editTextRight;

  /**
   * The Guideline is bound as a required view, so removing it from the layout makes bind throw
   * even though it only positions other views.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final TextView linkContentHint;

  @NonNull
  public final TextView linkHint;

  @NonNull
  public final ScopeIndicator scopeIndicator;

  @NonNull
  public final ScopeIndicator scopeIndicatorRight;

  @NonNull
  public final TextView sure;

  private FragmentLinkPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionLayout, @NonNull TextView cancel,
      @NonNull AppCompatEditText editTextLeft, @NonNull EditText editTextRight,
      @NonNull Guideline guideline3, @NonNull TextView linkContentHint, @NonNull TextView linkHint,
      @NonNull ScopeIndicator scopeIndicator, @NonNull ScopeIndicator scopeIndicatorRight,
      @NonNull TextView sure) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.cancel = cancel;
    this.editTextLeft = editTextLeft;
    this.editTextRight = editTextRight;
    this.guideline3 = guideline3;
    this.linkContentHint = linkContentHint;
    this.linkHint = linkHint;
    this.scopeIndicator = scopeIndicator;
    this.scopeIndicatorRight = scopeIndicatorRight;
    this.sure = sure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no container to turn them into layout
    // parameters, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent, so bind
    // receives the layout's own root; adding it to parent is left to the branch below.
    View root = inflater.inflate(R.layout.fragment_link_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set just before its lookup, so the break leaves id on the first missing view. For
    // example, if edit_text_right is absent, the four lookups before it succeed, id still holds
    // R.id.edit_text_right, and guideline3 through sure are never looked up.
    missingId: {
      id = R.id.action_layout;
      FrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edit_text_left;
      AppCompatEditText editTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (editTextLeft == null) {
        break missingId;
      }

      id = R.id.edit_text_right;
      EditText editTextRight = ViewBindings.findChildViewById(rootView, id);
      if (editTextRight == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.link_content_hint;
      TextView linkContentHint = ViewBindings.findChildViewById(rootView, id);
      if (linkContentHint == null) {
        break missingId;
      }

      id = R.id.link_hint;
      TextView linkHint = ViewBindings.findChildViewById(rootView, id);
      if (linkHint == null) {
        break missingId;
      }

      id = R.id.scope_indicator;
      ScopeIndicator scopeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scopeIndicator == null) {
        break missingId;
      }

      id = R.id.scope_indicator_right;
      ScopeIndicator scopeIndicatorRight = ViewBindings.findChildViewById(rootView, id);
      if (scopeIndicatorRight == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new FragmentLinkPickerBinding((ConstraintLayout) rootView, actionLayout, cancel,
          editTextLeft, editTextRight, guideline3, linkContentHint, linkHint, scopeIndicator,
          scopeIndicatorRight, sure);
    }
    // getResourceName turns the int id into its resource name, so the message names the view
    // rather than a number; this call itself throws Resources.NotFoundException if the id is
    // unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
