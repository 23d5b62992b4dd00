/*
 * Binds the fragment_phase_item_detail layout to typed, final view fields. Either inflate overload
 * builds the view tree from that layout and hands its root to bind. bind finds seventeen child
 * views by id, takes the root itself as detailLayout, and passes everything to the private
 * constructor. bind throws rather than returning when any lookup fails, so every field on an
 * existing instance refers to a real view.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evrovik.agile.R;
import com.elnonia.ui.widgets.ElnoniaProgressBar;

public final class FragmentPhaseItemDetailBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot(); bind stores this same object in
   * detailLayout as well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout bottomContent;

  @NonNull
  public final ConstraintLayout commentArea;

  @NonNull
  public final CoordinatorLayout constraint;

  @NonNull
  public final CoordinatorLayout detailContent;

  /**
   * This is not a child view: bind fills it with the root itself, so detailLayout and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout headerHolder;

  @NonNull
  public final AppCompatImageView iconReply;

  @NonNull
  public final ElnoniaProgressBar progressBar;

  @NonNull
  public final FrameLayout scrim;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleComment;

  @NonNull
  public final TextView titleCommentCount;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A second AppBarLayout, separate from appBarLayout, found under the toolbar_wrapper id.
   */
  @NonNull
  public final AppBarLayout toolbarWrapper;

  @NonNull
  public final AppCompatTextView typeTextView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor is private, so instances come only from bind, which has already checked each
   * argument for null. It only stores the references and does no further work.
   */
  private FragmentPhaseItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout bottomContent,
      @NonNull ConstraintLayout commentArea, @NonNull CoordinatorLayout constraint,
      @NonNull CoordinatorLayout detailContent, @NonNull ConstraintLayout detailLayout,
      @NonNull View divider, @NonNull FrameLayout headerHolder,
      @NonNull AppCompatImageView iconReply, @NonNull ElnoniaProgressBar progressBar,
      @NonNull FrameLayout scrim, @NonNull TabLayout tabLayout, @NonNull TextView titleComment,
      @NonNull TextView titleCommentCount, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarWrapper, @NonNull AppCompatTextView typeTextView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomContent = bottomContent;
    this.commentArea = commentArea;
    this.constraint = constraint;
    this.detailContent = detailContent;
    this.detailLayout = detailLayout;
    this.divider = divider;
    this.headerHolder = headerHolder;
    this.iconReply = iconReply;
    this.progressBar = progressBar;
    this.scrim = scrim;
    this.tabLayout = tabLayout;
    this.titleComment = titleComment;
    this.titleCommentCount = titleCommentCount;
    this.toolbar = toolbar;
    this.toolbarWrapper = toolbarWrapper;
    this.typeTextView = typeTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no layout params from a container and is
   * left unattached.
   */
  @NonNull
  public static FragmentPhaseItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent with attachToRoot false, so LayoutInflater can build layout params
   * from parent. It then adds the root to parent itself only when attachToParent is true. parent
   * must be non-null in that case, because addView is called on it.
   */
  @NonNull
  public static FragmentPhaseItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_phase_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and builds the binding only when all are found.
   * rootView must be a ConstraintLayout, or the casts fail with ClassCastException.
   */
  @NonNull
  public static FragmentPhaseItemDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the exception code below,
    // skipping the return. When that happens, id still holds the id of the last lookup tried,
    // which is the one that failed.
    missingId: {
      // Setting id before each lookup is what lets the code after the block name the absent view,
      // so keep this order if you add lookups.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_content;
      FrameLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.commentArea;
      ConstraintLayout commentArea = ViewBindings.findChildViewById(rootView, id);
      if (commentArea == null) {
        break missingId;
      }

      id = R.id.constraint;
      CoordinatorLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.detail_content;
      CoordinatorLayout detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot break out of the block; the root itself
      // becomes detailLayout.
      ConstraintLayout detailLayout = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header_holder;
      FrameLayout headerHolder = ViewBindings.findChildViewById(rootView, id);
      if (headerHolder == null) {
        break missingId;
      }

      id = R.id.icon_reply;
      AppCompatImageView iconReply = ViewBindings.findChildViewById(rootView, id);
      if (iconReply == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ElnoniaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrim;
      FrameLayout scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_comment;
      TextView titleComment = ViewBindings.findChildViewById(rootView, id);
      if (titleComment == null) {
        break missingId;
      }

      id = R.id.title_comment_count;
      TextView titleCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (titleCommentCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_wrapper;
      AppBarLayout toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWrapper == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      AppCompatTextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null.
      return new FragmentPhaseItemDetailBinding((ConstraintLayout) rootView, appBarLayout,
          bottomContent, commentArea, constraint, detailContent, detailLayout, divider, headerHolder,
          iconReply, progressBar, scrim, tabLayout, titleComment, titleCommentCount, toolbar,
          toolbarWrapper, typeTextView, viewPager);
    }
    // Example: if tabLayout is absent, the first ten lookups succeed and id is R.id.tabLayout when
    // the block is left. The message then ends with that id's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
