/*
 * Gives typed access to the views of the fragment_main layout, whose root is a DrawerLayout. It
 * holds an app bar and toolbar, fragment containers for content, dialogs and the drawer, a drop
 * menu with its content and spacer, and a navigation view. Both inflate overloads end in bind,
 * which resolves each view by id in a fixed order and throws on the first required one that is
 * missing. Five views are looked up without a check and may be left null, so those fields need
 * null checks before use: the avatar, bottom navigation, container wrapper, content coordinator
 * and navigation rail.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.evrovik.R;
import com.evrovik.base.widgets.AvatarView;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Null when the inflated fragment_main has no avatar_view, unlike the drawer layout's avatar,
   * which its own binding requires.
   */
  @Nullable
  public final AvatarView avatarView;

  @Nullable
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final FragmentContainerView containerView;

  @Nullable
  public final CoordinatorLayout containerViewWrapper;

  @Nullable
  public final CoordinatorLayout contentCoordinator;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dialogBackground;

  @NonNull
  public final FragmentContainerView dialogContainer;

  @NonNull
  public final FragmentContainerView drawerContainerView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout dropMenu;

  @NonNull
  public final ScrollView dropMenuContent;

  @NonNull
  public final FrameLayout dropMenuContentLayout;

  @NonNull
  public final View dropMenuSpace;

  @Nullable
  public final NavigationRailView navigationRail;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBar,
      @Nullable AvatarView avatarView, @Nullable BottomNavigationView bottomNavigationView,
      @NonNull FragmentContainerView containerView,
      @Nullable CoordinatorLayout containerViewWrapper,
      @Nullable CoordinatorLayout contentCoordinator, @NonNull ConstraintLayout contentLayout,
      @NonNull View dialogBackground, @NonNull FragmentContainerView dialogContainer,
      @NonNull FragmentContainerView drawerContainerView, @NonNull DrawerLayout drawerLayout,
      @NonNull ConstraintLayout dropMenu, @NonNull ScrollView dropMenuContent,
      @NonNull FrameLayout dropMenuContentLayout, @NonNull View dropMenuSpace,
      @Nullable NavigationRailView navigationRail, @NonNull NavigationView navigationView,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatarView = avatarView;
    this.bottomNavigationView = bottomNavigationView;
    this.containerView = containerView;
    this.containerViewWrapper = containerViewWrapper;
    this.contentCoordinator = contentCoordinator;
    this.contentLayout = contentLayout;
    this.dialogBackground = dialogBackground;
    this.dialogContainer = dialogContainer;
    this.drawerContainerView = drawerContainerView;
    this.drawerLayout = drawerLayout;
    this.dropMenu = dropMenu;
    this.dropMenuContent = dropMenuContent;
    this.dropMenuContentLayout = dropMenuContentLayout;
    this.dropMenuSpace = dropMenuSpace;
    this.navigationRail = navigationRail;
    this.navigationView = navigationView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent layout params, so the caller adds getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build layout params for the root, and attachment happens through
    // addView below. attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, with id naming it.
    // Views present only in some layout variants may be null.
    int id;
    // The labeled block gives all thirteen checked lookups one exit. A break skips the constructor
    // call and falls through to the shared error, while reaching the end means every required view
    // was found.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // No id is assigned and no check is made here, so a missing avatar_view leaves the field
      // null instead of reaching the error below.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, R.id.avatar_view);

      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView,
          R.id.bottom_navigation_view);

      // Required lookups resume here, and a missing view reports its own id. For example, a layout
      // without container_view fails with a message ending in id/container_view even if optional
      // views were also absent.
      id = R.id.container_view;
      FragmentContainerView containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      CoordinatorLayout containerViewWrapper = ViewBindings.findChildViewById(rootView,
          R.id.container_view_wrapper);

      CoordinatorLayout contentCoordinator = ViewBindings.findChildViewById(rootView,
          R.id.content_coordinator);

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dialog_background;
      View dialogBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialogBackground == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      FragmentContainerView dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.drawer_container_view;
      FragmentContainerView drawerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainerView == null) {
        break missingId;
      }

      // The root itself is the drawer, so it is taken by cast rather than looked up, since
      // findChildViewById searches only below rootView and would not return it. A root that is not
      // a DrawerLayout throws ClassCastException here, before the drop menu lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.dropMenu;
      ConstraintLayout dropMenu = ViewBindings.findChildViewById(rootView, id);
      if (dropMenu == null) {
        break missingId;
      }

      id = R.id.dropMenuContent;
      ScrollView dropMenuContent = ViewBindings.findChildViewById(rootView, id);
      if (dropMenuContent == null) {
        break missingId;
      }

      id = R.id.dropMenuContentLayout;
      FrameLayout dropMenuContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropMenuContentLayout == null) {
        break missingId;
      }

      id = R.id.dropMenuSpace;
      View dropMenuSpace = ViewBindings.findChildViewById(rootView, id);
      if (dropMenuSpace == null) {
        break missingId;
      }

      // navigation_rail is optional like the other unchecked lookups. Because it never writes to
      // id, its absence does not change which required id gets reported.
      NavigationRailView navigationRail = ViewBindings.findChildViewById(rootView,
          R.id.navigation_rail);

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as drawerLayout, so both fields refer
      // to the same DrawerLayout instance.
      return new FragmentMainBinding((DrawerLayout) rootView, appBar, avatarView,
          bottomNavigationView, containerView, containerViewWrapper, contentCoordinator,
          contentLayout, dialogBackground, dialogContainer, drawerContainerView, drawerLayout,
          dropMenu, dropMenuContent, dropMenuContentLayout, dropMenuSpace, navigationRail,
          navigationView, title, toolbar);
    }
    // id holds the last required id assigned before the break, which is the missing one, since
    // optional lookups never write to id. getResourceName turns it into a name such as one ending
    // in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
