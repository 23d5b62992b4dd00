/*
 * Binds include_share_page_layout, a ConstraintLayout panel of text labels, image views, two
 * SwitchMaterial toggles, nested ConstraintLayouts and divider views, into a holder of 25 public
 * view fields plus the private root. inflate builds the tree and passes its root to bind; bind
 * looks up 24 children by id in a fixed order and takes the remaining field,
 * includeConstraintLayout, from the root itself. Only when every lookup succeeds does it call the
 * private 26-argument constructor, so a returned binding has no null field. The first absent id
 * ends binding with a NullPointerException that names it.
 */
package com.evrovik.wiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrovik.wiki.R;

public final class IncludeSharePageLayoutBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same object as includeConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * accessPassword and textAccessPassword are separate views under access_password and
   * text_access_password; effectiveDate and textEffectiveDate follow the same pairing.
   */
  @NonNull
  public final TextView accessPassword;

  @NonNull
  public final AppCompatImageView chooseDate;

  /**
   * Four nested ConstraintLayouts are required: constraint, constraint_date,
   * constraint_effective_date and constraint_password must all exist as ConstraintLayout children
   * of the root.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ConstraintLayout constraintDate;

  @NonNull
  public final ConstraintLayout constraintEffectiveDate;

  @NonNull
  public final ConstraintLayout constraintPassword;

  /**
   * chooseDate, copyLink, fileIcon, qrIcon, qrShare, syncPassword, wechatIcon and wechatShare are
   * AppCompatImageView; the layout views under their ids must be that class or a subclass.
   */
  @NonNull
  public final AppCompatImageView copyLink;

  @NonNull
  public final TextView effectiveDate;

  @NonNull
  public final AppCompatImageView fileIcon;

  /**
   * The four divider fields are typed plain View, so any view class placed under guide_divider,
   * guide_divider0, guide_divider2 and guide_divider3 binds.
   */
  @NonNull
  public final View guideDivider;

  @NonNull
  public final View guideDivider0;

  @NonNull
  public final View guideDivider2;

  @NonNull
  public final View guideDivider3;

  /**
   * Not found by id like the others; bind assigns it the root view, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout includeConstraintLayout;

  @NonNull
  public final AppCompatImageView qrIcon;

  @NonNull
  public final AppCompatImageView qrShare;

  /**
   * switchDate and switchPassword must be SwitchMaterial views in the layout; another class there
   * fails the typed assignment in bind.
   */
  @NonNull
  public final SwitchMaterial switchDate;

  @NonNull
  public final SwitchMaterial switchPassword;

  @NonNull
  public final AppCompatImageView syncPassword;

  @NonNull
  public final TextView textAccessPassword;

  @NonNull
  public final TextView textEffectiveDate;

  @NonNull
  public final TextView textWayOfShare;

  @NonNull
  public final TextView txtCopyLink;

  @NonNull
  public final AppCompatImageView wechatIcon;

  @NonNull
  public final AppCompatImageView wechatShare;

  /**
   * Private, so bind is the only way to build an instance and every argument has already been
   * checked non-null.
   */
  private IncludeSharePageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessPassword, @NonNull AppCompatImageView chooseDate,
      @NonNull ConstraintLayout constraint, @NonNull ConstraintLayout constraintDate,
      @NonNull ConstraintLayout constraintEffectiveDate,
      @NonNull ConstraintLayout constraintPassword, @NonNull AppCompatImageView copyLink,
      @NonNull TextView effectiveDate, @NonNull AppCompatImageView fileIcon,
      @NonNull View guideDivider, @NonNull View guideDivider0, @NonNull View guideDivider2,
      @NonNull View guideDivider3, @NonNull ConstraintLayout includeConstraintLayout,
      @NonNull AppCompatImageView qrIcon, @NonNull AppCompatImageView qrShare,
      @NonNull SwitchMaterial switchDate, @NonNull SwitchMaterial switchPassword,
      @NonNull AppCompatImageView syncPassword, @NonNull TextView textAccessPassword,
      @NonNull TextView textEffectiveDate, @NonNull TextView textWayOfShare,
      @NonNull TextView txtCopyLink, @NonNull AppCompatImageView wechatIcon,
      @NonNull AppCompatImageView wechatShare) {
    this.rootView = rootView;
    this.accessPassword = accessPassword;
    this.chooseDate = chooseDate;
    this.constraint = constraint;
    this.constraintDate = constraintDate;
    this.constraintEffectiveDate = constraintEffectiveDate;
    this.constraintPassword = constraintPassword;
    this.copyLink = copyLink;
    this.effectiveDate = effectiveDate;
    this.fileIcon = fileIcon;
    this.guideDivider = guideDivider;
    this.guideDivider0 = guideDivider0;
    this.guideDivider2 = guideDivider2;
    this.guideDivider3 = guideDivider3;
    this.includeConstraintLayout = includeConstraintLayout;
    this.qrIcon = qrIcon;
    this.qrShare = qrShare;
    this.switchDate = switchDate;
    this.switchPassword = switchPassword;
    this.syncPassword = syncPassword;
    this.textAccessPassword = textAccessPassword;
    this.textEffectiveDate = textEffectiveDate;
    this.textWayOfShare = textWayOfShare;
    this.txtCopyLink = txtCopyLink;
    this.wechatIcon = wechatIcon;
    this.wechatShare = wechatShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout params apply and nothing is attached.
   */
  @NonNull
  public static IncludeSharePageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSharePageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root, which bind requires; a non-null
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.include_share_page_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSharePageLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // The 24 lookups run in field declaration order from access_password to wechat_share; each
    // generic findChildViewById result is cast to the local's type, so a view of the wrong class
    // throws ClassCastException here instead of being reported as missing. For example, if only
    // text_way_of_share is absent, the 20 lookups before it succeed and the exception names
    // text_way_of_share.
    missingId: {
      id = R.id.access_password;
      TextView accessPassword = ViewBindings.findChildViewById(rootView, id);
      if (accessPassword == null) {
        break missingId;
      }

      id = R.id.choose_date;
      AppCompatImageView chooseDate = ViewBindings.findChildViewById(rootView, id);
      if (chooseDate == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.constraint_date;
      ConstraintLayout constraintDate = ViewBindings.findChildViewById(rootView, id);
      if (constraintDate == null) {
        break missingId;
      }

      id = R.id.constraint_effective_date;
      ConstraintLayout constraintEffectiveDate = ViewBindings.findChildViewById(rootView, id);
      if (constraintEffectiveDate == null) {
        break missingId;
      }

      id = R.id.constraint_password;
      ConstraintLayout constraintPassword = ViewBindings.findChildViewById(rootView, id);
      if (constraintPassword == null) {
        break missingId;
      }

      id = R.id.copy_link;
      AppCompatImageView copyLink = ViewBindings.findChildViewById(rootView, id);
      if (copyLink == null) {
        break missingId;
      }

      id = R.id.effective_date;
      TextView effectiveDate = ViewBindings.findChildViewById(rootView, id);
      if (effectiveDate == null) {
        break missingId;
      }

      id = R.id.file_icon;
      AppCompatImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.guide_divider;
      View guideDivider = ViewBindings.findChildViewById(rootView, id);
      if (guideDivider == null) {
        break missingId;
      }

      id = R.id.guide_divider0;
      View guideDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (guideDivider0 == null) {
        break missingId;
      }

      id = R.id.guide_divider2;
      View guideDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (guideDivider2 == null) {
        break missingId;
      }

      id = R.id.guide_divider3;
      View guideDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (guideDivider3 == null) {
        break missingId;
      }

      // findChildViewById skips the view it is called on, so the root cannot be found that way and
      // is taken directly instead. This cast runs before the qr_icon lookup, so a root of another
      // type throws ClassCastException before the later ids are checked.
      ConstraintLayout includeConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.qr_icon;
      AppCompatImageView qrIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrIcon == null) {
        break missingId;
      }

      id = R.id.qr_share;
      AppCompatImageView qrShare = ViewBindings.findChildViewById(rootView, id);
      if (qrShare == null) {
        break missingId;
      }

      id = R.id.switch_date;
      SwitchMaterial switchDate = ViewBindings.findChildViewById(rootView, id);
      if (switchDate == null) {
        break missingId;
      }

      id = R.id.switch_password;
      SwitchMaterial switchPassword = ViewBindings.findChildViewById(rootView, id);
      if (switchPassword == null) {
        break missingId;
      }

      id = R.id.sync_password;
      AppCompatImageView syncPassword = ViewBindings.findChildViewById(rootView, id);
      if (syncPassword == null) {
        break missingId;
      }

      id = R.id.text_access_password;
      TextView textAccessPassword = ViewBindings.findChildViewById(rootView, id);
      if (textAccessPassword == null) {
        break missingId;
      }

      id = R.id.text_effective_date;
      TextView textEffectiveDate = ViewBindings.findChildViewById(rootView, id);
      if (textEffectiveDate == null) {
        break missingId;
      }

      id = R.id.text_way_of_share;
      TextView textWayOfShare = ViewBindings.findChildViewById(rootView, id);
      if (textWayOfShare == null) {
        break missingId;
      }

      id = R.id.txt_copy_link;
      TextView txtCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (txtCopyLink == null) {
        break missingId;
      }

      id = R.id.wechat_icon;
      AppCompatImageView wechatIcon = ViewBindings.findChildViewById(rootView, id);
      if (wechatIcon == null) {
        break missingId;
      }

      id = R.id.wechat_share;
      AppCompatImageView wechatShare = ViewBindings.findChildViewById(rootView, id);
      if (wechatShare == null) {
        break missingId;
      }

      // Arguments are positional and many share a type, such as the four ConstraintLayouts and
      // four divider Views, so their order must match the constructor's parameter list; a swap
      // would still compile but put views in the wrong fields.
      return new IncludeSharePageLayoutBinding((ConstraintLayout) rootView, accessPassword,
          chooseDate, constraint, constraintDate, constraintEffectiveDate, constraintPassword,
          copyLink, effectiveDate, fileIcon, guideDivider, guideDivider0, guideDivider2,
          guideDivider3, includeConstraintLayout, qrIcon, qrShare, switchDate, switchPassword,
          syncPassword, textAccessPassword, textEffectiveDate, textWayOfShare, txtCopyLink,
          wechatIcon, wechatShare);
    }
    // Only reached by a break; getResourceName gives the full package:id/entry name for the last
    // id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
