/*
 * Binds the fragment_page_detail layout. Its root is kept as a plain View, and its fields mix
 * required views with views that may be absent, which are left null. bind checks only the required
 * ones, in order, and throws on the first that is missing. The toolbar entry is itself an included
 * layout, wrapped in a nested ToolbarPageDetailBinding built from the view found under
 * R.id.toolbar.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.evrovik.wiki.R;

public final class FragmentPageDetailBinding implements ViewBinding {
  /**
   * Typed as View and never cast in bind, so this binding accepts any root view class.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final FrameLayout bottomContent;

  @NonNull
  public final CoordinatorLayout content;

  @Nullable
  public final ConstraintLayout contentLayout;

  @Nullable
  public final FragmentContainerView drawerContent;

  @NonNull
  public final AppCompatImageView editImageView;

  @NonNull
  public final ConstraintLayout editViewGroup;

  @Nullable
  public final NavigationView navigationView;

  @NonNull
  public final ProgressBar progressBar;

  @Nullable
  public final FrameLayout scrim;

  @Nullable
  public final AppCompatImageView sharedElementImageView;

  /**
   * A nested binding rather than a view, so the toolbar's own children are reached through this
   * object.
   */
  @NonNull
  public final ToolbarPageDetailBinding toolbar;

  @NonNull
  public final FrameLayout toolbarLayout;

  private FragmentPageDetailBinding(@NonNull View rootView, @Nullable FrameLayout bottomContent,
      @NonNull CoordinatorLayout content, @Nullable ConstraintLayout contentLayout,
      @Nullable FragmentContainerView drawerContent, @NonNull AppCompatImageView editImageView,
      @NonNull ConstraintLayout editViewGroup, @Nullable NavigationView navigationView,
      @NonNull ProgressBar progressBar, @Nullable FrameLayout scrim,
      @Nullable AppCompatImageView sharedElementImageView, @NonNull ToolbarPageDetailBinding toolbar,
      @NonNull FrameLayout toolbarLayout) {
    this.rootView = rootView;
    this.bottomContent = bottomContent;
    this.content = content;
    this.contentLayout = contentLayout;
    this.drawerContent = drawerContent;
    this.editImageView = editImageView;
    this.editViewGroup = editViewGroup;
    this.navigationView = navigationView;
    this.progressBar = progressBar;
    this.scrim = scrim;
    this.sharedElementImageView = sharedElementImageView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and bind runs on the layout root whether or not it is then
    // attached.
    View root = inflater.inflate(R.layout.fragment_page_detail, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageDetailBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one breaks out with its ID.
    // Views that only exist in some layout variants may be null.
    int id;
    missingId: {
      // Optional lookups pass their ID directly instead of assigning it to id. A missing optional
      // view therefore never changes which ID a later failure reports.
      FrameLayout bottomContent = ViewBindings.findChildViewById(rootView, R.id.bottom_content);

      // Example: if content and progress_bar are both absent, content is checked first, so the
      // exception names content.
      id = R.id.content;
      CoordinatorLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);

      FragmentContainerView drawerContent = ViewBindings.findChildViewById(rootView,
          R.id.drawer_content);

      id = R.id.edit_image_view;
      AppCompatImageView editImageView = ViewBindings.findChildViewById(rootView, id);
      if (editImageView == null) {
        break missingId;
      }

      id = R.id.edit_view_group;
      ConstraintLayout editViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (editViewGroup == null) {
        break missingId;
      }

      NavigationView navigationView = ViewBindings.findChildViewById(rootView,
          R.id.navigation_view);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      FrameLayout scrim = ViewBindings.findChildViewById(rootView, R.id.scrim);

      AppCompatImageView sharedElementImageView = ViewBindings.findChildViewById(rootView,
          R.id.shared_element_image_view);

      id = R.id.toolbar;
      // Looked up as a plain View because it is the root of an included layout; its class is not
      // checked here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above. Any failure inside the nested bind comes from that
      // class, not from this method's message.
      ToolbarPageDetailBinding binding_toolbar = ToolbarPageDetailBinding.bind(toolbar);

      // Checked after the nested toolbar binding is built, so a missing toolbar_layout is reported
      // only once everything before it has been found.
      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // rootView is passed uncast, matching the View-typed field.
      return new FragmentPageDetailBinding(rootView, bottomContent, content, contentLayout,
          drawerContent, editImageView, editViewGroup, navigationView, progressBar, scrim,
          sharedElementImageView, binding_toolbar, toolbarLayout);
    }
    // id always holds the last required ID that was tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
