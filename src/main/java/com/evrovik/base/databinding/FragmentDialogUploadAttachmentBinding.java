/*
 * Binds the fragment_dialog_upload_attachment layout, whose only required child is
 * upload_recycler_view, to a typed field. inflate builds the tree and calls bind. With a single
 * lookup, bind checks it directly instead of breaking out of a labelled block, and throws with the
 * resource name when the view is absent.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentDialogUploadAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView uploadRecyclerView;

  private FragmentDialogUploadAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView uploadRecyclerView) {
    this.rootView = rootView;
    this.uploadRecyclerView = uploadRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogUploadAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogUploadAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root is returned. Attaching below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_upload_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogUploadAttachmentBinding bind(@NonNull View rootView) {
    int id = R.id.upload_recycler_view;
    RecyclerView uploadRecyclerView = ViewBindings.findChildViewById(rootView, id);
    // With no later lookups, a miss throws here at once, naming upload_recycler_view.
    if (uploadRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new FragmentDialogUploadAttachmentBinding((ConstraintLayout) rootView, uploadRecyclerView);
  }
}
