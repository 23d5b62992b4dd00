/*
 * Binds the fragment_comment_area layout to typed fields. Unlike bindings that require every view,
 * bind here treats only tab_layout and view_pager as required. The indicator and the title views
 * are looked up without any check and stored even when null. Callers must therefore null-check the
 * five @Nullable fields before use, while tabLayout and viewPager are non-null on any returned
 * instance.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evrovik.base.R;

public final class FragmentCommentAreaBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null whenever the inflated layout has no view with id indicator.
   */
  @Nullable
  public final View indicator;

  @NonNull
  public final TabLayout tabLayout;

  @Nullable
  public final TextView titleComment;

  @Nullable
  public final TextView titleCommentCount;

  @Nullable
  public final TextView titleEditText;

  @Nullable
  public final Group titleGroup;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentCommentAreaBinding(@NonNull View rootView, @Nullable View indicator,
      @NonNull TabLayout tabLayout, @Nullable TextView titleComment,
      @Nullable TextView titleCommentCount, @Nullable TextView titleEditText,
      @Nullable Group titleGroup, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.tabLayout = tabLayout;
    this.titleComment = titleComment;
    this.titleCommentCount = titleCommentCount;
    this.titleEditText = titleEditText;
    this.titleGroup = titleGroup;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_comment_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentAreaBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Only tabLayout and viewPager can break out of this block. If both are missing, id still
    // holds R.id.tab_layout, because that lookup runs first and breaks immediately.
    missingId: {
      // The sheet title views exist only in the bottom-sheet variant of the layout.
      View indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Unchecked lookups never change id, so a later failure still reports view_pager rather than
      // one of these optional views.
      TextView titleComment = ViewBindings.findChildViewById(rootView, R.id.title_comment);

      TextView titleCommentCount = ViewBindings.findChildViewById(rootView, R.id.title_comment_count);

      TextView titleEditText = ViewBindings.findChildViewById(rootView, R.id.title_edit_text);

      Group titleGroup = ViewBindings.findChildViewById(rootView, R.id.title_group);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // No cast is applied, so any root view type is accepted, and null optional views pass
      // through into the fields.
      return new FragmentCommentAreaBinding(rootView, indicator, tabLayout, titleComment,
          titleCommentCount, titleEditText, titleGroup, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
