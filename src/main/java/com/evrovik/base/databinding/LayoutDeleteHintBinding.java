/*
 * Binds the layout_delete_hint layout, whose root is a LinearLayout, to a ConstraintLayout
 * bgDelete, two TextViews and the root itself as deleteLayout. inflate builds the layout and hands
 * it to bind. bind looks up bg_delete, delete_hint_text and recover by id and throws a
 * NullPointerException naming the first missing one.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class LayoutDeleteHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bgDelete;

  @NonNull
  public final TextView deleteHintText;

  /**
   * Holds the same object that getRoot returns, so it needs no id lookup and can never be the
   * cause of a missing-view error.
   */
  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final TextView recover;

  private LayoutDeleteHintBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bgDelete, @NonNull TextView deleteHintText,
      @NonNull LinearLayout deleteLayout, @NonNull TextView recover) {
    this.rootView = rootView;
    this.bgDelete = bgDelete;
    this.deleteHintText = deleteHintText;
    this.deleteLayout = deleteLayout;
    this.recover = recover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeleteHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeleteHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, so true with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.layout_delete_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeleteHintBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.bg_delete;
      ConstraintLayout bgDelete = ViewBindings.findChildViewById(rootView, id);
      if (bgDelete == null) {
        break missingId;
      }

      id = R.id.delete_hint_text;
      TextView deleteHintText = ViewBindings.findChildViewById(rootView, id);
      if (deleteHintText == null) {
        break missingId;
      }

      // The root view itself is the delete layout.
      LinearLayout deleteLayout = (LinearLayout) rootView;

      // By this point the root has already been cast to LinearLayout, so a root of another type
      // throws ClassCastException before recover is checked.
      id = R.id.recover;
      TextView recover = ViewBindings.findChildViewById(rootView, id);
      if (recover == null) {
        break missingId;
      }

      return new LayoutDeleteHintBinding((LinearLayout) rootView, bgDelete, deleteHintText,
          deleteLayout, recover);
    }
    // With bg_delete and delete_hint_text found but recover absent, id holds recover and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
