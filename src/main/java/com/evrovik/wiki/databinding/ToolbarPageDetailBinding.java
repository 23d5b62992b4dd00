/*
 * Binds the toolbar_page_detail layout, whose root is an AndroidX Toolbar rather than a
 * ConstraintLayout, to four AppCompatImageView children: backIcon, commentIcon, pageSetting and
 * participantsIcon. inflate builds the tree, and bind checks the four ids in that order, throws
 * with the first missing one, and otherwise wraps the root.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.wiki.R;

public final class ToolbarPageDetailBinding implements ViewBinding {
  /**
   * Typed as Toolbar to match the layout's root, so getRoot can return it without a cast.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView commentIcon;

  @NonNull
  public final AppCompatImageView pageSetting;

  @NonNull
  public final AppCompatImageView participantsIcon;

  private ToolbarPageDetailBinding(@NonNull Toolbar rootView, @NonNull AppCompatImageView backIcon,
      @NonNull AppCompatImageView commentIcon, @NonNull AppCompatImageView pageSetting,
      @NonNull AppCompatImageView participantsIcon) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.commentIcon = commentIcon;
    this.pageSetting = pageSetting;
    this.participantsIcon = participantsIcon;
  }

  /**
   * Returns the narrower Toolbar type, so the root can be passed where an AndroidX Toolbar is
   * required without casting.
   */
  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarPageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarPageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params only, then attaches by addView when requested.
    View root = inflater.inflate(R.layout.toolbar_page_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If the layout drops pageSetting or any other of these icons, this method throws on every call,
   * not just when that icon is used.
   */
  @NonNull
  public static ToolbarPageDetailBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.back_icon;
      AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      AppCompatImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.page_setting;
      AppCompatImageView pageSetting = ViewBindings.findChildViewById(rootView, id);
      if (pageSetting == null) {
        break missingId;
      }

      id = R.id.participants_icon;
      AppCompatImageView participantsIcon = ViewBindings.findChildViewById(rootView, id);
      if (participantsIcon == null) {
        break missingId;
      }

      // The cast requires an AndroidX Toolbar root; a root of any other class throws
      // ClassCastException here.
      return new ToolbarPageDetailBinding((Toolbar) rootView, backIcon, commentIcon, pageSetting,
          participantsIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
