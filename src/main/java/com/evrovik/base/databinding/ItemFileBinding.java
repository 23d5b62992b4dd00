/*
 * Holds the views of a file row: a ConstraintLayout root and a CircleProgress for the download.
 * The inflate overloads lead to bind, which finds download_progress under the root and returns the
 * holder. If that view is missing, bind throws a NullPointerException naming the id. The
 * one-argument inflate creates a detached view with no parent.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.CircleProgress;

/**
 * Holds one file row with its download progress.
 */
public final class ItemFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleProgress downloadProgress;

  private ItemFileBinding(@NonNull ConstraintLayout rootView, @NonNull CircleProgress downloadProgress) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate itself never attaches, so attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup result is cast on assignment, so a view with this id that is not a
      // CircleProgress fails with ClassCastException rather than giving null.
      id = R.id.download_progress;
      CircleProgress downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      return new ItemFileBinding((ConstraintLayout) rootView, downloadProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
