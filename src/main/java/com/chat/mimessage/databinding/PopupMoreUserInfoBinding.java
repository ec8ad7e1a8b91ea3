/*
 * Wraps the user profile more popup, a LinearLayout root with two RelativeLayout rows, delete and
 * remark. The inflate overloads build popup_more_user_info and pass its root to bind, which finds
 * both rows and returns the binding. A missing row ends binding with a NullPointerException naming
 * it.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 用户资料的更多：备注、删除
 */
public final class PopupMoreUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the id rl_delete, as in the collection popup, but it is found only below this popup's
   * root.
   */
  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final RelativeLayout rlRemark;

  private PopupMoreUserInfoBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlDelete, @NonNull RelativeLayout rlRemark) {
    this.rootView = rootView;
    this.rlDelete = rlDelete;
    this.rlRemark = rlRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMoreUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMoreUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the result is the popup root and not parent.
    View root = inflater.inflate(R.layout.popup_more_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMoreUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // rl_delete is checked before rl_remark, so when both are missing the message names rl_delete.
    missingId: {
      id = R.id.rl_delete;
      RelativeLayout rlDelete = ViewBindings.findChildViewById(rootView, id);
      if (rlDelete == null) {
        break missingId;
      }

      id = R.id.rl_remark;
      RelativeLayout rlRemark = ViewBindings.findChildViewById(rootView, id);
      if (rlRemark == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new PopupMoreUserInfoBinding((LinearLayout) rootView, rlDelete, rlRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
