/*
 * Binds the fragment_file_download layout: a ConstraintLayout root and nine required children,
 * from the toolbar, icon, title and size views through the download and open buttons to the
 * progress row, its CircleProgress circle and its action image. bind resolves them one after
 * another in declaration order inside a single labeled block, breaking out at the first one not
 * found, and the shared error path throws a NullPointerException naming that id. Only when all
 * nine exist does it build the binding.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.CircleProgress;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the file download page: file icon, name and size, the download and open buttons and the download progress.
 */
public final class FragmentFileDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView size;

  @NonNull
  public final MaterialButton downloadButton;

  @NonNull
  public final MaterialButton openButton;

  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final CircleProgress progressCircle;

  @NonNull
  public final AppCompatImageView progressAction;

  /**
   * Receives all nine children already resolved and non-null, plus the root.
   */
  private FragmentFileDownloadBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull AppCompatImageView icon, @NonNull TextView title, @NonNull TextView size, @NonNull MaterialButton downloadButton, @NonNull MaterialButton openButton, @NonNull LinearLayout progress, @NonNull CircleProgress progressCircle, @NonNull AppCompatImageView progressAction) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.icon = icon;
    this.title = title;
    this.size = size;
    this.downloadButton = downloadButton;
    this.openButton = openButton;
    this.progress = progress;
    this.progressCircle = progressCircle;
    this.progressAction = progressAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent without attaching, then added only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_file_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups share one block; each sets id before searching, so the error path always names
    // the view that stopped the chain.
    missingId: {
      // First in the chain; a layout missing every view reports toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // Both buttons are typed as MaterialButton, so the views under these ids must be that class
      // or a subclass.
      id = R.id.download_button;
      MaterialButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.open_button;
      MaterialButton openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      // The progress row, its circle and its action are checked last, in that order; e.g. a layout
      // missing only progress_circle fails after the seven views before it were found.
      id = R.id.progress;
      LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_circle;
      // Typed lookup of the project's CircleProgress widget.
      CircleProgress progressCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressCircle == null) {
        break missingId;
      }

      id = R.id.progress_action;
      AppCompatImageView progressAction = ViewBindings.findChildViewById(rootView, id);
      if (progressAction == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after every lookup succeeded.
      return new FragmentFileDownloadBinding((ConstraintLayout) rootView, toolbar, icon, title, size, downloadButton, openButton, progress, progressCircle, progressAction);
    }
    // Reached by any of the nine breaks; getResourceName turns the stored id into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
