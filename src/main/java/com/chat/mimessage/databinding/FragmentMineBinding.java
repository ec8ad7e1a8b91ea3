/*
 * Binds the profile tab's layout to typed references: an avatar, two QR icons, four
 * SettingItemView rows, a Toolbar and the user name and id texts. The inflate overloads inflate
 * the layout and hand its root to bind, and bind may also be called on a root inflated elsewhere.
 * bind looks up all eleven children in a fixed order before the private constructor stores them.
 * If any is absent, it throws with that child's resource name instead of returning.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.chat.mimessage.widget.SettingItemView;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the layout, cast to ConstraintLayout by bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivMineQr;

  @NonNull
  public final ImageView ivMineQrScan;

  /**
   * The four SettingItemView fields are bound one by one like any other child. Each must exist
   * under its own id.
   */
  @NonNull
  public final SettingItemView stAboutUs;

  @NonNull
  public final SettingItemView stCollect;

  @NonNull
  public final SettingItemView stMineWeb;

  @NonNull
  public final SettingItemView stSetting;

  /**
   * This is the androidx Toolbar widget itself, unlike the profile-info and web layouts, whose
   * toolbar field is a nested binding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so every instance passes through bind's checks first.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivMineQr,
      @NonNull ImageView ivMineQrScan, @NonNull SettingItemView stAboutUs,
      @NonNull SettingItemView stCollect, @NonNull SettingItemView stMineWeb,
      @NonNull SettingItemView stSetting, @NonNull Toolbar toolbar, @NonNull TextView tvUserId,
      @NonNull TextView tvUserName, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivMineQr = ivMineQr;
    this.ivMineQrScan = ivMineQrScan;
    this.stAboutUs = stAboutUs;
    this.stCollect = stCollect;
    this.stMineWeb = stMineWeb;
    this.stSetting = stSetting;
    this.toolbar = toolbar;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view that was inflated or passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so no parent layout params
    // are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A non-null parent only lets it create suitable layout
    // params for the root.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // Attaching is done by hand, so parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is reassigned before every lookup. When a check breaks out, it names the view that
      // failed; for example, if st_collect is absent, the lookups stop there and the later rows
      // are never searched.
      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_mine_qr;
      ImageView ivMineQr = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQr == null) {
        break missingId;
      }

      id = R.id.iv_mine_qr_scan;
      ImageView ivMineQrScan = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQrScan == null) {
        break missingId;
      }

      id = R.id.st_about_us;
      SettingItemView stAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (stAboutUs == null) {
        break missingId;
      }

      id = R.id.st_collect;
      SettingItemView stCollect = ViewBindings.findChildViewById(rootView, id);
      if (stCollect == null) {
        break missingId;
      }

      id = R.id.st_mine_web;
      SettingItemView stMineWeb = ViewBindings.findChildViewById(rootView, id);
      if (stMineWeb == null) {
        break missingId;
      }

      id = R.id.st_setting;
      SettingItemView stSetting = ViewBindings.findChildViewById(rootView, id);
      if (stSetting == null) {
        break missingId;
      }

      // Looked up by id like the rest, so the view under this id must be a Toolbar for the
      // assignment to hold.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when all eleven children exist. The cast requires a ConstraintLayout root.
      return new FragmentMineBinding((ConstraintLayout) rootView, ivAvatar, ivMineQr, ivMineQrScan,
          stAboutUs, stCollect, stMineWeb, stSetting, toolbar, tvUserId, tvUserName, viewStatus);
    }
    // Converts the remaining id into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
