/*
 * Gives typed access to the fragment_theia_toolbar_layout tree, whose root is a
 * TheiaToolbarLinearLayout holding six TheiaIconView children and three plain View lines. The
 * inflate overloads build the tree and pass it to bind. bind resolves all nine children by id,
 * stops at the first missing one and reports it through an exception; otherwise it returns a
 * holder whose final fields never change.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.text.rich.TheiaIconView;
import com.evrovik.base.text.rich.TheiaToolbarLinearLayout;

public final class FragmentTheiaToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final TheiaToolbarLinearLayout rootView;

  @NonNull
  public final TheiaIconView layoutDelete;

  @NonNull
  public final TheiaIconView leftLayout;

  @NonNull
  public final TheiaIconView leftRightLayout;

  @NonNull
  public final View line;

  @NonNull
  public final View lineEnd;

  @NonNull
  public final View lineStart;

  @NonNull
  public final TheiaIconView rightLayout;

  @NonNull
  public final TheiaIconView threeLine;

  @NonNull
  public final TheiaIconView twoLine;

  /**
   * Private, so the only way to get an instance is through bind, after all nine children have been
   * found.
   */
  private FragmentTheiaToolbarLayoutBinding(@NonNull TheiaToolbarLinearLayout rootView,
      @NonNull TheiaIconView layoutDelete, @NonNull TheiaIconView leftLayout,
      @NonNull TheiaIconView leftRightLayout, @NonNull View line, @NonNull View lineEnd,
      @NonNull View lineStart, @NonNull TheiaIconView rightLayout,
      @NonNull TheiaIconView threeLine, @NonNull TheiaIconView twoLine) {
    this.rootView = rootView;
    this.layoutDelete = layoutDelete;
    this.leftLayout = leftLayout;
    this.leftRightLayout = leftRightLayout;
    this.line = line;
    this.lineEnd = lineEnd;
    this.lineStart = lineStart;
    this.rightLayout = rightLayout;
    this.threeLine = threeLine;
    this.twoLine = twoLine;
  }

  /**
   * Overrides ViewBinding.getRoot with a TheiaToolbarLinearLayout return type, so callers get the
   * root's own type without a cast.
   */
  @Override
  @NonNull
  public TheiaToolbarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; when attachToParent is true it must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_theia_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow a fixed order: layout_delete, left_layout, left_right_layout, line, line_end,
    // line_start, right_layout, three_line, two_line. For example, if line_end and two_line are
    // both absent, the message names line_end.
    missingId: {
      id = R.id.layout_delete;
      TheiaIconView layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.left_layout;
      TheiaIconView leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.left_right_layout;
      TheiaIconView leftRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftRightLayout == null) {
        break missingId;
      }

      // line, line_end and line_start are typed as plain View, so a view of any class with these
      // ids passes the check.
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

      id = R.id.right_layout;
      TheiaIconView rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.three_line;
      TheiaIconView threeLine = ViewBindings.findChildViewById(rootView, id);
      if (threeLine == null) {
        break missingId;
      }

      id = R.id.two_line;
      TheiaIconView twoLine = ViewBindings.findChildViewById(rootView, id);
      if (twoLine == null) {
        break missingId;
      }

      // The layout root must be a TheiaToolbarLinearLayout, or this cast throws
      // ClassCastException.
      return new FragmentTheiaToolbarLayoutBinding((TheiaToolbarLinearLayout) rootView, layoutDelete,
          leftLayout, leftRightLayout, line, lineEnd, lineStart, rightLayout, threeLine, twoLine);
    }
    // id still holds the value from the failed lookup and is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
