/*
 * Binds the fragment_editor_templates layout: a LinearLayout root with a required appcompat
 * Toolbar and the templates_content_layout FrameLayout. bind resolves toolbar first and then the
 * content layout, and stops at the first one missing with a NullPointerException naming its id;
 * otherwise it returns a binding holding both views.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

/**
 * Holds the editor template dialog: a toolbar over the template pages.
 */
public final class FragmentEditorTemplatesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout templatesContentLayout;

  /**
   * Every argument is already resolved and non-null by the time bind calls this.
   */
  private FragmentEditorTemplatesBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout templatesContentLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.templatesContentLayout = templatesContentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditorTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditorTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind always receives the layout's own LinearLayout root.
    View root = inflater.inflate(R.layout.fragment_editor_templates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditorTemplatesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar lookup runs first and short-circuits the rest when it fails.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when the toolbar exists; a failure here reports templates_content_layout.
      id = R.id.templates_content_layout;
      FrameLayout templatesContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (templatesContentLayout == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which the layout must use as its root.
      return new FragmentEditorTemplatesBinding((LinearLayout) rootView, toolbar, templatesContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with the resource name, e.g. package:id/toolbar when the toolbar is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
