/*
 * Binds the item_belonging layout, whose root is a ConstraintLayout, into typed fields. inflate
 * builds the layout and calls bind. bind takes the root itself as content, then looks up four
 * child views by id in a fixed order. The first id not found aborts with a NullPointerException
 * naming it, so every field of a returned binding is non-null.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;

public final class ItemBelongingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView and getRoot(), since bind takes it from the root rather than from
   * a lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View dividerLine;

  /**
   * A ConstraintLayout Flow, a helper that arranges the views it references; it is bound like the
   * other views.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView title;

  private ItemBelongingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull View dividerLine, @NonNull Flow flow,
      @NonNull TextView project, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.dividerLine = dividerLine;
    this.flow = flow;
    this.project = project;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBelongingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBelongingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, which bind expects.
    View root = inflater.inflate(R.layout.item_belonging, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBelongingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // No lookup is done for content: it is the root cast to ConstraintLayout, and it throws
      // ClassCastException if the root is any other type.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // From here on, a failed lookup breaks out with id naming that view; divider_line is checked
      // first, so it is reported ahead of any later missing view.
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.project;
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast a second time, so the binding's root and content refer to one object.
      return new ItemBelongingBinding((ConstraintLayout) rootView, content, dividerLine, flow,
          project, title);
    }
    // Reached only after a break; converts the failing id into its resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
