/*
 * Exposes the views of fragment_theia_toolbar_link: three line views, a check box and two
 * TheiaIconView children under a TheiaToolbarLinearLayout root. bind checks all six in order and
 * either returns a fully filled holder or throws, naming the first missing id. The inflate
 * overloads only create the tree before handing it to bind.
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
import com.evrovik.base.text.rich.TheiaIconView;
import com.evrovik.base.text.rich.TheiaToolbarLinearLayout;

public final class FragmentTheiaToolbarLinkBinding implements ViewBinding {
  @NonNull
  private final TheiaToolbarLinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final View lineEnd;

  @NonNull
  public final View lineStart;

  /**
   * Typed as AppCompatCheckBox, so callers can read and change its checked state through this
   * field.
   */
  @NonNull
  public final AppCompatCheckBox link;

  @NonNull
  public final TheiaIconView linkEdit;

  @NonNull
  public final TheiaIconView linkUnwrap;

  /**
   * Reached only from bind, once every view has been found.
   */
  private FragmentTheiaToolbarLinkBinding(@NonNull TheiaToolbarLinearLayout rootView,
      @NonNull View line, @NonNull View lineEnd, @NonNull View lineStart,
      @NonNull AppCompatCheckBox link, @NonNull TheiaIconView linkEdit,
      @NonNull TheiaIconView linkUnwrap) {
    this.rootView = rootView;
    this.line = line;
    this.lineEnd = lineEnd;
    this.lineStart = lineStart;
    this.link = link;
    this.linkEdit = linkEdit;
    this.linkUnwrap = linkUnwrap;
  }

  @Override
  @NonNull
  public TheiaToolbarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaToolbarLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaToolbarLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but is told not to attach; the addView below does
    // that, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_theia_toolbar_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaToolbarLinkBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so a break leaves id naming the view that was not found;
    // the order is line, line_end, line_start, link, link_edit, link_unwrap.
    missingId: {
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

      // findChildViewById is generic, so the cast to AppCompatCheckBox happens at this assignment;
      // a view of another class with id link throws ClassCastException here.
      id = R.id.link;
      AppCompatCheckBox link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.link_edit;
      TheiaIconView linkEdit = ViewBindings.findChildViewById(rootView, id);
      if (linkEdit == null) {
        break missingId;
      }

      id = R.id.link_unwrap;
      TheiaIconView linkUnwrap = ViewBindings.findChildViewById(rootView, id);
      if (linkUnwrap == null) {
        break missingId;
      }

      // Assumes the layout root is a TheiaToolbarLinearLayout; any other root fails this cast.
      return new FragmentTheiaToolbarLinkBinding((TheiaToolbarLinearLayout) rootView, line, lineEnd,
          lineStart, link, linkEdit, linkUnwrap);
    }
    // Converts the stuck id into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
