/*
 * Wraps the fragment_inoperable layout in typed fields. The inflate overloads build the view tree
 * from the layout resource and pass its root to bind. bind looks up four required children by id
 * and hands them, with the ConstraintLayout root, to the private constructor, which stores them in
 * final fields. Callers reach the views through those fields and the root through getRoot, so a
 * missing view fails at bind time rather than on first use.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.LimitHeightScrollView;

public final class FragmentInoperableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addCondition;

  @NonNull
  public final LimitHeightScrollView scroll;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView title;

  private FragmentInoperableBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addCondition, @NonNull LimitHeightScrollView scroll,
      @NonNull TextView sure, @NonNull TextView title) {
    this.rootView = rootView;
    this.addCondition = addCondition;
    this.scroll = scroll;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInoperableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInoperableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the inflated root and not
    // parent, while parent still supplies the root's layout parameters. Attachment happens below
    // only when asked, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_inoperable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInoperableBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so breaking out of this labelled block leaves id on
    // the first absent view, checked in the order add_condition, scroll, sure, title.
    missingId: {
      id = R.id.add_condition;
      LinearLayout addCondition = ViewBindings.findChildViewById(rootView, id);
      if (addCondition == null) {
        break missingId;
      }

      id = R.id.scroll;
      LimitHeightScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; passing bind a root of another
      // class throws ClassCastException here.
      return new FragmentInoperableBinding((ConstraintLayout) rootView, addCondition, scroll, sure,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
