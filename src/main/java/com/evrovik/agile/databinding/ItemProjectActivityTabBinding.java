/*
 * Binds the item_project_activity_tab layout, whose root is a MotionLayout, to three typed fields:
 * an arrow image and two text views. inflate builds the tree and hands it to bind. bind resolves
 * each child by id and either returns the holder or throws with the resource name of the first id
 * it could not find.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

public final class ItemProjectActivityTabBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView arrowDrop;

  @NonNull
  public final TextView componentTitle;

  @NonNull
  public final TextView sceneTitle;

  private ItemProjectActivityTabBinding(@NonNull MotionLayout rootView,
      @NonNull ImageView arrowDrop, @NonNull TextView componentTitle,
      @NonNull TextView sceneTitle) {
    this.rootView = rootView;
    this.arrowDrop = arrowDrop;
    this.componentTitle = componentTitle;
    this.sceneTitle = sceneTitle;
  }

  /**
   * Returns the MotionLayout type itself, so callers can drive transitions without casting the
   * root.
   */
  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectActivityTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only so the inflater can create matching layout parameters; addView
   * attaches the view afterwards. A null parent with attachToParent true fails at that call.
   */
  @NonNull
  public static ItemProjectActivityTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_project_activity_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectActivityTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Checks run arrowDrop, then componentTitle, then sceneTitle. If two views are absent, only
    // the earlier one is reported.
    missingId: {
      id = R.id.arrowDrop;
      ImageView arrowDrop = ViewBindings.findChildViewById(rootView, id);
      if (arrowDrop == null) {
        break missingId;
      }

      id = R.id.componentTitle;
      TextView componentTitle = ViewBindings.findChildViewById(rootView, id);
      if (componentTitle == null) {
        break missingId;
      }

      id = R.id.sceneTitle;
      TextView sceneTitle = ViewBindings.findChildViewById(rootView, id);
      if (sceneTitle == null) {
        break missingId;
      }

      // The root must be a MotionLayout; a view of any other type fails on this cast.
      return new ItemProjectActivityTabBinding((MotionLayout) rootView, arrowDrop, componentTitle,
          sceneTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
