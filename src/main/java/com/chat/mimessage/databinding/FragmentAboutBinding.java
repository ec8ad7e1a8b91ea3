/*
 * Gives typed access to the fragment_about layout: an app logo, name and version labels, three
 * setting rows, a status view and an included toolbar. inflate creates the view tree and passes
 * the root to bind, which resolves each child by id in order and builds the binding only when all
 * are found. The toolbar is wrapped in its own BaseToolbarLayoutBinding, so its inner views are
 * reached through the toolbar field rather than directly. An absent child makes bind throw
 * NullPointerException naming the first absent id.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.chat.mimessage.widget.SettingItemView;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final SettingItemView stAnti;

  @NonNull
  public final SettingItemView stPrivacySetting;

  @NonNull
  public final SettingItemView stUserAgreement;

  /**
   * Nested binding for the included toolbar layout, built by BaseToolbarLayoutBinding.bind from
   * the view with id toolbar.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final View viewStatus;

  private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAppLogo, @NonNull SettingItemView stAnti, @NonNull SettingItemView stPrivacySetting, @NonNull SettingItemView stUserAgreement, @NonNull BaseToolbarLayoutBinding toolbar, @NonNull TextView tvAppName, @NonNull TextView tvVersionName, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.ivAppLogo = ivAppLogo;
    this.stAnti = stAnti;
    this.stPrivacySetting = stPrivacySetting;
    this.stUserAgreement = stUserAgreement;
    this.toolbar = toolbar;
    this.tvAppName = tvAppName;
    this.tvVersionName = tvVersionName;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching below calls addView on parent, so attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the error path after the block can name the child that
    // was not found.
    missingId: {
      id = R.id.iv_app_logo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.st_anti;
      SettingItemView stAnti = ViewBindings.findChildViewById(rootView, id);
      if (stAnti == null) {
        break missingId;
      }

      id = R.id.st_privacy_setting;
      SettingItemView stPrivacySetting = ViewBindings.findChildViewById(rootView, id);
      if (stPrivacySetting == null) {
        break missingId;
      }

      id = R.id.st_user_agreement;
      SettingItemView stUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (stUserAgreement == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Bound as soon as the toolbar view is found, before tv_app_name and later children are
      // checked, so any exception thrown by BaseToolbarLayoutBinding.bind for the toolbar's own
      // children surfaces ahead of an absent later id.
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a LinearLayout.
      return new FragmentAboutBinding((LinearLayout) rootView, ivAppLogo, stAnti, stPrivacySetting, stUserAgreement, binding_toolbar, tvAppName, tvVersionName, viewStatus);
    }
    // The numeric id is turned back into its resource name, so an absent tv_version_name is
    // reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
