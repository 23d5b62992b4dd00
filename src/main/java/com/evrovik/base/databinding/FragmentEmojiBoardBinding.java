/*
 * Binds the fragment_emoji_board layout: a ConstraintLayout root holding the backspace image and
 * the recycler_view list. bind looks up backspace and then recycler_view in one labeled block,
 * returning a binding with both or throwing a NullPointerException that names the first one
 * missing.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Holds the emoji board: the emoji list and the backspace key.
 */
public final class FragmentEmojiBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backspace;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Takes the already resolved views; no lookups happen here.
   */
  private FragmentEmojiBoardBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView backspace, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backspace = backspace;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmojiBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmojiBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params even when it is not attached.
    View root = inflater.inflate(R.layout.fragment_emoji_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmojiBoardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Backspace is checked first, so a layout missing both views reports backspace.
      id = R.id.backspace;
      AppCompatImageView backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      // Checked only after backspace was found; the recycler must be a RecyclerView for the typed
      // lookup.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Fails with ClassCastException rather than NullPointerException when the root is not a
      // ConstraintLayout.
      return new FragmentEmojiBoardBinding((ConstraintLayout) rootView, backspace, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only this line reports a missing view; every break in the block lands here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
