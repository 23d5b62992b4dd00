/*
 * Binds the fragment_workbench layout and holds five required children: an app bar, a toolbar, a
 * chip group with a horizontal scroll view, and a FragmentContainerView. inflate inflates
 * detached, adds the root to parent when asked, and passes it to bind. bind resolves each id under
 * the root in a fixed order. It throws a NullPointerException naming the first id it cannot find,
 * so a built binding has no null fields.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;
import com.evrovik.R;

public final class FragmentWorkbenchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final HorizontalScrollView chipGroupScrollview;

  /**
   * Only looked up here; binding does not place any fragment into this container.
   */
  @NonNull
  public final FragmentContainerView contentContainer;

  @NonNull
  public final Toolbar toolbar;

  private FragmentWorkbenchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ChipGroup chipGroup,
      @NonNull HorizontalScrollView chipGroupScrollview,
      @NonNull FragmentContainerView contentContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.chipGroup = chipGroup;
    this.chipGroupScrollview = chipGroupScrollview;
    this.contentContainer = contentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkbenchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkbenchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so bind sees the layout root; parent, if given, still shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.fragment_workbench, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkbenchBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Checks run app_bar, chip_group, chip_group_scrollview, contentContainer, toolbar, and the
    // exception names the earliest failure in that order.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_group_scrollview;
      HorizontalScrollView chipGroupScrollview = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupScrollview == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FragmentContainerView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentWorkbenchBinding((ConstraintLayout) rootView, appBar, chipGroup,
          chipGroupScrollview, contentContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
