/*
 * Binds item_selector_state, a ConstraintLayout root with three ImageView children (checked, icon,
 * line) and a title TextView. inflate creates the tree and passes it to bind. bind resolves the
 * four children in that order and either builds the holder or throws a NullPointerException that
 * names the first id it could not find.
 */
package com.evrovik.agile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.agile.R;

public final class ItemSelectorStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ImageView icon;

  /**
   * Unlike the property rows, where line is a plain View, here it is typed ImageView, so the
   * layout must hold an ImageView under that id.
   */
  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView title;

  private ItemSelectorStateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checked,
      @NonNull ImageView icon, @NonNull ImageView line, @NonNull TextView title) {
    this.rootView = rootView;
    this.checked = checked;
    this.icon = icon;
    this.line = line;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectorStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the root is added via addView, so parent must then be non-null.
   * Otherwise the parent only determines layout parameters.
   */
  @NonNull
  public static ItemSelectorStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_selector_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectorStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Lookup order is checked, icon, line, title. If both icon and title are missing, only icon is
    // reported because the first break ends the chain.
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. A root other than ConstraintLayout throws
      // ClassCastException here.
      return new ItemSelectorStateBinding((ConstraintLayout) rootView, checked, icon, line, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
