/*
 * Gives typed access to the views of the fragment_main_drawer layout, rooted in a ScrollView. It
 * holds account and guide backgrounds, an avatar, a cover, name texts, an arrow, a guide container
 * and two item rows. Both inflate overloads end in bind, which resolves all fifteen fields by id
 * and throws on the first view that is missing. The rows account_setting and advance_settings are
 * found as plain views and then wrapped by ItemGuildeBinding.bind, so their contents are reached
 * through those nested bindings rather than through fields here.
 */
package com.evrovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.R;
import com.evrovik.base.widgets.AvatarView;

public final class FragmentMainDrawerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View accountBackground;

  /**
   * Holds a nested binding built from the view found under account_setting, not that view itself.
   */
  @NonNull
  public final ItemGuildeBinding accountSetting;

  @NonNull
  public final ItemGuildeBinding advanceSettings;

  @NonNull
  public final View advanceSettingsBackground;

  /**
   * A ConstraintLayout Group is a helper that references other views by id, and changing its
   * visibility applies to all views it references.
   */
  @NonNull
  public final Group advanceSettingsGroup;

  @NonNull
  public final AppCompatImageView arrowRight;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final View circleHolder;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final View guideBackground;

  @NonNull
  public final LinearLayoutCompat guideContainer;

  @NonNull
  public final View guideDivider;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final TextView teamName;

  private FragmentMainDrawerBinding(@NonNull ScrollView rootView,
      @NonNull View accountBackground, @NonNull ItemGuildeBinding accountSetting,
      @NonNull ItemGuildeBinding advanceSettings, @NonNull View advanceSettingsBackground,
      @NonNull Group advanceSettingsGroup, @NonNull AppCompatImageView arrowRight,
      @NonNull AvatarView avatarView, @NonNull View circleHolder, @NonNull AppCompatImageView cover,
      @NonNull TextView displayName, @NonNull View guideBackground,
      @NonNull LinearLayoutCompat guideContainer, @NonNull View guideDivider,
      @NonNull TextView guideTitle, @NonNull TextView teamName) {
    this.rootView = rootView;
    this.accountBackground = accountBackground;
    this.accountSetting = accountSetting;
    this.advanceSettings = advanceSettings;
    this.advanceSettingsBackground = advanceSettingsBackground;
    this.advanceSettingsGroup = advanceSettingsGroup;
    this.arrowRight = arrowRight;
    this.avatarView = avatarView;
    this.circleHolder = circleHolder;
    this.cover = cover;
    this.displayName = displayName;
    this.guideBackground = guideBackground;
    this.guideContainer = guideContainer;
    this.guideDivider = guideDivider;
    this.guideTitle = guideTitle;
    this.teamName = teamName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent layout params, so the caller adds getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and attaching is done by addView below. attachToParent
    // true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDrawerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, with id naming it.
    int id;
    // Each failed check breaks out of this labeled block, skipping the constructor and falling
    // through to the shared error, which reports the id assigned last.
    missingId: {
      id = R.id.account_background;
      View accountBackground = ViewBindings.findChildViewById(rootView, id);
      if (accountBackground == null) {
        break missingId;
      }

      id = R.id.account_setting;
      // Fetched as a plain View because it is wrapped whole by ItemGuildeBinding.bind below rather
      // than used as a single widget type.
      View accountSetting = ViewBindings.findChildViewById(rootView, id);
      if (accountSetting == null) {
        break missingId;
      }
      // The row is bound right after its null check. Any exception thrown inside
      // ItemGuildeBinding.bind propagates out of this method as is, never reaches the missing-id
      // error, and stops the lookups after it.
      ItemGuildeBinding binding_accountSetting = ItemGuildeBinding.bind(accountSetting);

      id = R.id.advance_settings;
      View advanceSettings = ViewBindings.findChildViewById(rootView, id);
      if (advanceSettings == null) {
        break missingId;
      }
      // Wrapped the same way, so both fields hold separate binding objects of the same
      // ItemGuildeBinding type.
      ItemGuildeBinding binding_advanceSettings = ItemGuildeBinding.bind(advanceSettings);

      id = R.id.advance_settings_background;
      View advanceSettingsBackground = ViewBindings.findChildViewById(rootView, id);
      if (advanceSettingsBackground == null) {
        break missingId;
      }

      id = R.id.advance_settings_group;
      Group advanceSettingsGroup = ViewBindings.findChildViewById(rootView, id);
      if (advanceSettingsGroup == null) {
        break missingId;
      }

      id = R.id.arrow_right;
      AppCompatImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      // Unlike the main layout's avatar, this one is required, so a drawer layout without
      // avatar_view fails here.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.circle_holder;
      View circleHolder = ViewBindings.findChildViewById(rootView, id);
      if (circleHolder == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.display_name;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.guide_background;
      View guideBackground = ViewBindings.findChildViewById(rootView, id);
      if (guideBackground == null) {
        break missingId;
      }

      id = R.id.guide_container;
      LinearLayoutCompat guideContainer = ViewBindings.findChildViewById(rootView, id);
      if (guideContainer == null) {
        break missingId;
      }

      id = R.id.guide_divider;
      View guideDivider = ViewBindings.findChildViewById(rootView, id);
      if (guideDivider == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.team_name;
      TextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView. The nested
      // bindings, not the raw row views, go to the constructor.
      return new FragmentMainDrawerBinding((ScrollView) rootView, accountBackground,
          binding_accountSetting, binding_advanceSettings, advanceSettingsBackground,
          advanceSettingsGroup, arrowRight, avatarView, circleHolder, cover, displayName,
          guideBackground, guideContainer, guideDivider, guideTitle, teamName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With cover and team_name both missing, the message names cover, since checks stop at the
    // first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
