/*
 * Binds the comment editor layout. A ConstraintLayout root holds an attachment list, a border, an
 * input row, a reference line with its label and remove icon, and a FrameLayout meant to host a
 * web view. The inflate methods inflate R.layout.fragment_theia_comment_editor and pass the root
 * to bind. bind resolves seven child ids in a fixed order and throws at the first one that is
 * missing. Any binding it returns therefore has every field set.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentTheiaCommentEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView attachmentRecyclerView;

  @NonNull
  public final LinearLayout border;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final TextView reference;

  @NonNull
  public final ConstraintLayout referenceLayout;

  @NonNull
  public final AppCompatImageView referenceRemove;

  @NonNull
  public final FrameLayout webViewContainer;

  private FragmentTheiaCommentEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView attachmentRecyclerView, @NonNull LinearLayout border,
      @NonNull LinearLayout inputLayout, @NonNull TextView reference,
      @NonNull ConstraintLayout referenceLayout, @NonNull AppCompatImageView referenceRemove,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.attachmentRecyclerView = attachmentRecyclerView;
    this.border = border;
    this.inputLayout = inputLayout;
    this.reference = reference;
    this.referenceLayout = referenceLayout;
    this.referenceRemove = referenceRemove;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheiaCommentEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheiaCommentEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching: a non-null parent still provides
    // layout params, and the add is done by hand next, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_theia_comment_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheiaCommentEditorBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; the seven checks run from attachment_recycler_view to
    // web_view_container, and the first failure ends the block.
    missingId: {
      id = R.id.attachment_recycler_view;
      RecyclerView attachmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.border;
      LinearLayout border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The reference label, its ConstraintLayout wrapper and its remove icon are three separate
      // ids, each checked on its own here and in the next two steps.
      id = R.id.reference;
      TextView reference = ViewBindings.findChildViewById(rootView, id);
      if (reference == null) {
        break missingId;
      }

      id = R.id.reference_layout;
      ConstraintLayout referenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (referenceLayout == null) {
        break missingId;
      }

      id = R.id.reference_remove;
      AppCompatImageView referenceRemove = ViewBindings.findChildViewById(rootView, id);
      if (referenceRemove == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root must be a ConstraintLayout
      // for the cast.
      return new FragmentTheiaCommentEditorBinding((ConstraintLayout) rootView,
          attachmentRecyclerView, border, inputLayout, reference, referenceLayout, referenceRemove,
          webViewContainer);
    }
    // Builds the message from the resource name of the id that failed; for example, a missing web
    // view container gives one ending in id/web_view_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
