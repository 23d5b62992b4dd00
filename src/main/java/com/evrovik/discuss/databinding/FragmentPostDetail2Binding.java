/*
 * Holds the fourteen named views of the fragment_post_detail2 layout: app bar and toolbar, several
 * text views with an avatar and an editable title, a tab strip, a content frame, a pager and a
 * second frame. An instance comes from inflate or bind. bind walks the ids from appBarLayout to
 * same_window_container in order and either builds the binding or throws, naming the first missing
 * id. Nothing is looked up again after bind, so callers use the fields directly.
 */
package com.evrovik.discuss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.evrovik.base.widgets.AvatarView;
import com.evrovik.discuss.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for R.layout.fragment_post_detail2: the post's header, its detail and reply tabs.
 */
public final class FragmentPostDetail2Binding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot as a CoordinatorLayout. bind's cast requires the layout
   * root to be that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView emoji;

  /**
   * Unlike the neighbouring text fields this is an EditText, so its view in the layout must be an
   * EditText or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final EditText title;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView createdBy;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView participantsView;

  @NonNull
  public final TextView attachmentView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout sameWindowContainer;

  /**
   * Parameters follow the same order as the lookups in bind; the constructor only stores them.
   */
  private FragmentPostDetail2Binding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull MaterialToolbar toolbar, @NonNull TextView emoji, @NonNull EditText title, @NonNull AvatarView avatarView, @NonNull TextView createdBy, @NonNull TextView createdAt, @NonNull TextView state, @NonNull TextView participantsView, @NonNull TextView attachmentView, @NonNull TabLayout tabLayout, @NonNull FrameLayout contentLayout, @NonNull ViewPager2 viewPager, @NonNull FrameLayout sameWindowContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.emoji = emoji;
    this.title = title;
    this.avatarView = avatarView;
    this.createdBy = createdBy;
    this.createdAt = createdAt;
    this.state = state;
    this.participantsView = participantsView;
    this.attachmentView = attachmentView;
    this.tabLayout = tabLayout;
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
    this.sameWindowContainer = sameWindowContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and no container shapes the root's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. With a parent given, only its layout params are applied,
    // and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_post_detail2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostDetail2Binding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still equals the id that was not found.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById looks through rootView's descendants but never matches rootView itself.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.emoji;
      TextView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.createdBy;
      TextView createdBy = ViewBindings.findChildViewById(rootView, id);
      if (createdBy == null) {
        break missingId;
      }

      id = R.id.createdAt;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.participantsView;
      TextView participantsView = ViewBindings.findChildViewById(rootView, id);
      if (participantsView == null) {
        break missingId;
      }

      id = R.id.attachmentView;
      TextView attachmentView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Field names follow the resource names in camel case, e.g. same_window_container becomes
      // sameWindowContainer. The lookup itself uses only the numeric R.id value.
      id = R.id.same_window_container;
      FrameLayout sameWindowContainer = ViewBindings.findChildViewById(rootView, id);
      if (sameWindowContainer == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views.
      return new FragmentPostDetail2Binding((CoordinatorLayout) rootView, appBarLayout, toolbar, emoji, title, avatarView, createdBy, createdAt, state, participantsView, attachmentView, tabLayout, contentLayout, viewPager, sameWindowContainer);
    }
    // getResourceName expands the numeric id into package:type/entry form, so a missing viewPager
    // gives a message ending in id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
