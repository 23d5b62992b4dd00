/*
 * Binds the eight child views of the fragment_select_sso layout to typed final fields. The inflate
 * methods inflate that layout and pass its root to bind, which can also be called on an existing
 * tree. bind looks each id up in a fixed order and constructs the binding only when all eight are
 * found; otherwise it throws a NullPointerException naming the first id that is absent.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;

public final class FragmentSelectSsoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final Guideline left;

  @NonNull
  public final Guideline right;

  @NonNull
  public final TextView selectSsoTitle;

  /**
   * Flow is a ConstraintLayout helper that lays out the views it references; bind still requires
   * it by id like any other child.
   */
  @NonNull
  public final Flow services;

  @NonNull
  public final Space tppSpace;

  private FragmentSelectSsoBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull Space bottomSpace, @NonNull TextView cancel, @NonNull Guideline left,
      @NonNull Guideline right, @NonNull TextView selectSsoTitle, @NonNull Flow services,
      @NonNull Space tppSpace) {
    this.rootView = rootView;
    this.background = background;
    this.bottomSpace = bottomSpace;
    this.cancel = cancel;
    this.left = left;
    this.right = right;
    this.selectSsoTitle = selectSsoTitle;
    this.services = services;
    this.tppSpace = tppSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectSsoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place the root in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectSsoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the inflater returns the layout root; a true attachToParent
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_select_sso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectSsoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so if background and bottom_space exist but cancel does not,
      // the break leaves id on R.id.cancel and the error names cancel.
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.select_sso_title;
      TextView selectSsoTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectSsoTitle == null) {
        break missingId;
      }

      id = R.id.services;
      Flow services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      id = R.id.tpp_space;
      Space tppSpace = ViewBindings.findChildViewById(rootView, id);
      if (tppSpace == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other type fails this cast with
      // ClassCastException.
      return new FragmentSelectSsoBinding((ConstraintLayout) rootView, background, bottomSpace,
          cancel, left, right, selectSsoTitle, services, tppSpace);
    }
    // Only reached through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
