/*
 * Wraps the inflated fragment_file_preview layout and exposes its LinearLayout root, its toolbar
 * and its content container as typed fields. Both inflate overloads lead into bind. bind looks up
 * each required child by id and builds the instance only when every child is found. Otherwise it
 * throws, naming the first id that was missing. The fields are set once in the private constructor
 * and do not change afterwards.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Holds the file preview page: a toolbar over the reader container.
 */
public final class FragmentFilePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout contentContainer;

  private FragmentFilePreviewBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take the root's layout params from parent
    // without attaching it. Attaching is done by hand just below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilePreviewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the shared error path, with id still holding
    // the id that failed. For example, if both children are absent, the message names toolbar,
    // because that lookup runs first.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root is cast without a check, so it must be the LinearLayout the layout declares, or
      // this line throws even after both lookups succeeded.
      return new FragmentFilePreviewBinding((LinearLayout) rootView, toolbar, contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
