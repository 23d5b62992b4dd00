/*
 * Binds the item_create_post layout: a LinearLayout root holding a name text and a FrameLayout
 * placeholder. inflate builds the tree and passes it to bind, which looks up the two ids in order
 * and either returns the binding or throws, naming the one that is missing.
 */
package com.evrovik.discuss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.discuss.R;

/**
 * Binding for R.layout.item_create_post: a form row, its name above a placeholder for its content.
 */
public final class ItemCreatePostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final FrameLayout placeholder;

  private ItemCreatePostBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTextView, @NonNull FrameLayout placeholder) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreatePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching. A parent only supplies layout params, and addView below
    // attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_create_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatePostBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return, leaving id at the failed lookup for the throw
    // below.
    missingId: {
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      FrameLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemCreatePostBinding((LinearLayout) rootView, nameTextView, placeholder);
    }
    // If both views are absent, only nameTextView is named, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
