/*
 * Binds fragment_theia_toolbar_single_table, where the two line views are required and the two
 * option check boxes may be absent. bind throws when a required line view is missing but stores
 * null for an absent check box, so callers must test option and optionLarge before use.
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

import com.evrovik.base.R;
import com.evrovik.base.text.rich.TheiaToolbarLinearLayout;

public final class FragmentTheiaToolbarSingleTableBinding implements ViewBinding {
  @NonNull
  private final TheiaToolbarLinearLayout rootView;

  @NonNull
  public final View lineEnd;

  @NonNull
  public final View lineStart;

  /**
   * Null when the inflated tree has no view with id option; because the field is final, it keeps
   * whatever bind found.
   */
  @Nullable
  public final AppCompatCheckBox option;

  @Nullable
  public final AppCompatCheckBox optionLarge;

  private FragmentTheiaToolbarSingleTableBinding(@NonNull TheiaToolbarLinearLayout rootView,
      @NonNull View lineEnd, @NonNull View lineStart, @Nullable AppCompatCheckBox option,
      @Nullable AppCompatCheckBox optionLarge) {
    this.rootView = rootView;
    this.lineEnd = lineEnd;
    this.lineStart = lineStart;
    this.option = option;
    this.optionLarge = optionLarge;
  }

  @Override
  @NonNull
  public TheiaToolbarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaToolbarSingleTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaToolbarSingleTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_theia_toolbar_single_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaToolbarSingleTableBinding bind(@NonNull View rootView) {
    int id;
    // Only the two line lookups assign id, so the error path can only ever report line_end or
    // line_start.
    missingId: {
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

      // The option check boxes are optional in this layout.
      AppCompatCheckBox option = ViewBindings.findChildViewById(rootView, R.id.option);

      // A missing option_large also yields null without leaving the block, so the binding is still
      // built with one or both check boxes absent.
      AppCompatCheckBox optionLarge = ViewBindings.findChildViewById(rootView, R.id.option_large);

      // The root must be a TheiaToolbarLinearLayout, or this cast throws ClassCastException.
      return new FragmentTheiaToolbarSingleTableBinding((TheiaToolbarLinearLayout) rootView,
          lineEnd, lineStart, option, optionLarge);
    }
    // Turns the id of the missing line view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
