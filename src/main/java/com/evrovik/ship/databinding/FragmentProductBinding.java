/*
 * Gives typed access to the views of the fragment_product layout, either by inflating that layout
 * or by wrapping a view tree the caller already has. Both inflate overloads end in bind, which
 * looks up each child by resource ID and stores null for optional views. If a required view cannot
 * be found, bind throws a NullPointerException that names the first one missing. An instance only
 * holds the references bind found, and getRoot returns the same ConstraintLayout that bind
 * received.
 */
package com.evrovik.ship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.evrovik.ship.R;

@SuppressWarnings("all")
public final class FragmentProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final HorizontalScrollView chipGroupScrollview;

  @NonNull
  public final FrameLayout componentContainer;

  @Nullable
  public final FragmentContainerView contentContainer;

  @Nullable
  public final ConstraintLayout dropMenu;

  @Nullable
  public final RecyclerView dropMenuContent;

  @Nullable
  public final View dropMenuSpace;

  @Nullable
  public final Guideline end;

  @Nullable
  public final Guideline start;

  @NonNull
  public final MaterialToolbar toolbar;

  @Nullable
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind after every required lookup has succeeded; the
   * constructor only assigns and checks nothing.
   */
  private FragmentProductBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ChipGroup chipGroup, @NonNull HorizontalScrollView chipGroupScrollview,
      @NonNull FrameLayout componentContainer, @Nullable FragmentContainerView contentContainer,
      @Nullable ConstraintLayout dropMenu, @Nullable RecyclerView dropMenuContent,
      @Nullable View dropMenuSpace, @Nullable Guideline end, @Nullable Guideline start,
      @NonNull MaterialToolbar toolbar, @Nullable TextView toolbarTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.chipGroup = chipGroup;
    this.chipGroupScrollview = chipGroupScrollview;
    this.componentContainer = componentContainer;
    this.contentContainer = contentContainer;
    this.dropMenu = dropMenu;
    this.dropMenuContent = dropMenuContent;
    this.dropMenuSpace = dropMenuSpace;
    this.end = end;
    this.start = start;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, and its own layout_ attributes from the XML
    // are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false but still passes parent, so the root's layout
    // parameters are built for it. With attach true, the inflater would return parent instead of
    // the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // Required lookups run in a fixed order and the first miss stops the scan, so only one ID is
    // ever reported. For example, if both chip_group and toolbar are absent, the error names
    // chip_group.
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

      id = R.id.componentContainer;
      FrameLayout componentContainer = ViewBindings.findChildViewById(rootView, id);
      if (componentContainer == null) {
        break missingId;
      }

      // From here through start the lookups are optional: a null result is passed on unchanged,
      // and this id value is overwritten before the next required check.
      id = R.id.contentContainer;
      FragmentContainerView contentContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dropMenu;
      ConstraintLayout dropMenu = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dropMenuContent;
      RecyclerView dropMenuContent = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dropMenuSpace;
      View dropMenuSpace = ViewBindings.findChildViewById(rootView, id);

      id = R.id.end;
      Guideline end = ViewBindings.findChildViewById(rootView, id);

      id = R.id.start;
      Guideline start = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);

      return new FragmentProductBinding((ConstraintLayout) rootView, appBar, chipGroup,
          chipGroupScrollview, componentContainer, contentContainer, dropMenu, dropMenuContent,
          dropMenuSpace, end, start, toolbar, toolbarTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException instead if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
