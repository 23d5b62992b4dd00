/*
 * Binds the project row layout's favourite image, name text and project icon image to typed
 * fields. The inflate overloads create the layout and delegate to bind, which looks each child up
 * by id within the given root. Bind can also wrap a root inflated elsewhere. A missing child ends
 * binding with an exception naming its id.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrovik.agile.R;

public final class ItemProjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favoriteImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView projectIconImageView;

  private ItemProjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView favoriteImageView, @NonNull TextView nameTextView,
      @NonNull ImageView projectIconImageView) {
    this.rootView = rootView;
    this.favoriteImageView = favoriteImageView;
    this.nameTextView = nameTextView;
    this.projectIconImageView = projectIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so inflation never attaches the root itself; attachment, when
    // asked for, happens through addView below and so needs a non-null parent.
    View root = inflater.inflate(R.layout.item_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.favoriteImageView;
      ImageView favoriteImageView = rootView.findViewById(id);
      if (favoriteImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.projectIconImageView;
      ImageView projectIconImageView = rootView.findViewById(id);
      if (projectIconImageView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here instead of the missing-view error.
      return new ItemProjectBinding((ConstraintLayout) rootView, favoriteImageView, nameTextView,
          projectIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
