/*
 * Wraps the fragment_advanced_rich_text_editor_toolbar layout, a FrameLayout with no views bound
 * by id. inflate follows the same unattached-then-optionally-added steps as the other bindings,
 * and bind only casts the root, so it cannot fail on a missing child.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Holds the editor toolbar container; the toolbar views are added in code.
 */
public final class FragmentAdvancedRichTextEditorToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds nothing but the root; any children are reached through getRoot.
   */
  private FragmentAdvancedRichTextEditorToolbarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvancedRichTextEditorToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvancedRichTextEditorToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the root is added to the parent only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_advanced_rich_text_editor_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvancedRichTextEditorToolbarBinding bind(@NonNull View rootView) {
    // No lookups here, so the only way to fail is a root that is not a FrameLayout.
    return new FragmentAdvancedRichTextEditorToolbarBinding((FrameLayout) rootView);
  }
}
