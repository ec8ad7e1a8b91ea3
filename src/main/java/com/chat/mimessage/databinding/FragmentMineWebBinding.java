/*
 * Binds the web-access screen's layout to typed references: a scan button, a nested
 * ConstraintLayout block, image views, text views for app name, version, tips and URL, and an
 * included toolbar. The inflate overloads inflate the layout and call bind, and bind also works on
 * an existing root. bind looks up eleven ids in a fixed order, building a BaseToolbarLayoutBinding
 * for the included toolbar as it goes. It returns an instance only when all of them are present,
 * and otherwise throws with the first missing id's name.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentMineWebBinding implements ViewBinding {
  /**
   * Outer root, cast to ConstraintLayout in bind. It is a different view from clWeb, which is
   * found as a child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnScan;

  /**
   * A ConstraintLayout found inside the root by its own id. It is not the root itself.
   */
  @NonNull
  public final ConstraintLayout clWeb;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivWebTop;

  @NonNull
  public final ImageView ivWebsite;

  /**
   * A nested binding for the included toolbar layout, not a view.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final TextView tvWebTips;

  @NonNull
  public final TextView tvWebUrl;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so instances come only from bind once every part is found.
   */
  private FragmentMineWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnScan, @NonNull ConstraintLayout clWeb,
      @NonNull ImageView ivCopy, @NonNull ImageView ivWebTop, @NonNull ImageView ivWebsite,
      @NonNull BaseToolbarLayoutBinding toolbar, @NonNull TextView tvAppName,
      @NonNull TextView tvVersionName, @NonNull TextView tvWebTips, @NonNull TextView tvWebUrl,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.clWeb = clWeb;
    this.ivCopy = ivCopy;
    this.ivWebTop = ivWebTop;
    this.ivWebsite = ivWebsite;
    this.toolbar = toolbar;
    this.tvAppName = tvAppName;
    this.tvVersionName = tvVersionName;
    this.tvWebTips = tvWebTips;
    this.tvWebUrl = tvWebUrl;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root's layout params are not resolved against a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent, if any, only supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_mine_web, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so the exception below names the view whose check
      // broke out. For example, a missing iv_copy stops the search after btn_scan and cl_web.
      id = R.id.btn_scan;
      MaterialButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.cl_web;
      ConstraintLayout clWeb = ViewBindings.findChildViewById(rootView, id);
      if (clWeb == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_web_top;
      ImageView ivWebTop = ViewBindings.findChildViewById(rootView, id);
      if (ivWebTop == null) {
        break missingId;
      }

      id = R.id.iv_website;
      ImageView ivWebsite = ViewBindings.findChildViewById(rootView, id);
      if (ivWebsite == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View and handed to the nested binding, since only the included
      // layout's own binding knows its children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Bound at once, so any error from the toolbar's inner views surfaces before tv_app_name and
      // the later ids are checked.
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

      id = R.id.tv_web_tips;
      TextView tvWebTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWebTips == null) {
        break missingId;
      }

      id = R.id.tv_web_url;
      TextView tvWebUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvWebUrl == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root must be a ConstraintLayout.
      return new FragmentMineWebBinding((ConstraintLayout) rootView, btnScan, clWeb, ivCopy,
          ivWebTop, ivWebsite, binding_toolbar, tvAppName, tvVersionName, tvWebTips, tvWebUrl,
          viewStatus);
    }
    // Resolves the last stored id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
