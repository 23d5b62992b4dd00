/*
 * Wraps an inflated item_search_ship_result layout and exposes its six child views as typed final
 * fields, so callers need not look them up by id. Both inflate overloads end in bind. bind
 * resolves each child by id under the given root and either builds the binding or throws, naming
 * the first id it could not find. The root view is kept privately and handed back by getRoot.
 */
package com.evrovik.ship.databinding;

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

import com.evrovik.ship.R;

public final class ItemSearchShipResultBinding implements ViewBinding {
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

  private ItemSearchShipResultBinding(@NonNull ConstraintLayout rootView,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchShipResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchShipResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params for
    // the new root from the parent without adding it. Attaching, when asked for, happens on the
    // next line instead. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_ship_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchShipResultBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are absent the message names the first
      // one checked. For example, with both content and title missing it reports content.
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

      // The root is cast only after every child is found. A root that is not a ConstraintLayout
      // therefore fails here with a ClassCastException rather than with the missing-view message.
      return new ItemSearchShipResultBinding((ConstraintLayout) rootView, center, content,
          projectIcon, projectName, state, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
