/*
 * Binds the version selector item layout, which holds an AvatarView, three AppCompatImageView
 * fields and two text views. inflate builds the tree from R.layout.item_selector_version, and bind
 * resolves each child below the root in field-name order before the private constructor stores
 * them. A missing child ends binding with a NullPointerException that names it.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;
import com.evrovik.base.widgets.AvatarView;

/**
 * The fields are public and final, so holders read them directly and cannot replace them after
 * binding.
 */
public final class ItemSelectorVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final AppCompatImageView checked;

  @NonNull
  public final AppCompatImageView line;

  @NonNull
  public final AppCompatImageView open;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView title;

  /**
   * Private, so each argument reaching it has already passed bind's null check.
   */
  private ItemSelectorVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatar, @NonNull AppCompatImageView checked,
      @NonNull AppCompatImageView line, @NonNull AppCompatImageView open, @NonNull TextView state,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checked = checked;
    this.line = line;
    this.open = open;
    this.state = state;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectorVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent but attachToParent false, so the root's LayoutParams come from parent
   * while addView below does any attaching; that call requires a non-null parent.
   */
  @NonNull
  public static ItemSelectorVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_selector_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectorVersionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With avatar present but line absent, avatar and checked are found, id is set to R.id.line,
    // the lookup returns null and the block is left with that id.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.checked;
      AppCompatImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.line;
      AppCompatImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.open;
      AppCompatImageView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all six views were found, so a wrong root
      // type raises ClassCastException instead.
      return new ItemSelectorVersionBinding((ConstraintLayout) rootView, avatar, checked, line,
          open, state, title);
    }
    // The resource name includes the package and the type, as in "com.evrovik.agile:id/open".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
