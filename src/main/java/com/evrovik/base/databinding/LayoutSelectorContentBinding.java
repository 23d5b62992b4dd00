/*
 * Binds the layout_selector_content layout, whose ConstraintLayout root carries thirteen required
 * children. These are the cancel, clear, clear_multi and confirm text views, two close icons, two
 * titles, two Group views, a Guideline, a RecyclerView and a SearchBar. Callers get one holder
 * from inflate or bind and reach every child through its final field. bind looks the children up
 * in a fixed order and returns only when all thirteen resolve. The first absent one stops the walk
 * and is reported by its resource name.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.SearchBar;

public final class LayoutSelectorContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView clear;

  @NonNull
  public final TextView clearMulti;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatImageView closeMulti;

  @NonNull
  public final TextView confirm;

  /**
   * A Guideline is a ConstraintLayout helper that positions other children and draws nothing, yet
   * it is still a required child here.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView multiTitle;

  /**
   * A ConstraintLayout Group controls the visibility of the views it references, so setting
   * visibility on this field changes several children at once.
   */
  @NonNull
  public final Group multiTitleGroup;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The lookup under R.id.searchBar must find an instance of the project's SearchBar widget for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final Group singleTitleGroup;

  @NonNull
  public final TextView title;

  private LayoutSelectorContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull TextView clear, @NonNull TextView clearMulti,
      @NonNull AppCompatImageView close, @NonNull AppCompatImageView closeMulti,
      @NonNull TextView confirm, @NonNull Guideline guideline, @NonNull TextView multiTitle,
      @NonNull Group multiTitleGroup, @NonNull RecyclerView recyclerView,
      @NonNull SearchBar searchBar, @NonNull Group singleTitleGroup, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clear = clear;
    this.clearMulti = clearMulti;
    this.close = close;
    this.closeMulti = closeMulti;
    this.confirm = confirm;
    this.guideline = guideline;
    this.multiTitle = multiTitle;
    this.multiTitleGroup = multiTitleGroup;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.singleTitleGroup = singleTitleGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectorContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectorContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root as the ConstraintLayout itself. With attachToParent true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_selector_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectorContentBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several are absent. With both
      // cancel and title missing, only cancel appears in the message.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.clear_multi;
      TextView clearMulti = ViewBindings.findChildViewById(rootView, id);
      if (clearMulti == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_multi;
      AppCompatImageView closeMulti = ViewBindings.findChildViewById(rootView, id);
      if (closeMulti == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // Guideline and Group children go through the same lookup as visible widgets, so removing
      // one from the layout makes bind throw.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.multi_title;
      TextView multiTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiTitle == null) {
        break missingId;
      }

      id = R.id.multi_title_group;
      Group multiTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (multiTitleGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This id and recyclerView are camel case, unlike the snake-case ids around them. The R.id
      // name used here has to match the layout's id exactly.
      id = R.id.searchBar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.single_title_group;
      Group singleTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (singleTitleGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every argument is non-null at this point, which matches the @NonNull fields. The
      // ConstraintLayout cast is the only remaining way to fail.
      return new LayoutSelectorContentBinding((ConstraintLayout) rootView, cancel, clear,
          clearMulti, close, closeMulti, confirm, guideline, multiTitle, multiTitleGroup,
          recyclerView, searchBar, singleTitleGroup, title);
    }
    // id is the last one assigned before the break; for example, it is R.id.multi_title when that
    // child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
