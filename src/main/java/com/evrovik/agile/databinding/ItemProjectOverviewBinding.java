/*
 * Turns item_project_overview into a typed holder. inflate creates the view tree, and bind
 * resolves frame_layout, setting and title below the ConstraintLayout root, in that order. The
 * private constructor stores the references once. An instance exists only when all three views
 * were found; otherwise bind throws NullPointerException naming the first missing ID.
 */
package com.evrovik.agile.databinding;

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
import com.evrovik.agile.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of R.layout.item_project_overview: an overview card's title, setting button and
 * the frame for the widget's content.
 */
public final class ItemProjectOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout must declare a FrameLayout or a subclass at frame_layout, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppCompatImageView setting;

  @NonNull
  public final TextView title;

  /**
   * Private. bind calls it after all three lookups have succeeded.
   */
  private ItemProjectOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull AppCompatImageView setting,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.setting = setting;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout parameters until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes layout parameters. attachToParent true
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_project_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks out with id still set. For example, if setting and title are both absent,
    // the message names setting, the second lookup.
    missingId: {
      id = R.id.frame_layout;
      // Only views below rootView are searched, so the root itself can never match.
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }
      id = R.id.setting;
      AppCompatImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }
      // Reached only when frame_layout and setting were both found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Throws ClassCastException if the root element is not a ConstraintLayout.
      return new ItemProjectOverviewBinding((ConstraintLayout) rootView, frameLayout, setting,
          title);
    }
    // getResourceName turns the failing id into package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
