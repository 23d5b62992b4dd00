/*
 * Binds fragment_wiki_editor to its ConstraintLayout root and six children: the toolbar, the undo,
 * redo and publish controls, and two FrameLayout containers for the editor and the bottom bar.
 * bind looks the six children up one by one in declaration order. It either builds the binding
 * with all of them or throws a NullPointerException naming the first id that was not found. Both
 * inflate overloads end in bind, so a binding obtained either way has every field non-null.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Holds the wiki page editor: toolbar with undo, redo and publish, the editor web view and the bottom toolbar.
 */
public final class FragmentWikiEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * undo and redo are typed as AppCompatImageView, so the layout must declare that class at both
   * ids for the assignments in bind to hold.
   */
  @NonNull
  public final AppCompatImageView undo;

  @NonNull
  public final AppCompatImageView redo;

  /**
   * publish is a TextView rather than an image view, so its lookup needs a text-capable view in
   * the layout.
   */
  @NonNull
  public final TextView publish;

  @NonNull
  public final FrameLayout webViewContainer;

  @NonNull
  public final FrameLayout bottomBarContainer;

  private FragmentWikiEditorBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull AppCompatImageView undo, @NonNull AppCompatImageView redo, @NonNull TextView publish, @NonNull FrameLayout webViewContainer, @NonNull FrameLayout bottomBarContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.undo = undo;
    this.redo = redo;
    this.publish = publish;
    this.webViewContainer = webViewContainer;
    this.bottomBarContainer = bottomBarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWikiEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWikiEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The editor root is inflated detached. It is added to parent only on request, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_wiki_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWikiEditorBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in order, and each failure breaks out with id set to the id just tried. With
    // undo, redo and publish all missing, only undo is named, since the search stops at the first
    // gap.
    missingId: {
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

      id = R.id.redo;
      AppCompatImageView redo = ViewBindings.findChildViewById(rootView, id);
      if (redo == null) {
        break missingId;
      }

      id = R.id.publish;
      TextView publish = ViewBindings.findChildViewById(rootView, id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.bottom_bar_container;
      FrameLayout bottomBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarContainer == null) {
        break missingId;
      }

      // The root is cast without a check. It must be the ConstraintLayout the layout declares, or
      // this line throws after all lookups succeeded.
      return new FragmentWikiEditorBinding((ConstraintLayout) rootView, toolbar, undo, redo, publish, webViewContainer, bottomBarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
