/*
 * Binds the reaction board layout. It holds a FlexboxLayout, three ReactionWidget children and a
 * holder view under a ConstraintLayout root. inflate builds R.layout.fragment_reaction_board and
 * passes the root to bind. bind resolves the children in a fixed order and throws a
 * NullPointerException that names the first id it cannot find. The three reaction widgets are
 * exposed as separate fields rather than collected from the flexbox.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.evrovik.base.R;
import com.evrovik.base.emoji.ReactionWidget;

public final class FragmentReactionBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flexBox;

  @NonNull
  public final ReactionWidget heart;

  @NonNull
  public final View holder;

  @NonNull
  public final ReactionWidget hooray;

  @NonNull
  public final ReactionWidget thumbsUp;

  private FragmentReactionBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout flexBox, @NonNull ReactionWidget heart, @NonNull View holder,
      @NonNull ReactionWidget hooray, @NonNull ReactionWidget thumbsUp) {
    this.rootView = rootView;
    this.flexBox = flexBox;
    this.heart = heart;
    this.holder = holder;
    this.hooray = hooray;
    this.thumbsUp = thumbsUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReactionBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: there is no parent and nothing is attached, so the caller places the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReactionBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so a non-null parent only supplies layout params; when
    // attachToParent is true, the root is added to parent next, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_reaction_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReactionBoardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order flexBox, heart, holder, hooray, thumbsUp; when several views are
    // missing, only the first in this order is reported.
    missingId: {
      id = R.id.flexBox;
      FlexboxLayout flexBox = ViewBindings.findChildViewById(rootView, id);
      if (flexBox == null) {
        break missingId;
      }

      id = R.id.heart;
      ReactionWidget heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.holder;
      View holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.hooray;
      ReactionWidget hooray = ViewBindings.findChildViewById(rootView, id);
      if (hooray == null) {
        break missingId;
      }

      // The thumbs_up id is the last one checked, so it is reported only when the four views
      // before it were all found.
      id = R.id.thumbs_up;
      ReactionWidget thumbsUp = ViewBindings.findChildViewById(rootView, id);
      if (thumbsUp == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root must be a ConstraintLayout for this cast
      // to succeed.
      return new FragmentReactionBoardBinding((ConstraintLayout) rootView, flexBox, heart, holder,
          hooray, thumbsUp);
    }
    // Resolves the failing id to its package:id/name string for the exception; for example, a
    // missing holder gives a message ending in id/holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
