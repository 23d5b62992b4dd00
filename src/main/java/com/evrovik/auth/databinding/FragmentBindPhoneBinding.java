/*
 * Holds typed references to the views with ids in the fragment_bind_phone layout, whose root is a
 * ConstraintLayout. Callers normally use inflate, which builds the view tree and passes its root
 * to bind. Callers that already have an inflated root can call bind directly. bind looks up each
 * child by id in a fixed order and builds the object only when every lookup succeeds. Otherwise it
 * throws, naming the first id it could not find. Every field is final and set once by the private
 * constructor, which only bind calls, so a built binding never holds a null view reference.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.evrovik.base.widgets.ExpandableDialog;
import com.evrovik.base.widgets.ScopeIndicator;

public final class FragmentBindPhoneBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView areaCode;

  /**
   * Declared as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View areaCodeClick;

  @NonNull
  public final ImageView areaCodeDown;

  @NonNull
  public final LinearLayout areaContainer;

  /**
   * bind only checks that a view with this id exists and can be assigned to ExpandableDialog; it
   * configures nothing on it.
   */
  @NonNull
  public final ExpandableDialog areaSelector;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView next;

  @NonNull
  public final EditText phone;

  @NonNull
  public final ImageView phoneClear;

  @NonNull
  public final ImageView phoneDivider;

  /**
   * Guideline and Barrier are ConstraintLayout helper views, but they still carry ids and are
   * resolved like any other child.
   */
  @NonNull
  public final Guideline phoneEndGuideline;

  @NonNull
  public final ScopeIndicator scopeIndicator;

  @NonNull
  public final TextView title;

  @NonNull
  public final Barrier titleBottom;

  @NonNull
  public final TextView titleHint;

  @NonNull
  public final Toolbar toolbar;

  private FragmentBindPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull TextView areaCode,
      @NonNull View areaCodeClick, @NonNull ImageView areaCodeDown,
      @NonNull LinearLayout areaContainer, @NonNull ExpandableDialog areaSelector,
      @NonNull ImageView logo, @NonNull TextView next, @NonNull EditText phone,
      @NonNull ImageView phoneClear, @NonNull ImageView phoneDivider,
      @NonNull Guideline phoneEndGuideline, @NonNull ScopeIndicator scopeIndicator,
      @NonNull TextView title, @NonNull Barrier titleBottom, @NonNull TextView titleHint,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.areaCode = areaCode;
    this.areaCodeClick = areaCodeClick;
    this.areaCodeDown = areaCodeDown;
    this.areaContainer = areaContainer;
    this.areaSelector = areaSelector;
    this.logo = logo;
    this.next = next;
    this.phone = phone;
    this.phoneClear = phoneClear;
    this.phoneDivider = phoneDivider;
    this.phoneEndGuideline = phoneEndGuideline;
    this.scopeIndicator = scopeIndicator;
    this.title = title;
    this.titleBottom = titleBottom;
    this.titleHint = titleHint;
    this.toolbar = toolbar;
  }

  /**
   * Satisfies the ViewBinding contract by returning the root passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static FragmentBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater returns the parent instead of
    // the inflated root, which bind could not use. A non-null parent still supplies layout params
    // for the root. A true attachToParent needs a non-null parent, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException if rootView is
   * not a ConstraintLayout or a found view has the wrong class.
   */
  @NonNull
  public static FragmentBindPhoneBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Any break leaves this block, skips the return and reaches the throw with id still holding
    // the failed lookup. For example, if area_code is found but area_code_click is not, the
    // message names area_code_click, and the later ids are never searched.
    missingId: {
      id = R.id.area_code;
      // findChildViewById is generic, so its result is cast to TextView on assignment. A view of
      // another class under this id throws ClassCastException, not the missing-view error.
      TextView areaCode = ViewBindings.findChildViewById(rootView, id);
      if (areaCode == null) {
        break missingId;
      }

      id = R.id.area_code_click;
      View areaCodeClick = ViewBindings.findChildViewById(rootView, id);
      if (areaCodeClick == null) {
        break missingId;
      }

      id = R.id.area_code_down;
      ImageView areaCodeDown = ViewBindings.findChildViewById(rootView, id);
      if (areaCodeDown == null) {
        break missingId;
      }

      id = R.id.area_container;
      LinearLayout areaContainer = ViewBindings.findChildViewById(rootView, id);
      if (areaContainer == null) {
        break missingId;
      }

      id = R.id.area_selector;
      ExpandableDialog areaSelector = ViewBindings.findChildViewById(rootView, id);
      if (areaSelector == null) {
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

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_clear;
      ImageView phoneClear = ViewBindings.findChildViewById(rootView, id);
      if (phoneClear == null) {
        break missingId;
      }

      id = R.id.phone_divider;
      ImageView phoneDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneDivider == null) {
        break missingId;
      }

      id = R.id.phone_end_guideline;
      // Resolved like any view even though a Guideline draws nothing.
      Guideline phoneEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (phoneEndGuideline == null) {
        break missingId;
      }

      id = R.id.scope_indicator;
      ScopeIndicator scopeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scopeIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bottom;
      Barrier titleBottom = ViewBindings.findChildViewById(rootView, id);
      if (titleBottom == null) {
        break missingId;
      }

      id = R.id.title_hint;
      TextView titleHint = ViewBindings.findChildViewById(rootView, id);
      if (titleHint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast is checked only here, so a root of another layout class fails after all
      // sixteen lookups have succeeded.
      return new FragmentBindPhoneBinding((ConstraintLayout) rootView, areaCode, areaCodeClick,
          areaCodeDown, areaContainer, areaSelector, logo, next, phone, phoneClear, phoneDivider,
          phoneEndGuideline, scopeIndicator, title, titleBottom, titleHint, toolbar);
    }
    // getResourceName gives the full package:type/entry name, so the message shows an entry such
    // as id/area_code_click rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
