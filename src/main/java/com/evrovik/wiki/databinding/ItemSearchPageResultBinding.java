/*
 * Binds the item_search_page_result layout, exposing three TextViews (content, name, spaceName)
 * and two ImageViews (pageIcon, spaceIcon) under a ConstraintLayout root. inflate turns the layout
 * into views, and bind resolves the five ids one by one, returning the binding only when every
 * lookup succeeds. The binding holds nothing but these view references, so callers fill the views
 * directly.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.wiki.R;

public final class ItemSearchPageResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView pageIcon;

  @NonNull
  public final ImageView spaceIcon;

  @NonNull
  public final TextView spaceName;

  /**
   * Arguments follow the field order, which is alphabetical by id. Three are TextViews and two are
   * ImageViews, so swapping two of the same type would still compile but bind the wrong views.
   */
  private ItemSearchPageResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull TextView name, @NonNull ImageView pageIcon,
      @NonNull ImageView spaceIcon, @NonNull TextView spaceName) {
    this.rootView = rootView;
    this.content = content;
    this.name = name;
    this.pageIcon = pageIcon;
    this.spaceIcon = spaceIcon;
    this.spaceName = spaceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchPageResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchPageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is a separate step, so bind always gets
    // the inflated root.
    View root = inflater.inflate(R.layout.item_search_page_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if only space_icon is absent, then content, name and page_icon are found, id still
   * holds R.id.space_icon at the break, and the message names space_icon. space_name is never
   * checked.
   */
  @NonNull
  public static ItemSearchPageResultBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.page_icon;
      ImageView pageIcon = ViewBindings.findChildViewById(rootView, id);
      if (pageIcon == null) {
        break missingId;
      }

      id = R.id.space_icon;
      ImageView spaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (spaceIcon == null) {
        break missingId;
      }

      id = R.id.space_name;
      TextView spaceName = ViewBindings.findChildViewById(rootView, id);
      if (spaceName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemSearchPageResultBinding((ConstraintLayout) rootView, content, name, pageIcon,
          spaceIcon, spaceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
