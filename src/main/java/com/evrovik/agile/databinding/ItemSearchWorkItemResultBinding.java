/*
 * Binds the search work item result layout: inflate builds the tree from
 * R.layout.item_search_work_item_result, and bind looks up its six child views in field-name
 * order, failing with a NullPointerException that names the first absent id. The center field is a
 * Guideline, a ConstraintLayout positioning helper, and it is bound like the others, so the bind
 * also fails if it is absent.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

public final class ItemSearchWorkItemResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline center;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView projectIcon;

  @NonNull
  public final TextView projectName;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind calls it, and it does so after every lookup has returned non-null.
   */
  private ItemSearchWorkItemResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline center, @NonNull TextView content, @NonNull ImageView projectIcon,
      @NonNull TextView projectName, @NonNull TextView state, @NonNull TextView title) {
    this.rootView = rootView;
    this.center = center;
    this.content = content;
    this.projectIcon = projectIcon;
    this.projectName = projectName;
    this.state = state;
    this.title = title;
  }

  /**
   * Narrows the root's type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchWorkItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only so the root's layout attributes get matching LayoutParams; attaching is
   * done by addView below when requested, and that call needs parent to be non-null.
   */
  @NonNull
  public static ItemSearchWorkItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_work_item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchWorkItemResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is alphabetical by field, so if both content and title are missing, the message
    // names content.
    missingId: {
      id = R.id.center;
      Guideline center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.project_icon;
      ImageView projectIcon = ViewBindings.findChildViewById(rootView, id);
      if (projectIcon == null) {
        break missingId;
      }

      id = R.id.project_name;
      TextView projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a root of another type fails with
      // ClassCastException rather than the missing-view message.
      return new ItemSearchWorkItemResultBinding((ConstraintLayout) rootView, center, content,
          projectIcon, projectName, state, title);
    }
    // Turns the failing R.id value into a readable name, for example
    // "com.evrovik.agile:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
