/*
 * Binds the fragment_post_detail_pager layout: a list plus a bottom bar with a comment text, a
 * reaction frame, a comment icon and its count, all under a FrameLayout root. inflate builds the
 * tree and passes it to bind, which finds the six ids in order and either returns the binding or
 * throws. The fields are final and read directly by callers.
 */
package com.evrovik.discuss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrovik.discuss.R;

/**
 * Binding for R.layout.fragment_post_detail_pager: a post's (or reply's) content, attachments and comments, with the comment bar.
 */
public final class FragmentPostDetailPagerBinding implements ViewBinding {
  /**
   * getRoot returns this as a FrameLayout, and bind casts the passed root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout bottomActionLayout;

  @NonNull
  public final TextView comment;

  @NonNull
  public final FrameLayout reactionLayout;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView commentIconCount;

  private FragmentPostDetailPagerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout bottomActionLayout, @NonNull TextView comment, @NonNull FrameLayout reactionLayout, @NonNull ImageView commentIcon, @NonNull TextView commentIconCount) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.bottomActionLayout = bottomActionLayout;
    this.comment = comment;
    this.reactionLayout = reactionLayout;
    this.commentIcon = commentIcon;
    this.commentIconCount = commentIconCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostDetailPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostDetailPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_detail_pager, parent, false);
    // Attaching is done here, after inflating without attaching, so the returned view is always
    // the layout root. A true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostDetailPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      // A view found with this id must be a RecyclerView. Another class throws ClassCastException
      // at this assignment, not the missing-view error.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.bottomActionLayout;
      LinearLayout bottomActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionLayout == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.reactionLayout;
      FrameLayout reactionLayout = ViewBindings.findChildViewById(rootView, id);
      if (reactionLayout == null) {
        break missingId;
      }

      id = R.id.commentIcon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.commentIconCount;
      TextView commentIconCount = ViewBindings.findChildViewById(rootView, id);
      if (commentIconCount == null) {
        break missingId;
      }

      // Built only after all six lookups succeeded; the cast fails if the root is not a
      // FrameLayout.
      return new FragmentPostDetailPagerBinding((FrameLayout) rootView, recyclerView, bottomActionLayout, comment, reactionLayout, commentIcon, commentIconCount);
    }
    // Only the first missing id is reported, and getResourceName gives its full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
