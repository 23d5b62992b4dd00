/*
 * Binds the image toolbar layout: a custom linear-layout root holding three alignment icons, a
 * delete icon, two layout icons and three divider views. inflate creates the tree and hands it to
 * bind, which checks each of the nine children in turn and constructs the instance only when all
 * are present. Every field is non-null after construction, so callers can use them without checks.
 * A missing child makes bind throw instead of returning.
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

public final class FragmentTheiaToolbarImageBinding implements ViewBinding {
  @NonNull
  private final TheiaToolbarLinearLayout rootView;

  @NonNull
  public final TheiaIconView alignCenter;

  @NonNull
  public final TheiaIconView alignLeft;

  @NonNull
  public final TheiaIconView alignRight;

  @NonNull
  public final TheiaIconView delete;

  @NonNull
  public final TheiaIconView layoutLeft;

  @NonNull
  public final TheiaIconView layoutRight;

  @NonNull
  public final View line;

  @NonNull
  public final View lineEnd;

  @NonNull
  public final View lineStart;

  /**
   * Private, so only bind creates instances, after checking every argument for null.
   */
  private FragmentTheiaToolbarImageBinding(@NonNull TheiaToolbarLinearLayout rootView,
      @NonNull TheiaIconView alignCenter, @NonNull TheiaIconView alignLeft,
      @NonNull TheiaIconView alignRight, @NonNull TheiaIconView delete,
      @NonNull TheiaIconView layoutLeft, @NonNull TheiaIconView layoutRight, @NonNull View line,
      @NonNull View lineEnd, @NonNull View lineStart) {
    this.rootView = rootView;
    this.alignCenter = alignCenter;
    this.alignLeft = alignLeft;
    this.alignRight = alignRight;
    this.delete = delete;
    this.layoutLeft = layoutLeft;
    this.layoutRight = layoutRight;
    this.line = line;
    this.lineEnd = lineEnd;
    this.lineStart = lineStart;
  }

  @Override
  @NonNull
  public TheiaToolbarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaToolbarImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaToolbarImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachment is done separately below.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_theia_toolbar_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaToolbarImageBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // With alignCenter and alignLeft found but alignRight absent, id is R.id.align_right at the
    // break. The message then names align_right, and the six later lookups are skipped.
    missingId: {
      id = R.id.align_center;
      TheiaIconView alignCenter = ViewBindings.findChildViewById(rootView, id);
      if (alignCenter == null) {
        break missingId;
      }

      id = R.id.align_left;
      TheiaIconView alignLeft = ViewBindings.findChildViewById(rootView, id);
      if (alignLeft == null) {
        break missingId;
      }

      id = R.id.align_right;
      TheiaIconView alignRight = ViewBindings.findChildViewById(rootView, id);
      if (alignRight == null) {
        break missingId;
      }

      id = R.id.delete;
      TheiaIconView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.layout_left;
      TheiaIconView layoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layout_right;
      TheiaIconView layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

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

      // The cast requires a TheiaToolbarLinearLayout root; another root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentTheiaToolbarImageBinding((TheiaToolbarLinearLayout) rootView, alignCenter,
          alignLeft, alignRight, delete, layoutLeft, layoutRight, line, lineEnd, lineStart);
    }
    // Reached only through a break; turns the failing id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
