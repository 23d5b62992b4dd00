/*
 * Gives typed access to the views of the fragment_home_scaffold layout: its ConstraintLayout root,
 * a back image, a FrameLayout and a title. Both inflate overloads end in bind, and bind can also
 * take a root that was inflated elsewhere. bind resolves every view by id and throws before
 * construction if one is missing, so a built instance holds no null view.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;

public final class FragmentHomeScaffoldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView title;

  private FragmentHomeScaffoldBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull FrameLayout frameLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.frameLayout = frameLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeScaffoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeScaffoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching is left to addView below. Passing
    // attachToParent true with a null parent therefore throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_home_scaffold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeScaffoldBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentHomeScaffoldBinding((ConstraintLayout) rootView, back, frameLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, so with back and title both absent
    // the message names back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
