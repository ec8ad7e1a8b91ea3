/*
 * Gives typed access to the logout button, the two setting rows, the toolbar and the status view
 * of the fragment_setting layout. inflate creates the tree and delegates to bind, which either
 * returns a holder with all five references set or throws for the first one it cannot find.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.chat.mimessage.widget.SettingItemView;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final SettingItemView stBlackList;

  @NonNull
  public final SettingItemView stPrivacySetting;

  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * succeeded; the public fields therefore never hold null.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLogout, @NonNull SettingItemView stBlackList, @NonNull SettingItemView stPrivacySetting, @NonNull BaseToolbarLayoutBinding toolbar, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.stBlackList = stBlackList;
    this.stPrivacySetting = stPrivacySetting;
    this.toolbar = toolbar;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.st_black_list;
      // findChildViewById is generic, so the result is cast to SettingItemView at this assignment;
      // a view with this ID but another class fails with ClassCastException rather than giving
      // null.
      SettingItemView stBlackList = ViewBindings.findChildViewById(rootView, id);
      if (stBlackList == null) {
        break missingId;
      }

      id = R.id.st_privacy_setting;
      SettingItemView stPrivacySetting = ViewBindings.findChildViewById(rootView, id);
      if (stPrivacySetting == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is first checked as a plain view, then wrapped in its own binding, which is
      // what the toolbar field keeps.
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new FragmentSettingBinding((LinearLayout) rootView, btnLogout, stBlackList, stPrivacySetting, binding_toolbar, viewStatus);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
