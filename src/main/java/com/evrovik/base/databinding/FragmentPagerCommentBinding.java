/*
 * Binds the fragment_pager_comment layout, where send_layout is an included layout. bind finds the
 * include's root view, wraps it with LayoutCommentSendBinding.bind, and stores that nested binding
 * alongside two direct children and the ConstraintLayout root. A missing add, same_window or
 * send_layout view becomes a NullPointerException naming that id.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;

public final class FragmentPagerCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout add;

  @NonNull
  public final FrameLayout sameWindow;

  /**
   * Holds the binding built from the included layout's root, not a view, so the included views are
   * reached through that binding's fields.
   */
  @NonNull
  public final LayoutCommentSendBinding sendLayout;

  private FragmentPagerCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout add, @NonNull FrameLayout sameWindow,
      @NonNull LayoutCommentSendBinding sendLayout) {
    this.rootView = rootView;
    this.add = add;
    this.sameWindow = sameWindow;
    this.sendLayout = sendLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent, so bind gets
    // the layout's own root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pager_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerCommentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order add, same_window, send_layout, which decides which id the message
    // names when several are absent.
    missingId: {
      id = R.id.add;
      LinearLayout add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.same_window;
      FrameLayout sameWindow = ViewBindings.findChildViewById(rootView, id);
      if (sameWindow == null) {
        break missingId;
      }

      // This null check covers only the included root; how views missing inside it are handled is
      // up to LayoutCommentSendBinding.bind, which runs next.
      id = R.id.send_layout;
      View sendLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendLayout == null) {
        break missingId;
      }
      LayoutCommentSendBinding binding_sendLayout = LayoutCommentSendBinding.bind(sendLayout);

      // The cast requires a ConstraintLayout root; binding a root of another class throws
      // ClassCastException.
      return new FragmentPagerCommentBinding((ConstraintLayout) rootView, add, sameWindow,
          binding_sendLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
