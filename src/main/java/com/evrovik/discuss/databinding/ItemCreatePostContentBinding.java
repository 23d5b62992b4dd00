/*
 * Binds the item_create_post_content layout, a ConstraintLayout root with one TextView, found by
 * bind either directly or through inflate, which calls bind.
 */
package com.evrovik.discuss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.discuss.R;

/**
 * Binding for R.layout.item_create_post_content: one line of text (the chosen topic).
 */
public final class ItemCreatePostContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  /**
   * Private, so instances come only from bind once text is found.
   */
  private ItemCreatePostContentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreatePostContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatePostContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root is returned. With attachToParent true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_create_post_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatePostContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      // Searches only below rootView. A null here leads to the throw, while a non-TextView with
      // this id throws ClassCastException instead.
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemCreatePostContentBinding((ConstraintLayout) rootView, text);
    }
    // Reached only when text is missing; the message carries its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
