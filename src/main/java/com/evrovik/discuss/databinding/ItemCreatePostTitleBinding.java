/*
 * Holds a LinearLayout row together with its SVGImageView and EditText children, each found once
 * by id so callers reach them as fields. Both inflate overloads end in bind, which checks each
 * child in turn and builds the instance through the private constructor. When a child is absent,
 * bind throws a NullPointerException naming that id's resource, so a layout without one of these
 * ids fails at bind time rather than at a later use of the field.
 */
package com.evrovik.discuss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caverock.androidsvg.SVGImageView;
import com.evrovik.discuss.R;

/**
 * Binding for R.layout.item_create_post_title: the emoji icon and the title field.
 */
public final class ItemCreatePostTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SVGImageView iconType;

  @NonNull
  public final EditText titleEditText;

  private ItemCreatePostTitleBinding(@NonNull LinearLayout rootView, @NonNull SVGImageView iconType, @NonNull EditText titleEditText) {
    this.rootView = rootView;
    this.iconType = iconType;
    this.titleEditText = titleEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreatePostTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatePostTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the inflated root; attaching is a separate addView,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_create_post_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatePostTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so the code after the block names whichever view came
      // back null; the icon is checked before the title field.
      id = R.id.icon_type;
      SVGImageView iconType = ViewBindings.findChildViewById(rootView, id);
      if (iconType == null) {
        break missingId;
      }

      id = R.id.title_edit_text;
      EditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      return new ItemCreatePostTitleBinding((LinearLayout) rootView, iconType, titleEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
