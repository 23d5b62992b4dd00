/*
 * Binds the property pager layout, whose root is a ConstraintInterceptLayout. The inflate methods
 * inflate R.layout.fragment_property_pager and pass the root to bind. bind resolves the add view,
 * the attachment row, the ExpandableDialog and the list one after another, and throws at the first
 * one that is missing. A returned binding therefore always holds all four children.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.ConstraintInterceptLayout;
import com.evrovik.base.widgets.ExpandableDialog;

public final class FragmentPropertyPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintInterceptLayout rootView;

  @NonNull
  public final View add;

  @NonNull
  public final LinearLayout addAttachmentBy;

  @NonNull
  public final ExpandableDialog addDialog;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPropertyPagerBinding(@NonNull ConstraintInterceptLayout rootView,
      @NonNull View add, @NonNull LinearLayout addAttachmentBy,
      @NonNull ExpandableDialog addDialog, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.add = add;
    this.addAttachmentBy = addAttachmentBy;
    this.addDialog = addDialog;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintInterceptLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropertyPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropertyPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_property_pager, parent, false);
    // When attachToParent is true, parent must be non-null because it is used directly; the
    // inflate call above always passes false so the view is added only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropertyPagerBinding bind(@NonNull View rootView) {
    int id;
    // id always carries the last id tried, which is what the exception after the block reports.
    missingId: {
      id = R.id.add;
      View add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.add_attachment_by;
      LinearLayout addAttachmentBy = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentBy == null) {
        break missingId;
      }

      id = R.id.add_dialog;
      ExpandableDialog addDialog = ViewBindings.findChildViewById(rootView, id);
      if (addDialog == null) {
        break missingId;
      }

      // The lookup uses R.id.recyclerView in camelCase, so a layout that spells the id
      // recycler_view fails here.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null; the cast requires the layout root
      // to be a ConstraintInterceptLayout.
      return new FragmentPropertyPagerBinding((ConstraintInterceptLayout) rootView, add,
          addAttachmentBy, addDialog, recyclerView);
    }
    // Builds the message from the resource name of the id that failed, for example one ending in
    // id/add_dialog when the dialog is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
