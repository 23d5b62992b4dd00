/*
 * Holds typed references to the archive, delete and save controls of the
 * item_project_setting_actions layout. inflate creates the layout unattached, attaches it if
 * asked, and passes the root to bind. bind resolves the three controls in that order and builds
 * the instance, or throws naming the first id it could not find.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

public final class ItemProjectSettingActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView archive;

  @NonNull
  public final TextView delete;

  /**
   * Typed as Button, unlike archive and delete, which are found as TextView.
   */
  @NonNull
  public final Button save;

  private ItemProjectSettingActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView archive, @NonNull TextView delete, @NonNull Button save) {
    this.rootView = rootView;
    this.archive = archive;
    this.delete = delete;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectSettingActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectSettingActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root, with parent used only to
    // produce its LayoutParams.
    View root = inflater.inflate(R.layout.item_project_setting_actions, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectSettingActionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is named in the error.
    int id;
    // With both archive and delete absent, only archive is reported, because it is checked first.
    missingId: {
      id = R.id.archive;
      TextView archive = ViewBindings.findChildViewById(rootView, id);
      if (archive == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a non-ConstraintLayout root throws
      // ClassCastException here, after all three lookups succeed.
      return new ItemProjectSettingActionsBinding((ConstraintLayout) rootView, archive, delete,
          save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
