/*
 * Binds the item_widget_date_time layout, a ConstraintLayout root with three TextViews, to typed
 * fields. Both inflate methods inflate that layout and pass it to bind. bind finds the three
 * children in a fixed order and throws a NullPointerException naming the first absent one. A
 * returned binding therefore has all three references set.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;

public final class ItemWidgetDateTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView leftContent;

  @NonNull
  public final TextView rightContent;

  private ItemWidgetDateTimeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull TextView leftContent, @NonNull TextView rightContent) {
    this.rootView = rootView;
    this.content = content;
    this.leftContent = leftContent;
    this.rightContent = rightContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the new view keeps default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with the parent used only for layout params. It is added to
    // the parent afterwards only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_widget_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetDateTimeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookup order is content, left_content, right_content. If content is found but left_content
    // is not, the error names left_content and right_content is never checked.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.left_content;
      TextView leftContent = ViewBindings.findChildViewById(rootView, id);
      if (leftContent == null) {
        break missingId;
      }

      id = R.id.right_content;
      TextView rightContent = ViewBindings.findChildViewById(rootView, id);
      if (rightContent == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemWidgetDateTimeBinding((ConstraintLayout) rootView, content, leftContent,
          rightContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
