/*
 * Binds the editor screen layout: an app bar with a toolbar, undo, redo and templates icons, a
 * bottom bar container and a FrameLayout for a web view, under a ConstraintLayout root. inflate
 * builds R.layout.fragment_theia_editor and passes it to bind. bind resolves each child id in
 * order and throws on the first one missing. The root itself is exposed twice, through getRoot and
 * through the public rootView field.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.evrovik.base.R;

public final class FragmentTheiaEditorBinding implements ViewBinding {
  /**
   * Backs getRoot; the trailing underscore keeps it apart from the public rootView field, which
   * ends up holding the same object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout bottomBarContainer;

  @NonNull
  public final AppCompatImageView redo;

  /**
   * Set from the same cast root as rootView_, so rootView and getRoot() always refer to the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView templates;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView undo;

  @NonNull
  public final FrameLayout webViewContainer;

  private FragmentTheiaEditorBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout bottomBarContainer,
      @NonNull AppCompatImageView redo, @NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView templates, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView undo, @NonNull FrameLayout webViewContainer) {
    this.rootView_ = rootView_;
    this.appBarLayout = appBarLayout;
    this.bottomBarContainer = bottomBarContainer;
    this.redo = redo;
    this.rootView = rootView;
    this.templates = templates;
    this.toolbar = toolbar;
    this.undo = undo;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the private copy; it is the same instance as the public rootView field.
    return rootView_;
  }

  @NonNull
  public static FragmentTheiaEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, leaving the caller to attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call itself attaches nothing; a non-null parent only supplies layout params, and
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_theia_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaEditorBinding bind(@NonNull View rootView) {
    int id;
    // id records each id before it is looked up; the order runs app_bar_layout,
    // bottom_bar_container, redo, templates, toolbar, undo, web_view_container.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_bar_container;
      FrameLayout bottomBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarContainer == null) {
        break missingId;
      }

      id = R.id.redo;
      AppCompatImageView redo = ViewBindings.findChildViewById(rootView, id);
      if (redo == null) {
        break missingId;
      }

      // The root is cast here, after redo is found, so a wrong root type only raises
      // ClassCastException once the first three children exist.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.templates;
      AppCompatImageView templates = ViewBindings.findChildViewById(rootView, id);
      if (templates == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.undo;
      AppCompatImageView undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // rootView_ is passed twice, filling both the private field behind getRoot and the public
      // rootView field.
      return new FragmentTheiaEditorBinding(rootView_, appBarLayout, bottomBarContainer, redo,
          rootView_, templates, toolbar, undo, webViewContainer);
    }
    // Resolves the failing id to its package:id/name form for the message; for example, a missing
    // undo icon gives one ending in id/undo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
