/*
 * Gives typed access to the views of the fragment_cascade_selector layout, so callers need no
 * lookups of their own. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds fourteen child views by id, wraps the header view in its own LayoutSelectorHeaderBinding,
 * and hands everything to the private constructor. Only bind calls that constructor, so every
 * public field is non-null on a returned instance. A missing view makes bind throw instead, and
 * the root must be a LinearLayout because bind casts it.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.base.R;
import com.evrovik.base.widgets.SearchBar;

public final class FragmentCascadeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flexBox;

  /**
   * A nested binding, not a raw view: bind builds it with LayoutSelectorHeaderBinding.bind from
   * the child whose id is header, so the header's own children are reached through it.
   */
  @NonNull
  public final LayoutSelectorHeaderBinding header;

  @NonNull
  public final TextView holder;

  @NonNull
  public final TextView holder2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout recordViewGroup;

  @NonNull
  public final RecyclerView recyclerViewLast;

  @NonNull
  public final RecyclerView recyclerViewRoot;

  @NonNull
  public final RecyclerView recyclerViewSecond;

  @NonNull
  public final RecyclerView recyclerViewThird;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final HorizontalScrollView scrollViewFlex;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final RecyclerView searchRecyclerView;

  private FragmentCascadeSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flexBox, @NonNull LayoutSelectorHeaderBinding header,
      @NonNull TextView holder, @NonNull TextView holder2, @NonNull LinearLayout linearLayout,
      @NonNull ConstraintLayout recordViewGroup, @NonNull RecyclerView recyclerViewLast,
      @NonNull RecyclerView recyclerViewRoot, @NonNull RecyclerView recyclerViewSecond,
      @NonNull RecyclerView recyclerViewThird, @NonNull HorizontalScrollView scrollView,
      @NonNull HorizontalScrollView scrollViewFlex, @NonNull SearchBar searchBar,
      @NonNull RecyclerView searchRecyclerView) {
    this.rootView = rootView;
    this.flexBox = flexBox;
    this.header = header;
    this.holder = holder;
    this.holder2 = holder2;
    this.linearLayout = linearLayout;
    this.recordViewGroup = recordViewGroup;
    this.recyclerViewLast = recyclerViewLast;
    this.recyclerViewRoot = recyclerViewRoot;
    this.recyclerViewSecond = recyclerViewSecond;
    this.recyclerViewThird = recyclerViewThird;
    this.scrollView = scrollView;
    this.scrollViewFlex = scrollViewFlex;
    this.searchBar = searchBar;
    this.searchRecyclerView = searchRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCascadeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from and attaches
    // nothing, so the caller must place the returned root in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCascadeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for the root. attachToRoot is
    // always false, so the inflater returns the layout root rather than parent, and attaching is
    // left to the check below.
    View root = inflater.inflate(R.layout.fragment_cascade_selector, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    // The root is added before bind runs, so a bind that throws still leaves the view inside
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCascadeSelectorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // tried. For example, if holder2 is absent, flex_box, header and holder have already matched,
    // id equals R.id.holder2, and the throw below names holder2.
    missingId: {
      id = R.id.flex_box;
      LinearLayout flexBox = ViewBindings.findChildViewById(rootView, id);
      if (flexBox == null) {
        break missingId;
      }

      View header;
      id = R.id.header;
      header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // header was first checked as a plain View, so a missing header is reported the same way as
      // any other view, before the nested binding is built.
      LayoutSelectorHeaderBinding headerBinding = LayoutSelectorHeaderBinding.bind(header);

      id = R.id.holder;
      TextView holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.holder2;
      TextView holder2 = ViewBindings.findChildViewById(rootView, id);
      if (holder2 == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.record_view_group;
      ConstraintLayout recordViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (recordViewGroup == null) {
        break missingId;
      }

      id = R.id.recycler_view_last;
      RecyclerView recyclerViewLast = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLast == null) {
        break missingId;
      }

      id = R.id.recycler_view_root;
      RecyclerView recyclerViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRoot == null) {
        break missingId;
      }

      id = R.id.recycler_view_second;
      RecyclerView recyclerViewSecond = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSecond == null) {
        break missingId;
      }

      id = R.id.recycler_view_third;
      RecyclerView recyclerViewThird = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewThird == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scroll_view_flex;
      HorizontalScrollView scrollViewFlex = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewFlex == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast throws ClassCastException if the
      // root view is not a LinearLayout.
      return new FragmentCascadeSelectorBinding((LinearLayout) rootView, flexBox, headerBinding,
          holder, holder2, linearLayout, recordViewGroup, recyclerViewLast, recyclerViewRoot,
          recyclerViewSecond, recyclerViewThird, scrollView, scrollViewFlex, searchBar,
          searchRecyclerView);
    }
    // Turns the numeric id left by the break into its full resource name, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
