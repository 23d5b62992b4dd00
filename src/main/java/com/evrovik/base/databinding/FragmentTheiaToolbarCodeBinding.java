/*
 * Binds the code-block toolbar layout: a custom linear-layout root holding delete and copy icons,
 * a holder checkbox, two optional language checkboxes, three divider views and a Material switch.
 * inflate creates the tree and passes it to bind. bind resolves children by id, builds the
 * instance when all seven required views exist, and throws for the first one that does not.
 * language and languageLarge are the only fields that may be null, so callers must use whichever
 * one the inflated variant contains.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrovik.base.R;
import com.evrovik.base.text.rich.TheiaIconView;
import com.evrovik.base.text.rich.TheiaToolbarLinearLayout;

public final class FragmentTheiaToolbarCodeBinding implements ViewBinding {
  @NonNull
  private final TheiaToolbarLinearLayout rootView;

  @NonNull
  public final TheiaIconView codeDelete;

  @NonNull
  public final TheiaIconView copy;

  @NonNull
  public final AppCompatCheckBox holder;

  /**
   * Null when the inflated variant lacks this checkbox; check it before use, and likewise
   * languageLarge.
   */
  @Nullable
  public final AppCompatCheckBox language;

  @Nullable
  public final AppCompatCheckBox languageLarge;

  @NonNull
  public final View line;

  @NonNull
  public final View lineEnd;

  @NonNull
  public final View lineStart;

  /**
   * Required; bind fails if the layout has no switcher.
   */
  @NonNull
  public final SwitchMaterial switcher;

  /**
   * Private, so only bind constructs it, after the required arguments have been null-checked.
   */
  private FragmentTheiaToolbarCodeBinding(@NonNull TheiaToolbarLinearLayout rootView,
      @NonNull TheiaIconView codeDelete, @NonNull TheiaIconView copy,
      @NonNull AppCompatCheckBox holder, @Nullable AppCompatCheckBox language,
      @Nullable AppCompatCheckBox languageLarge, @NonNull View line, @NonNull View lineEnd,
      @NonNull View lineStart, @NonNull SwitchMaterial switcher) {
    this.rootView = rootView;
    this.codeDelete = codeDelete;
    this.copy = copy;
    this.holder = holder;
    this.language = language;
    this.languageLarge = languageLarge;
    this.line = line;
    this.lineEnd = lineEnd;
    this.lineStart = lineStart;
    this.switcher = switcher;
  }

  @Override
  @NonNull
  public TheiaToolbarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaToolbarCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaToolbarCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done separately below.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_theia_toolbar_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaToolbarCodeBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    // The language pickers may be null.
    int id;
    // id is reassigned before each lookup. The two language lookups never break, and line
    // reassigns id before its own check, so a break always reports a required view. For example,
    // with everything else present, a missing switcher makes the message name switcher.
    missingId: {
      id = R.id.code_delete;
      TheiaIconView codeDelete = ViewBindings.findChildViewById(rootView, id);
      if (codeDelete == null) {
        break missingId;
      }

      id = R.id.copy;
      TheiaIconView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.holder;
      AppCompatCheckBox holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.language;
      AppCompatCheckBox language = ViewBindings.findChildViewById(rootView, id);

      id = R.id.language_large;
      AppCompatCheckBox languageLarge = ViewBindings.findChildViewById(rootView, id);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line_end;
      View lineEnd = ViewBindings.findChildViewById(rootView, id);
      if (lineEnd == null) {
        break missingId;
      }

      id = R.id.line_start;
      View lineStart = ViewBindings.findChildViewById(rootView, id);
      if (lineStart == null) {
        break missingId;
      }

      id = R.id.switcher;
      SwitchMaterial switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      // The cast requires a TheiaToolbarLinearLayout root; another root type throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentTheiaToolbarCodeBinding((TheiaToolbarLinearLayout) rootView, codeDelete,
          copy, holder, language, languageLarge, line, lineEnd, lineStart, switcher);
    }
    // Reached only through a break; maps the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
