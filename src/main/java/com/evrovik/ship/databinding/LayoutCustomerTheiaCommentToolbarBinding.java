/*
 * Binds the layout_customer_theia_comment_toolbar layout to a wrapper holding sixteen typed
 * references under a ConstraintLayout root: two Flow helpers, a FrameLayout, three image views,
 * nine check boxes and one text view. Callers either use one of the two inflate overloads or hand
 * an existing view to bind. Every path ends in bind, which resolves each child by id in a fixed
 * order. bind then either returns a fully populated binding or throws, naming the first absent id.
 * Every field is final and set once in the private constructor, so a binding never holds a partial
 * set of views.
 */
package com.evrovik.ship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.ship.R;

public final class LayoutCustomerTheiaCommentToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Flow actionFlow;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final AppCompatImageView attachment;

  @NonNull
  public final AppCompatCheckBox bold;

  @NonNull
  public final AppCompatCheckBox bulletedList;

  @NonNull
  public final AppCompatImageView emoji;

  /**
   * Distinct from fonts below: R.id.font and R.id.fonts are separate ids, and each is looked up
   * and null-checked on its own.
   */
  @NonNull
  public final AppCompatCheckBox font;

  @NonNull
  public final Flow fontFlow;

  @NonNull
  public final AppCompatCheckBox fonts;

  @NonNull
  public final AppCompatCheckBox inlineCode;

  @NonNull
  public final AppCompatCheckBox italic;

  @NonNull
  public final AppCompatCheckBox numberedList;

  @NonNull
  public final AppCompatImageView picture;

  /**
   * send is the only plain TextView here. The other controls are AppCompat check boxes or image
   * views, or layout containers.
   */
  @NonNull
  public final TextView send;

  @NonNull
  public final AppCompatCheckBox strike;

  @NonNull
  public final AppCompatCheckBox underline;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, which is
   * what backs the NonNull annotations on the fields.
   */
  private LayoutCustomerTheiaCommentToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Flow actionFlow, @NonNull FrameLayout actionLayout,
      @NonNull AppCompatImageView attachment, @NonNull AppCompatCheckBox bold,
      @NonNull AppCompatCheckBox bulletedList, @NonNull AppCompatImageView emoji,
      @NonNull AppCompatCheckBox font, @NonNull Flow fontFlow, @NonNull AppCompatCheckBox fonts,
      @NonNull AppCompatCheckBox inlineCode, @NonNull AppCompatCheckBox italic,
      @NonNull AppCompatCheckBox numberedList, @NonNull AppCompatImageView picture,
      @NonNull TextView send, @NonNull AppCompatCheckBox strike,
      @NonNull AppCompatCheckBox underline) {
    this.rootView = rootView;
    this.actionFlow = actionFlow;
    this.actionLayout = actionLayout;
    this.attachment = attachment;
    this.bold = bold;
    this.bulletedList = bulletedList;
    this.emoji = emoji;
    this.font = font;
    this.fontFlow = fontFlow;
    this.fonts = fonts;
    this.inlineCode = inlineCode;
    this.italic = italic;
    this.numberedList = numberedList;
    this.picture = picture;
    this.send = send;
    this.strike = strike;
    this.underline = underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomerTheiaCommentToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomerTheiaCommentToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params for the root
    // from the parent without adding it, so the manual addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_customer_theia_comment_toolbar, parent, false);
    // addView is called on parent directly, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomerTheiaCommentToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // The sixteen lookups follow the field order. If, say, bold and underline are both absent,
      // bold is checked first and its id is the one named in the exception.
      id = R.id.action_flow;
      Flow actionFlow = ViewBindings.findChildViewById(rootView, id);
      if (actionFlow == null) {
        break missingId;
      }

      id = R.id.action_layout;
      FrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.attachment;
      AppCompatImageView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.bold;
      AppCompatCheckBox bold = ViewBindings.findChildViewById(rootView, id);
      if (bold == null) {
        break missingId;
      }

      id = R.id.bulleted_list;
      AppCompatCheckBox bulletedList = ViewBindings.findChildViewById(rootView, id);
      if (bulletedList == null) {
        break missingId;
      }

      id = R.id.emoji;
      AppCompatImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.font;
      AppCompatCheckBox font = ViewBindings.findChildViewById(rootView, id);
      if (font == null) {
        break missingId;
      }

      id = R.id.font_flow;
      Flow fontFlow = ViewBindings.findChildViewById(rootView, id);
      if (fontFlow == null) {
        break missingId;
      }

      id = R.id.fonts;
      AppCompatCheckBox fonts = ViewBindings.findChildViewById(rootView, id);
      if (fonts == null) {
        break missingId;
      }

      id = R.id.inline_code;
      AppCompatCheckBox inlineCode = ViewBindings.findChildViewById(rootView, id);
      if (inlineCode == null) {
        break missingId;
      }

      id = R.id.italic;
      AppCompatCheckBox italic = ViewBindings.findChildViewById(rootView, id);
      if (italic == null) {
        break missingId;
      }

      id = R.id.numbered_list;
      AppCompatCheckBox numberedList = ViewBindings.findChildViewById(rootView, id);
      if (numberedList == null) {
        break missingId;
      }

      id = R.id.picture;
      AppCompatImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.strike;
      AppCompatCheckBox strike = ViewBindings.findChildViewById(rootView, id);
      if (strike == null) {
        break missingId;
      }

      id = R.id.underline;
      AppCompatCheckBox underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all sixteen children are found, so a root of
      // another type fails here with a ClassCastException rather than a missing-view message.
      return new LayoutCustomerTheiaCommentToolbarBinding((ConstraintLayout) rootView, actionFlow,
          actionLayout, attachment, bold, bulletedList, emoji, font, fontFlow, fonts, inlineCode,
          italic, numberedList, picture, send, strike, underline);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message names the
    // exact resource that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
