/*
 * Binds the fragment_advance_settings layout to twenty-five typed fields plus the ConstraintLayout
 * root. The fields cover an app bar with a toolbar and a content LinearLayout. Five name groups
 * (about, account, language, tab and restore destination) each have a container, an arrow and a
 * title, and a sign-out group has a container and a title only. Two guidelines and a barrier
 * complete the set. inflate builds the tree, and bind looks up every view by ID, building the
 * holder only when all of them are present.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.evrovik.R;

public final class FragmentAdvanceSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * aboutEvrovik, defineAccount, defineLanguage, defineTab, restoreDestination and signOut are
   * ConstraintLayouts looked up below the root. rootView is a separate view and is never one of
   * them.
   */
  @NonNull
  public final ConstraintLayout aboutEvrovik;

  /**
   * Each group's arrow and title are separate lookups from its container, so the holder gives
   * direct access to them without searching inside the container.
   */
  @NonNull
  public final ImageView aboutEvrovikArrow;

  @NonNull
  public final TextView aboutEvrovikTitle;

  /**
   * AppBarLayout comes from the Material Components library, so this layout needs that dependency;
   * bind requires it just like the androidx views.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout defineAccount;

  @NonNull
  public final ImageView defineAccountArrow;

  @NonNull
  public final TextView defineAccountTitle;

  @NonNull
  public final ConstraintLayout defineLanguage;

  @NonNull
  public final ImageView defineLanguageArrow;

  @NonNull
  public final TextView defineLanguageTitle;

  @NonNull
  public final ConstraintLayout defineTab;

  @NonNull
  public final ImageView defineTabArrow;

  @NonNull
  public final TextView defineTabTitle;

  /**
   * left and right are Guideline objects and top is a Barrier; all three are ConstraintLayout
   * helpers, yet bind treats a missing one exactly like a missing visible view.
   */
  @NonNull
  public final Guideline left;

  @NonNull
  public final ConstraintLayout restoreDestination;

  @NonNull
  public final ImageView restoreDestinationArrow;

  /**
   * restoreDestination is the only group with a second TextView and a LinearLayout container;
   * changing how many texts it holds means changing these fields, the constructor and bind
   * together.
   */
  @NonNull
  public final TextView restoreDestinationStrategy;

  @NonNull
  public final LinearLayout restoreDestinationTextContainer;

  @NonNull
  public final TextView restoreDestinationTitle;

  @NonNull
  public final Guideline right;

  @NonNull
  public final ConstraintLayout signOut;

  /**
   * The signOut group has a title but no arrow field, so bind requires no sign_out_arrow ID.
   */
  @NonNull
  public final TextView signOutTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Barrier top;

  /**
   * Private and reached only from bind; its twenty-six parameters are in the same order as the
   * fields, and bind passes them in that order, so a view added to the layout needs an entry in
   * all three places.
   */
  private FragmentAdvanceSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aboutEvrovik, @NonNull ImageView aboutEvrovikArrow,
      @NonNull TextView aboutEvrovikTitle, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout contentLayout, @NonNull ConstraintLayout defineAccount,
      @NonNull ImageView defineAccountArrow, @NonNull TextView defineAccountTitle,
      @NonNull ConstraintLayout defineLanguage, @NonNull ImageView defineLanguageArrow,
      @NonNull TextView defineLanguageTitle, @NonNull ConstraintLayout defineTab,
      @NonNull ImageView defineTabArrow, @NonNull TextView defineTabTitle, @NonNull Guideline left,
      @NonNull ConstraintLayout restoreDestination, @NonNull ImageView restoreDestinationArrow,
      @NonNull TextView restoreDestinationStrategy,
      @NonNull LinearLayout restoreDestinationTextContainer,
      @NonNull TextView restoreDestinationTitle, @NonNull Guideline right,
      @NonNull ConstraintLayout signOut, @NonNull TextView signOutTitle, @NonNull Toolbar toolbar,
      @NonNull Barrier top) {
    this.rootView = rootView;
    this.aboutEvrovik = aboutEvrovik;
    this.aboutEvrovikArrow = aboutEvrovikArrow;
    this.aboutEvrovikTitle = aboutEvrovikTitle;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.defineAccount = defineAccount;
    this.defineAccountArrow = defineAccountArrow;
    this.defineAccountTitle = defineAccountTitle;
    this.defineLanguage = defineLanguage;
    this.defineLanguageArrow = defineLanguageArrow;
    this.defineLanguageTitle = defineLanguageTitle;
    this.defineTab = defineTab;
    this.defineTabArrow = defineTabArrow;
    this.defineTabTitle = defineTabTitle;
    this.left = left;
    this.restoreDestination = restoreDestination;
    this.restoreDestinationArrow = restoreDestinationArrow;
    this.restoreDestinationStrategy = restoreDestinationStrategy;
    this.restoreDestinationTextContainer = restoreDestinationTextContainer;
    this.restoreDestinationTitle = restoreDestinationTitle;
    this.right = right;
    this.signOut = signOut;
    this.signOutTitle = signOutTitle;
    this.toolbar = toolbar;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvanceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent, no layout params are taken from one, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvanceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout's root, which bind
    // needs; passing true would return the parent instead. Adding the root to parent below
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_advance_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvanceSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path;
    // id always holds the ID of the lookup just tried.
    missingId: {
      id = R.id.about_evrovik;
      // The result type is inferred from the variable, so a view with this ID that is not a
      // ConstraintLayout would fail with ClassCastException here, not with the missing-view error.
      ConstraintLayout aboutEvrovik = ViewBindings.findChildViewById(rootView, id);
      if (aboutEvrovik == null) {
        break missingId;
      }

      id = R.id.about_evrovik_arrow;
      ImageView aboutEvrovikArrow = ViewBindings.findChildViewById(rootView, id);
      if (aboutEvrovikArrow == null) {
        break missingId;
      }

      id = R.id.about_evrovik_title;
      TextView aboutEvrovikTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutEvrovikTitle == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.define_account;
      ConstraintLayout defineAccount = ViewBindings.findChildViewById(rootView, id);
      if (defineAccount == null) {
        break missingId;
      }

      id = R.id.define_account_arrow;
      ImageView defineAccountArrow = ViewBindings.findChildViewById(rootView, id);
      if (defineAccountArrow == null) {
        break missingId;
      }

      id = R.id.define_account_title;
      TextView defineAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (defineAccountTitle == null) {
        break missingId;
      }

      id = R.id.define_language;
      ConstraintLayout defineLanguage = ViewBindings.findChildViewById(rootView, id);
      if (defineLanguage == null) {
        break missingId;
      }

      id = R.id.define_language_arrow;
      ImageView defineLanguageArrow = ViewBindings.findChildViewById(rootView, id);
      if (defineLanguageArrow == null) {
        break missingId;
      }

      id = R.id.define_language_title;
      TextView defineLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (defineLanguageTitle == null) {
        break missingId;
      }

      id = R.id.define_tab;
      ConstraintLayout defineTab = ViewBindings.findChildViewById(rootView, id);
      if (defineTab == null) {
        break missingId;
      }

      id = R.id.define_tab_arrow;
      ImageView defineTabArrow = ViewBindings.findChildViewById(rootView, id);
      if (defineTabArrow == null) {
        break missingId;
      }

      id = R.id.define_tab_title;
      TextView defineTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (defineTabTitle == null) {
        break missingId;
      }

      // Guidelines are found through the same call as ordinary views, since Guideline is a View
      // subclass held in the layout.
      id = R.id.left;
      Guideline left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.restore_destination;
      ConstraintLayout restoreDestination = ViewBindings.findChildViewById(rootView, id);
      if (restoreDestination == null) {
        break missingId;
      }

      id = R.id.restore_destination_arrow;
      ImageView restoreDestinationArrow = ViewBindings.findChildViewById(rootView, id);
      if (restoreDestinationArrow == null) {
        break missingId;
      }

      // Lookups follow alphabetical ID order; for example, if both restore_destination_strategy
      // and sign_out were missing, only restore_destination_strategy would be named, since the
      // search stops at the first miss.
      id = R.id.restore_destination_strategy;
      TextView restoreDestinationStrategy = ViewBindings.findChildViewById(rootView, id);
      if (restoreDestinationStrategy == null) {
        break missingId;
      }

      id = R.id.restore_destination_text_container;
      LinearLayout restoreDestinationTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (restoreDestinationTextContainer == null) {
        break missingId;
      }

      id = R.id.restore_destination_title;
      TextView restoreDestinationTitle = ViewBindings.findChildViewById(rootView, id);
      if (restoreDestinationTitle == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.sign_out;
      ConstraintLayout signOut = ViewBindings.findChildViewById(rootView, id);
      if (signOut == null) {
        break missingId;
      }

      id = R.id.sign_out_title;
      TextView signOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (signOutTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // top is the last lookup, so reaching the constructor call below means all twenty-five views
      // were found.
      id = R.id.top;
      Barrier top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The ConstraintLayout cast of rootView happens only here; a root of any other class throws
      // ClassCastException after every lookup has passed.
      return new FragmentAdvanceSettingsBinding((ConstraintLayout) rootView, aboutEvrovik,
          aboutEvrovikArrow, aboutEvrovikTitle, appBarLayout, contentLayout, defineAccount,
          defineAccountArrow, defineAccountTitle, defineLanguage, defineLanguageArrow,
          defineLanguageTitle, defineTab, defineTabArrow, defineTabTitle, left, restoreDestination,
          restoreDestinationArrow, restoreDestinationStrategy, restoreDestinationTextContainer,
          restoreDestinationTitle, right, signOut, signOutTitle, toolbar, top);
    }
    // id still holds the ID of the failed lookup; getResourceName converts it into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, so correcting a layout may reveal further missing
    // IDs on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
