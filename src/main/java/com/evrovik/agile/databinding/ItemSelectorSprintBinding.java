/*
 * Binds the three child views of the sprint selector item layout. inflate creates the tree from
 * R.layout.item_selector_sprint, and bind checks checked, state and title in that order before it
 * builds the object or throws naming the first one absent.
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

public final class ItemSelectorSprintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checked;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances exist only through bind, after all three views were found.
   */
  private ItemSelectorSprintBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checked, @NonNull TextView state, @NonNull TextView title) {
    this.rootView = rootView;
    this.checked = checked;
    this.state = state;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectorSprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectorSprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but attaching only through addView keeps the LayoutParams correct
    // while leaving the choice to attach with the caller; parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_selector_sprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectorSprintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If title is the only missing view, checked and state pass and id is left at R.id.title when
    // the block is left.
    missingId: {
      id = R.id.checked;
      AppCompatImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemSelectorSprintBinding((ConstraintLayout) rootView, checked, state, title);
    }
    // getResourceName turns the failing int id back into its package-qualified name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
