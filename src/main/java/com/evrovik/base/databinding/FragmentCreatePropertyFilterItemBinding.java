/*
 * Binds the fragment_create_property_filter_item layout to typed fields. inflate builds the tree
 * and passes its root to bind, which resolves eleven child views by id in field order. The view
 * with id header becomes a nested LayoutSelectorHeaderBinding, and the rest are stored as found.
 * Because each lookup is checked before the private constructor runs, all public fields are
 * non-null on a returned instance, and the root must be a ConstraintLayout.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentCreatePropertyFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * A nested binding built by LayoutSelectorHeaderBinding.bind from the header view, so the
   * header's children are reached through this object rather than directly.
   */
  @NonNull
  public final LayoutSelectorHeaderBinding header;

  @NonNull
  public final LinearLayout operationLayout;

  @NonNull
  public final TextView operationName;

  @NonNull
  public final LinearLayout propertyLayout;

  @NonNull
  public final TextView propertyName;

  /**
   * Held as the FragmentContainerView found under state_container, typed so that fragment hosting
   * can be configured on it.
   */
  @NonNull
  public final FragmentContainerView stateContainer;

  @NonNull
  public final FrameLayout valueContent;

  @NonNull
  public final ImageView valueImage;

  @NonNull
  public final ConstraintLayout valueLayout;

  @NonNull
  public final TextView valueTitle;

  private FragmentCreatePropertyFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LayoutSelectorHeaderBinding header,
      @NonNull LinearLayout operationLayout, @NonNull TextView operationName,
      @NonNull LinearLayout propertyLayout, @NonNull TextView propertyName,
      @NonNull FragmentContainerView stateContainer, @NonNull FrameLayout valueContent,
      @NonNull ImageView valueImage, @NonNull ConstraintLayout valueLayout,
      @NonNull TextView valueTitle) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.header = header;
    this.operationLayout = operationLayout;
    this.operationName = operationName;
    this.propertyLayout = propertyLayout;
    this.propertyName = propertyName;
    this.stateContainer = stateContainer;
    this.valueContent = valueContent;
    this.valueImage = valueImage;
    this.valueLayout = valueLayout;
    this.valueTitle = valueTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePropertyFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned root is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePropertyFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens in the next step and requires a
    // non-null parent when attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_create_property_filter_item, parent, false);
    // The view is added before bind runs, so if bind throws, the root stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatePropertyFilterItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id always holds the last id tried. For example, if value_image is missing, the first seven
    // lookups have matched and the block exits with id equal to R.id.value_image, which the
    // message then names.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      View header;
      id = R.id.header;
      // The header is first checked as a plain View, so its absence is reported by id like any
      // other view, before the nested binding is built.
      header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      LayoutSelectorHeaderBinding headerBinding = LayoutSelectorHeaderBinding.bind(header);

      id = R.id.operation_layout;
      LinearLayout operationLayout = ViewBindings.findChildViewById(rootView, id);
      if (operationLayout == null) {
        break missingId;
      }

      id = R.id.operation_name;
      TextView operationName = ViewBindings.findChildViewById(rootView, id);
      if (operationName == null) {
        break missingId;
      }

      id = R.id.property_layout;
      LinearLayout propertyLayout = ViewBindings.findChildViewById(rootView, id);
      if (propertyLayout == null) {
        break missingId;
      }

      id = R.id.property_name;
      TextView propertyName = ViewBindings.findChildViewById(rootView, id);
      if (propertyName == null) {
        break missingId;
      }

      id = R.id.state_container;
      FragmentContainerView stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      id = R.id.value_content;
      FrameLayout valueContent = ViewBindings.findChildViewById(rootView, id);
      if (valueContent == null) {
        break missingId;
      }

      id = R.id.value_image;
      ImageView valueImage = ViewBindings.findChildViewById(rootView, id);
      if (valueImage == null) {
        break missingId;
      }

      id = R.id.value_layout;
      ConstraintLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      id = R.id.value_title;
      TextView valueTitle = ViewBindings.findChildViewById(rootView, id);
      if (valueTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. The header field
      // receives headerBinding, not the raw header view.
      return new FragmentCreatePropertyFilterItemBinding((ConstraintLayout) rootView,
          contentContainer, headerBinding, operationLayout, operationName, propertyLayout,
          propertyName, stateContainer, valueContent, valueImage, valueLayout, valueTitle);
    }
    // Resolves the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
