/*
 * Holds the views of an upload row: a ConstraintLayout root with an icon, a name, a ProgressBar, a
 * progress TextView and a cancel ImageView. inflate builds the layout and hands it to bind, which
 * looks up the five children in a fixed order and stops at the first one missing. The holder is
 * created only when all are found, and its fields are final and never reassigned.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Holds one file upload row: icon, name, progress and cancel.
 */
public final class ItemFileUploadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ImageView cancel;

  /**
   * Every argument comes from bind, where each one was checked for null before this constructor
   * runs.
   */
  private ItemFileUploadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView name, @NonNull ProgressBar progressBar, @NonNull TextView progress, @NonNull ImageView cancel) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.progressBar = progressBar;
    this.progress = progress;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params.
    View root = inflater.inflate(R.layout.item_file_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileUploadBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides the error: icon, name, progress_bar, progress, cancel. If progress
    // and cancel are both absent, the break happens just after id is set to R.id.progress, so the
    // message names progress.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      return new ItemFileUploadBinding((ConstraintLayout) rootView, icon, name, progressBar, progress, cancel);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
