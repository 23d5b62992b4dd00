/*
 * Binds the item_widget_sprint_schedule layout, rooted in a HorizontalScrollView, to ten child
 * views: an ArcProgressBar and nine TextViews. Either inflate method builds the tree and passes it
 * to bind. bind can also wrap a view tree inflated elsewhere. bind looks up the children one at a
 * time in field order and stops at the first absent one. A binding is therefore only created with
 * all ten references non-null. The references are public final fields that callers read directly
 * after construction.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;
import com.evrovik.base.widgets.ArcProgressBar;

public final class ItemWidgetSprintScheduleBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * ArcProgressBar comes from com.evrovik.base.widgets. It is the only child that is not a
   * TextView, and the first one bind checks.
   */
  @NonNull
  public final ArcProgressBar arcBar;

  @NonNull
  public final TextView completed;

  @NonNull
  public final TextView markPercent;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView sprintTitle;

  @NonNull
  public final TextView story;

  @NonNull
  public final TextView titleCompleted;

  @NonNull
  public final TextView titleStory;

  @NonNull
  public final TextView titleUnCompleted;

  @NonNull
  public final TextView unCompleted;

  /**
   * The constructor is private, so instances come only from bind, which passes each argument only
   * after finding it.
   */
  private ItemWidgetSprintScheduleBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ArcProgressBar arcBar, @NonNull TextView completed, @NonNull TextView markPercent,
      @NonNull TextView progress, @NonNull TextView sprintTitle, @NonNull TextView story,
      @NonNull TextView titleCompleted, @NonNull TextView titleStory,
      @NonNull TextView titleUnCompleted, @NonNull TextView unCompleted) {
    this.rootView = rootView;
    this.arcBar = arcBar;
    this.completed = completed;
    this.markPercent = markPercent;
    this.progress = progress;
    this.sprintTitle = sprintTitle;
    this.story = story;
    this.titleCompleted = titleCompleted;
    this.titleStory = titleStory;
    this.titleUnCompleted = titleUnCompleted;
    this.unCompleted = unCompleted;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetSprintScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the HorizontalScrollView root gets no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetSprintScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The root is added to it just below when
    // attachToParent is true, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.item_widget_sprint_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetSprintScheduleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The ten lookups run in sequence. If story and un_completed are both absent, the five checks
    // before story pass, id is R.id.story when the block is left, and un_completed is never looked
    // up.
    missingId: {
      id = R.id.arc_bar;
      ArcProgressBar arcBar = ViewBindings.findChildViewById(rootView, id);
      if (arcBar == null) {
        break missingId;
      }

      id = R.id.completed;
      TextView completed = ViewBindings.findChildViewById(rootView, id);
      if (completed == null) {
        break missingId;
      }

      id = R.id.mark_percent;
      TextView markPercent = ViewBindings.findChildViewById(rootView, id);
      if (markPercent == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sprint_title;
      TextView sprintTitle = ViewBindings.findChildViewById(rootView, id);
      if (sprintTitle == null) {
        break missingId;
      }

      id = R.id.story;
      TextView story = ViewBindings.findChildViewById(rootView, id);
      if (story == null) {
        break missingId;
      }

      id = R.id.title_completed;
      TextView titleCompleted = ViewBindings.findChildViewById(rootView, id);
      if (titleCompleted == null) {
        break missingId;
      }

      id = R.id.title_story;
      TextView titleStory = ViewBindings.findChildViewById(rootView, id);
      if (titleStory == null) {
        break missingId;
      }

      id = R.id.title_un_completed;
      TextView titleUnCompleted = ViewBindings.findChildViewById(rootView, id);
      if (titleUnCompleted == null) {
        break missingId;
      }

      id = R.id.un_completed;
      TextView unCompleted = ViewBindings.findChildViewById(rootView, id);
      if (unCompleted == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires the root to be a
      // HorizontalScrollView and throws ClassCastException otherwise.
      return new ItemWidgetSprintScheduleBinding((HorizontalScrollView) rootView, arcBar, completed,
          markPercent, progress, sprintTitle, story, titleCompleted, titleStory, titleUnCompleted,
          unCompleted);
    }
    // Runs only on the failure path, after a break. getResourceName turns the saved int id back
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
