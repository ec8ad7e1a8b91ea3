/*
 * Gives typed access to the twelve views of the fragment_user_info layout: among them are the
 * avatar, name, link and share views, three LinearLayout sections, the add-friend text and a
 * nested toolbar binding. Both inflate variants create the tree and hand its root to bind. bind
 * searches the twelve IDs one after another and builds the holder only when each is present. The
 * first absent ID ends the search with a NullPointerException that names it, and the fields, set
 * once in the private constructor, never change.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * 用户资料
 */
public final class FragmentUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAddFriend;

  /**
   * Declared as ShapeableImageView, so the view with ID iv_avatar must be of that class or bind
   * throws ClassCastException when assigning it.
   */
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivShareLink;

  @NonNull
  public final LinearLayout llCenter;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llSendMsg;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvUserLink;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewStatus;

  private FragmentUserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAddFriend, @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivShareLink, @NonNull LinearLayout llCenter, @NonNull LinearLayout llMore, @NonNull LinearLayout llSendMsg, @NonNull RelativeLayout rlShare, @NonNull BaseToolbarLayoutBinding toolbar, @NonNull TextView tvNickName, @NonNull TextView tvUserLink, @NonNull TextView tvUserName, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnAddFriend = btnAddFriend;
    this.ivAvatar = ivAvatar;
    this.ivShareLink = ivShareLink;
    this.llCenter = llCenter;
    this.llMore = llMore;
    this.llSendMsg = llSendMsg;
    this.rlShare = rlShare;
    this.toolbar = toolbar;
    this.tvNickName = tvNickName;
    this.tvUserLink = tvUserLink;
    this.tvUserName = tvUserName;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given, so the result is always the layout's
    // own root. The parent only supplies layout params, and addView below does the attaching,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores the ID before searching, so after a break id still names the view that
      // was missing. If only tv_user_link is absent, the nine lookups before it succeed,
      // tv_user_name and view_status are never searched, and the message names tv_user_link.
      id = R.id.btn_add_friend;
      TextView btnAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFriend == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_share_link;
      ImageView ivShareLink = ViewBindings.findChildViewById(rootView, id);
      if (ivShareLink == null) {
        break missingId;
      }

      id = R.id.ll_center;
      LinearLayout llCenter = ViewBindings.findChildViewById(rootView, id);
      if (llCenter == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_send_msg;
      LinearLayout llSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (llSendMsg == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the later lookups, so the toolbar binding is built even when a view after it
      // turns out to be missing and an exception follows.
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_user_link;
      TextView tvUserLink = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLink == null) {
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

      // The root is cast only here, after all children are found, so a missing child is reported
      // before a wrong root type would be.
      return new FragmentUserInfoBinding((LinearLayout) rootView, btnAddFriend, ivAvatar, ivShareLink, llCenter, llMore, llSendMsg, rlShare, binding_toolbar, tvNickName, tvUserLink, tvUserName, viewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
