/*
 * Gives typed access to the views of the fragment_phone layout. Callers either use one of the two
 * inflate methods, which pass the new tree to bind, or call bind on a tree they already hold. bind
 * looks up seventeen child views by id in a fixed order and builds an instance only when every
 * lookup succeeds, so no field ever holds null. A missing view stops the lookups and ends in a
 * NullPointerException naming that view's id.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.evrovik.base.widgets.ExpandableDialog;
import com.evrovik.base.widgets.ScopeIndicator;

public final class FragmentPhoneBinding implements ViewBinding {
  /**
   * The tree's root, cast to ConstraintLayout in bind and handed back unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView areaCode;

  @NonNull
  public final View areaCodeClick;

  @NonNull
  public final ImageView areaCodeDown;

  @NonNull
  public final LinearLayout areaContainer;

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
   * Guideline and Barrier are ConstraintLayout helpers that place other views, yet bind requires
   * them by id like any visible child.
   */
  @NonNull
  public final Guideline phoneEndGuideline;

  @NonNull
  public final CheckBox protocolCheckBox;

  @NonNull
  public final TextView protocolText;

  @NonNull
  public final ScopeIndicator scopeIndicator;

  @NonNull
  public final TextView title;

  @NonNull
  public final Barrier titleBottom;

  @NonNull
  public final TextView titleHint;

  private FragmentPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull TextView areaCode,
      @NonNull View areaCodeClick, @NonNull ImageView areaCodeDown,
      @NonNull LinearLayout areaContainer, @NonNull ExpandableDialog areaSelector,
      @NonNull ImageView logo, @NonNull TextView next, @NonNull EditText phone,
      @NonNull ImageView phoneClear, @NonNull ImageView phoneDivider,
      @NonNull Guideline phoneEndGuideline, @NonNull CheckBox protocolCheckBox,
      @NonNull TextView protocolText, @NonNull ScopeIndicator scopeIndicator,
      @NonNull TextView title, @NonNull Barrier titleBottom, @NonNull TextView titleHint) {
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
    this.protocolCheckBox = protocolCheckBox;
    this.protocolText = protocolText;
    this.scopeIndicator = scopeIndicator;
    this.title = title;
    this.titleBottom = titleBottom;
    this.titleHint = titleHint;
  }

  /**
   * Fulfils the ViewBinding contract by returning the view given to bind, which on the inflate
   * paths is the inflated layout root, not the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root's layout attributes have no parent to build
   * LayoutParams from, and the caller must add the view to a hierarchy itself.
   */
  @NonNull
  public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make it return the
    // parent instead of the layout root; parent still lets the root get matching LayoutParams.
    View root = inflater.inflate(R.layout.fragment_phone, parent, false);
    // Attaching is done by hand instead; passing true with a null parent throws a
    // NullPointerException at addView, so a parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout, such as a view already created for a fragment; it
   * returns only after all seventeen lookups below succeed.
   */
  @NonNull
  public static FragmentPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so a break leaves id on the view that failed: if
      // area_code is found but area_code_click is not, id still holds R.id.area_code_click and
      // that name appears in the error.
      id = R.id.area_code;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when no view has the id.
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
      Guideline phoneEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (phoneEndGuideline == null) {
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

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here, after every lookup has already passed.
      return new FragmentPhoneBinding((ConstraintLayout) rootView, areaCode, areaCodeClick,
          areaCodeDown, areaContainer, areaSelector, logo, next, phone, phoneClear, phoneDivider,
          phoneEndGuideline, protocolCheckBox, protocolText, scopeIndicator, title, titleBottom,
          titleHint);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name so
    // the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
