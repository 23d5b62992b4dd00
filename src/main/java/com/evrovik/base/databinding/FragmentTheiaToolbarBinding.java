/*
 * Binds the formatting toolbar layout: a ConstraintLayout root holding a horizontal scroll view,
 * many icon buttons, colour pickers, a checkbox and a fragment container. Fields marked @Nullable
 * belong to views that only some variants of the layout contain, so callers must null-check them
 * before use. The @NonNull fields are guaranteed by bind. inflate creates the tree and delegates
 * to bind, which fills every field in alphabetical id order and either returns the instance or
 * throws for the first required view it cannot find.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.text.rich.ColorPickTextView;
import com.evrovik.base.text.rich.TheiaIconView;

public final class FragmentTheiaToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final FrameLayout actionLayout;

  @Nullable
  public final AppCompatImageView add;

  @Nullable
  public final TheiaIconView addLarge;

  @Nullable
  public final TheiaIconView align;

  @NonNull
  public final TheiaIconView at;

  @Nullable
  public final ColorPickTextView backgroundColor;

  @NonNull
  public final TheiaIconView blockquote;

  @NonNull
  public final TheiaIconView bold;

  @NonNull
  public final TheiaIconView bulletedList;

  @Nullable
  public final TheiaIconView emoji;

  @Nullable
  public final TheiaIconView emojiLarge;

  @Nullable
  public final ColorPickTextView fontColor;

  @Nullable
  public final AppCompatCheckBox heading;

  @Nullable
  public final TheiaIconView indents;

  @Nullable
  public final TheiaIconView inlineCode;

  @NonNull
  public final TheiaIconView italic;

  /**
   * A ConstraintLayout Layer helper, which groups its referenced views so they can be shown,
   * hidden or transformed together; null in variants without it.
   */
  @Nullable
  public final Layer layerLarge;

  @NonNull
  public final View line;

  @Nullable
  public final View line4;

  @NonNull
  public final TheiaIconView mentionWorkItem;

  @NonNull
  public final TheiaIconView numberedList;

  @NonNull
  public final TheiaIconView picture;

  /**
   * Required; its content scrolls horizontally when it is wider than the toolbar.
   */
  @NonNull
  public final HorizontalScrollView scrollView;

  @Nullable
  public final TheiaIconView strike;

  @Nullable
  public final AppCompatImageView style;

  /**
   * Required host for a fragment; bind only locates it and adds no fragment to it.
   */
  @NonNull
  public final FragmentContainerView tipsContainer;

  @NonNull
  public final TheiaIconView todo;

  @Nullable
  public final TheiaIconView underline;

  /**
   * Takes views in the same alphabetical order as the fields. Nullable arguments are stored as
   * given, so a missing optional view becomes a null field rather than an error.
   */
  private FragmentTheiaToolbarBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout actionLayout, @Nullable AppCompatImageView add,
      @Nullable TheiaIconView addLarge, @Nullable TheiaIconView align, @NonNull TheiaIconView at,
      @Nullable ColorPickTextView backgroundColor, @NonNull TheiaIconView blockquote,
      @NonNull TheiaIconView bold, @NonNull TheiaIconView bulletedList,
      @Nullable TheiaIconView emoji, @Nullable TheiaIconView emojiLarge,
      @Nullable ColorPickTextView fontColor, @Nullable AppCompatCheckBox heading,
      @Nullable TheiaIconView indents, @Nullable TheiaIconView inlineCode,
      @NonNull TheiaIconView italic, @Nullable Layer layerLarge, @NonNull View line,
      @Nullable View line4, @NonNull TheiaIconView mentionWorkItem,
      @NonNull TheiaIconView numberedList, @NonNull TheiaIconView picture,
      @NonNull HorizontalScrollView scrollView, @Nullable TheiaIconView strike,
      @Nullable AppCompatImageView style, @NonNull FragmentContainerView tipsContainer,
      @NonNull TheiaIconView todo, @Nullable TheiaIconView underline) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.add = add;
    this.addLarge = addLarge;
    this.align = align;
    this.at = at;
    this.backgroundColor = backgroundColor;
    this.blockquote = blockquote;
    this.bold = bold;
    this.bulletedList = bulletedList;
    this.emoji = emoji;
    this.emojiLarge = emojiLarge;
    this.fontColor = fontColor;
    this.heading = heading;
    this.indents = indents;
    this.inlineCode = inlineCode;
    this.italic = italic;
    this.layerLarge = layerLarge;
    this.line = line;
    this.line4 = line4;
    this.mentionWorkItem = mentionWorkItem;
    this.numberedList = numberedList;
    this.picture = picture;
    this.scrollView = scrollView;
    this.strike = strike;
    this.style = style;
    this.tipsContainer = tipsContainer;
    this.todo = todo;
    this.underline = underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching happens separately below.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_theia_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaToolbarBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    // Views not present in every layout variant may be null.
    int id;
    // Optional lookups also assign id but never break, and each required lookup reassigns id right
    // before its own check, so at a break id always names a required view. For example, with at
    // and blockquote present but bold absent, the message names bold, whatever happened with
    // background_color before it.
    missingId: {
      // No null check follows: a missing action_layout just yields a null field.
      id = R.id.action_layout;
      FrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.add;
      AppCompatImageView add = ViewBindings.findChildViewById(rootView, id);

      id = R.id.add_large;
      TheiaIconView addLarge = ViewBindings.findChildViewById(rootView, id);

      id = R.id.align;
      TheiaIconView align = ViewBindings.findChildViewById(rootView, id);

      id = R.id.at;
      // First required view. If it is absent, id was just set to R.id.at, so the error names at
      // even though four optional lookups came before it.
      TheiaIconView at = ViewBindings.findChildViewById(rootView, id);
      if (at == null) {
        break missingId;
      }

      id = R.id.background_color;
      ColorPickTextView backgroundColor = ViewBindings.findChildViewById(rootView, id);

      id = R.id.blockquote;
      TheiaIconView blockquote = ViewBindings.findChildViewById(rootView, id);
      if (blockquote == null) {
        break missingId;
      }

      id = R.id.bold;
      TheiaIconView bold = ViewBindings.findChildViewById(rootView, id);
      if (bold == null) {
        break missingId;
      }

      id = R.id.bulleted_list;
      TheiaIconView bulletedList = ViewBindings.findChildViewById(rootView, id);
      if (bulletedList == null) {
        break missingId;
      }

      id = R.id.emoji;
      TheiaIconView emoji = ViewBindings.findChildViewById(rootView, id);

      id = R.id.emoji_large;
      TheiaIconView emojiLarge = ViewBindings.findChildViewById(rootView, id);

      id = R.id.font_color;
      ColorPickTextView fontColor = ViewBindings.findChildViewById(rootView, id);

      id = R.id.heading;
      AppCompatCheckBox heading = ViewBindings.findChildViewById(rootView, id);

      id = R.id.indents;
      TheiaIconView indents = ViewBindings.findChildViewById(rootView, id);

      id = R.id.inline_code;
      TheiaIconView inlineCode = ViewBindings.findChildViewById(rootView, id);

      id = R.id.italic;
      TheiaIconView italic = ViewBindings.findChildViewById(rootView, id);
      if (italic == null) {
        break missingId;
      }

      id = R.id.layer_large;
      Layer layerLarge = ViewBindings.findChildViewById(rootView, id);

      // Both line and line4 are looked up below, but only line is required.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mention_work_item;
      TheiaIconView mentionWorkItem = ViewBindings.findChildViewById(rootView, id);
      if (mentionWorkItem == null) {
        break missingId;
      }

      id = R.id.numbered_list;
      TheiaIconView numberedList = ViewBindings.findChildViewById(rootView, id);
      if (numberedList == null) {
        break missingId;
      }

      id = R.id.picture;
      TheiaIconView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.strike;
      TheiaIconView strike = ViewBindings.findChildViewById(rootView, id);

      id = R.id.style;
      AppCompatImageView style = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tips_container;
      FragmentContainerView tipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipsContainer == null) {
        break missingId;
      }

      id = R.id.todo;
      TheiaIconView todo = ViewBindings.findChildViewById(rootView, id);
      if (todo == null) {
        break missingId;
      }

      // The last lookup is optional, so reaching the constructor means every required view was
      // found.
      id = R.id.underline;
      TheiaIconView underline = ViewBindings.findChildViewById(rootView, id);

      // The cast requires the root to be a ConstraintLayout; otherwise this throws
      // ClassCastException instead of the missing-view error.
      return new FragmentTheiaToolbarBinding((ConstraintLayout) rootView, actionLayout, add,
          addLarge, align, at, backgroundColor, blockquote, bold, bulletedList, emoji, emojiLarge,
          fontColor, heading, indents, inlineCode, italic, layerLarge, line, line4, mentionWorkItem,
          numberedList, picture, scrollView, strike, style, tipsContainer, todo, underline);
    }
    // Reached only through a break; converts the id of the first missing required view into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
