// Generated from res/layout/fragment_project.xml, as the view binding compiler would.
package com.evrovik.agile.databinding;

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
import com.evrovik.agile.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FragmentProjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Guideline start;

  @Nullable
  public final Guideline end;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @Nullable
  public final TextView toolbarTitle;

  @Nullable
  public final TextView projectSetting;

  @NonNull
  public final HorizontalScrollView chipGroupScrollview;

  @NonNull
  public final ChipGroup chipGroup;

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

  private FragmentProjectBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline start, @Nullable Guideline end, @NonNull AppBarLayout appBar, @NonNull MaterialToolbar toolbar, @Nullable TextView toolbarTitle, @Nullable TextView projectSetting, @NonNull HorizontalScrollView chipGroupScrollview, @NonNull ChipGroup chipGroup, @NonNull FrameLayout componentContainer, @Nullable FragmentContainerView contentContainer, @Nullable ConstraintLayout dropMenu, @Nullable RecyclerView dropMenuContent, @Nullable View dropMenuSpace) {
    this.rootView = rootView;
    this.start = start;
    this.end = end;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.projectSetting = projectSetting;
    this.chipGroupScrollview = chipGroupScrollview;
    this.chipGroup = chipGroup;
    this.componentContainer = componentContainer;
    this.contentContainer = contentContainer;
    this.dropMenu = dropMenu;
    this.dropMenuContent = dropMenuContent;
    this.dropMenuSpace = dropMenuSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root rather than the parent, while
    // a given parent still supplies layout params. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup that returns null breaks out of this labelled block with id still
    // holding that view's id, so the code after the block can name it. Reaching the return inside
    // means all five required views were found.
    missingId: {
      id = R.id.start;
      // Optional views set id without checking it, but id is always overwritten before the next
      // required check, so their ids never reach the error message.
      Guideline start = ViewBindings.findChildViewById(rootView, id);
      id = R.id.end;
      Guideline end = ViewBindings.findChildViewById(rootView, id);
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      // Checks stop at the first failure. If both app_bar and toolbar are missing, only app_bar is
      // reported.
      if (appBar == null) {
        break missingId;
      }
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      id = R.id.project_setting;
      TextView projectSetting = ViewBindings.findChildViewById(rootView, id);
      id = R.id.chip_group_scrollview;
      HorizontalScrollView chipGroupScrollview = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupScrollview == null) {
        break missingId;
      }
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }
      id = R.id.componentContainer;
      FrameLayout componentContainer = ViewBindings.findChildViewById(rootView, id);
      if (componentContainer == null) {
        break missingId;
      }
      id = R.id.contentContainer;
      FragmentContainerView contentContainer = ViewBindings.findChildViewById(rootView, id);
      id = R.id.dropMenu;
      ConstraintLayout dropMenu = ViewBindings.findChildViewById(rootView, id);
      id = R.id.dropMenuContent;
      RecyclerView dropMenuContent = ViewBindings.findChildViewById(rootView, id);
      id = R.id.dropMenuSpace;
      View dropMenuSpace = ViewBindings.findChildViewById(rootView, id);
      // The cast requires the layout root itself to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentProjectBinding((ConstraintLayout) rootView, start, end, appBar, toolbar, toolbarTitle, projectSetting, chipGroupScrollview, chipGroup, componentContainer, contentContainer, dropMenu, dropMenuContent, dropMenuSpace);
    }
    // getResourceName turns the int id into its full package:type/entry name, so a missing app_bar
    // is reported by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
