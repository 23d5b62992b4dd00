/*
 * Holds typed references to the views of a comment-editor toolbar layout, so callers can reach its
 * checkboxes, icons, flows and send text without repeated lookups. Either inflate method builds
 * the view tree from R.layout.layout_theia_comment_editor_toolbar and passes the root to bind.
 * bind looks up each required child by ID and builds the object through the private constructor.
 * All fields are final and set once, and getRoot returns the ConstraintLayout that bind received.
 */
package com.evrovik.base.databinding;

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

import com.evrovik.base.R;

/**
 * Implementing ViewBinding lets code that knows only that interface call getRoot on this object.
 */
public final class LayoutTheiaCommentEditorToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Flow actionFlow;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final AppCompatImageView at;

  @NonNull
  public final AppCompatImageView attachment;

  /**
   * This field and the other AppCompatCheckBox fields carry a checked state, while the
   * AppCompatImageView fields such as at and emoji do not.
   */
  @NonNull
  public final AppCompatCheckBox bold;

  @NonNull
  public final AppCompatCheckBox bulletedList;

  @NonNull
  public final AppCompatImageView emoji;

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
  public final AppCompatImageView mentionWorkItem;

  @NonNull
  public final AppCompatCheckBox numberedList;

  @NonNull
  public final AppCompatImageView page;

  @NonNull
  public final AppCompatImageView picture;

  /**
   * Unlike the other controls, send is a plain TextView, so it has no checked state or image.
   */
  @NonNull
  public final TextView send;

  @NonNull
  public final AppCompatCheckBox strike;

  @NonNull
  public final AppCompatCheckBox underline;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup has
   * returned a non-null view.
   */
  private LayoutTheiaCommentEditorToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Flow actionFlow, @NonNull FrameLayout actionLayout, @NonNull AppCompatImageView at,
      @NonNull AppCompatImageView attachment, @NonNull AppCompatCheckBox bold,
      @NonNull AppCompatCheckBox bulletedList, @NonNull AppCompatImageView emoji,
      @NonNull AppCompatCheckBox font, @NonNull Flow fontFlow, @NonNull AppCompatCheckBox fonts,
      @NonNull AppCompatCheckBox inlineCode, @NonNull AppCompatCheckBox italic,
      @NonNull AppCompatImageView mentionWorkItem, @NonNull AppCompatCheckBox numberedList,
      @NonNull AppCompatImageView page, @NonNull AppCompatImageView picture, @NonNull TextView send,
      @NonNull AppCompatCheckBox strike, @NonNull AppCompatCheckBox underline) {
    this.rootView = rootView;
    this.actionFlow = actionFlow;
    this.actionLayout = actionLayout;
    this.at = at;
    this.attachment = attachment;
    this.bold = bold;
    this.bulletedList = bulletedList;
    this.emoji = emoji;
    this.font = font;
    this.fontFlow = fontFlow;
    this.fonts = fonts;
    this.inlineCode = inlineCode;
    this.italic = italic;
    this.mentionWorkItem = mentionWorkItem;
    this.numberedList = numberedList;
    this.page = page;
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
  public static LayoutTheiaCommentEditorToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTheiaCommentEditorToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing the parent to the inflater with false lets it build layout params from that parent
    // while the attach is done by the explicit addView below.
    View root = inflater.inflate(R.layout.layout_theia_comment_editor_toolbar, parent, false);
    // A true attachToParent needs a non-null parent, because addView is then called on it; bind
    // runs only after the root has been added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTheiaCommentEditorToolbarBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read the ID of the lookup
    // that failed.
    int id;
    // Every failed lookup breaks out of this block and skips the return. Lookups run in the order
    // written, so only the first missing view is reported; if action_flow is found but
    // action_layout is not, id holds R.id.action_layout when control reaches the throw.
    missingId: {
      id = R.id.action_flow;
      // findChildViewById searches the views beneath rootView and returns null when none has this
      // ID; the result takes the type of the variable it is assigned to.
      Flow actionFlow = ViewBindings.findChildViewById(rootView, id);
      if (actionFlow == null) {
        break missingId;
      }

      id = R.id.action_layout;
      FrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.at;
      AppCompatImageView at = ViewBindings.findChildViewById(rootView, id);
      if (at == null) {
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

      id = R.id.mention_work_item;
      AppCompatImageView mentionWorkItem = ViewBindings.findChildViewById(rootView, id);
      if (mentionWorkItem == null) {
        break missingId;
      }

      id = R.id.numbered_list;
      AppCompatCheckBox numberedList = ViewBindings.findChildViewById(rootView, id);
      if (numberedList == null) {
        break missingId;
      }

      id = R.id.page;
      AppCompatImageView page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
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

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here, and only after all the lookups above have succeeded.
      return new LayoutTheiaCommentEditorToolbarBinding((ConstraintLayout) rootView, actionFlow,
          actionLayout, at, attachment, bold, bulletedList, emoji, font, fontFlow, fonts, inlineCode,
          italic, mentionWorkItem, numberedList, page, picture, send, strike, underline);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows a
    // readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name, rather than
    // returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
