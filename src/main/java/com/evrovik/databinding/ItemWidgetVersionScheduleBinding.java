/*
 * Wraps the item_widget_version_schedule layout so callers reach its nineteen child views through
 * typed final fields instead of repeated lookups. Callers get an instance from one of the two
 * inflate methods, which inflate the layout and hand the root to bind, or by calling bind on a
 * view already inflated from that layout. bind looks up every id in a fixed order and builds the
 * object only when all are found, so a returned instance never holds a null field. The fields hold
 * references to the views, so text or image changes made through them show in the inflated
 * hierarchy.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;

public final class ItemWidgetVersionScheduleBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the incoming view to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bugCount;

  @NonNull
  public final AppCompatImageView bugSquareImage;

  @NonNull
  public final TextView completedCount;

  @NonNull
  public final AppCompatImageView completedImage;

  @NonNull
  public final TextView featureCount;

  @NonNull
  public final AppCompatImageView featureImage;

  /**
   * Both guidelines are looked up and kept like every other view, so removing either from the
   * layout makes bind throw even though nothing in this class reads them.
   */
  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final TextView inProgressCount;

  @NonNull
  public final TextView pendingCount;

  @NonNull
  public final AppCompatImageView pendingImage;

  @NonNull
  public final AppCompatImageView progressImage;

  @NonNull
  public final TextView storyCount;

  /**
   * Typed as plain View, so any view class carrying tag_completed_view passes the lookup; the same
   * holds for tagPendingView and tagProgressView.
   */
  @NonNull
  public final View tagCompletedView;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final View tagPendingView;

  @NonNull
  public final View tagProgressView;

  @NonNull
  public final TextView totalCount;

  @NonNull
  public final AppCompatImageView userStoryImage;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private ItemWidgetVersionScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bugCount, @NonNull AppCompatImageView bugSquareImage,
      @NonNull TextView completedCount, @NonNull AppCompatImageView completedImage,
      @NonNull TextView featureCount, @NonNull AppCompatImageView featureImage,
      @NonNull Guideline guideline5, @NonNull Guideline guideline6, @NonNull TextView inProgressCount,
      @NonNull TextView pendingCount, @NonNull AppCompatImageView pendingImage,
      @NonNull AppCompatImageView progressImage, @NonNull TextView storyCount,
      @NonNull View tagCompletedView, @NonNull TextView tagName, @NonNull View tagPendingView,
      @NonNull View tagProgressView, @NonNull TextView totalCount,
      @NonNull AppCompatImageView userStoryImage) {
    this.rootView = rootView;
    this.bugCount = bugCount;
    this.bugSquareImage = bugSquareImage;
    this.completedCount = completedCount;
    this.completedImage = completedImage;
    this.featureCount = featureCount;
    this.featureImage = featureImage;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.inProgressCount = inProgressCount;
    this.pendingCount = pendingCount;
    this.pendingImage = pendingImage;
    this.progressImage = progressImage;
    this.storyCount = storyCount;
    this.tagCompletedView = tagCompletedView;
    this.tagName = tagName;
    this.tagPendingView = tagPendingView;
    this.tagProgressView = tagProgressView;
    this.totalCount = totalCount;
    this.userStoryImage = userStoryImage;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must place getRoot() somewhere to show it.
   */
  @NonNull
  public static ItemWidgetVersionScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetVersionScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view, and keeps the returned view the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_widget_version_schedule, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, not only the one from inflate; it throws
   * NullPointerException naming the first absent id, or ClassCastException if rootView is not a
   * ConstraintLayout or a found view has another class.
   */
  @NonNull
  public static ItemWidgetVersionScheduleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so at a break id holds the one that failed; for
    // example, with bug_count and bug_square_image present but completed_count absent, the block
    // leaves at the third check and the message names completed_count.
    missingId: {
      id = R.id.bug_count;
      // findChildViewById searches the views below rootView; a null result means the id is absent
      // from that hierarchy.
      TextView bugCount = ViewBindings.findChildViewById(rootView, id);
      if (bugCount == null) {
        break missingId;
      }

      id = R.id.bug_square_image;
      AppCompatImageView bugSquareImage = ViewBindings.findChildViewById(rootView, id);
      if (bugSquareImage == null) {
        break missingId;
      }

      id = R.id.completed_count;
      TextView completedCount = ViewBindings.findChildViewById(rootView, id);
      if (completedCount == null) {
        break missingId;
      }

      id = R.id.completed_image;
      AppCompatImageView completedImage = ViewBindings.findChildViewById(rootView, id);
      if (completedImage == null) {
        break missingId;
      }

      id = R.id.feature_count;
      TextView featureCount = ViewBindings.findChildViewById(rootView, id);
      if (featureCount == null) {
        break missingId;
      }

      id = R.id.feature_image;
      AppCompatImageView featureImage = ViewBindings.findChildViewById(rootView, id);
      if (featureImage == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.in_progress_count;
      TextView inProgressCount = ViewBindings.findChildViewById(rootView, id);
      if (inProgressCount == null) {
        break missingId;
      }

      id = R.id.pending_count;
      TextView pendingCount = ViewBindings.findChildViewById(rootView, id);
      if (pendingCount == null) {
        break missingId;
      }

      id = R.id.pending_image;
      AppCompatImageView pendingImage = ViewBindings.findChildViewById(rootView, id);
      if (pendingImage == null) {
        break missingId;
      }

      id = R.id.progress_image;
      AppCompatImageView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.story_count;
      TextView storyCount = ViewBindings.findChildViewById(rootView, id);
      if (storyCount == null) {
        break missingId;
      }

      id = R.id.tag_completed_view;
      View tagCompletedView = ViewBindings.findChildViewById(rootView, id);
      if (tagCompletedView == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      id = R.id.tag_pending_view;
      View tagPendingView = ViewBindings.findChildViewById(rootView, id);
      if (tagPendingView == null) {
        break missingId;
      }

      id = R.id.tag_progress_view;
      View tagProgressView = ViewBindings.findChildViewById(rootView, id);
      if (tagProgressView == null) {
        break missingId;
      }

      id = R.id.total_count;
      TextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      id = R.id.user_story_image;
      AppCompatImageView userStoryImage = ViewBindings.findChildViewById(rootView, id);
      if (userStoryImage == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast to ConstraintLayout is the one
      // check not done above.
      return new ItemWidgetVersionScheduleBinding((ConstraintLayout) rootView, bugCount,
          bugSquareImage, completedCount, completedImage, featureCount, featureImage, guideline5,
          guideline6, inProgressCount, pendingCount, pendingImage, progressImage, storyCount,
          tagCompletedView, tagName, tagPendingView, tagProgressView, totalCount, userStoryImage);
    }
    // Turns the numeric id into its resource name so the message names the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout that lacks a required view is caught at bind time rather than
    // later, when a null field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
