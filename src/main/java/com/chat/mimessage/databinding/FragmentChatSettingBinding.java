/*
 * Gives typed access to the fragment_chat_setting layout: an avatar image and user name text,
 * ll_notification with iv_notification and tv_notification, ll_more, two switch rows, two setting
 * rows, a status view and an included toolbar. inflate creates the view tree and hands the root to
 * bind, which resolves all twelve children by id in a fixed order. Only when every lookup succeeds
 * is the binding built; otherwise bind throws NullPointerException naming the first absent id. The
 * toolbar is kept as its own BaseToolbarLayoutBinding, so its inner views are reached through that
 * field.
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
import com.chat.mimessage.widget.SwitchItemView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * 聊天设置
 */
public final class FragmentChatSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the Material library's ShapeableImageView rather than a plain ImageView, so callers
   * get that class's methods without a cast.
   */
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llNotification;

  @NonNull
  public final SwitchItemView sivAddToTop;

  @NonNull
  public final SwitchItemView sivChatLogo;

  @NonNull
  public final SettingItemView stOverTime;

  @NonNull
  public final SettingItemView stPostWay;

  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewStatus;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private FragmentChatSettingBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivNotification, @NonNull LinearLayout llMore, @NonNull LinearLayout llNotification, @NonNull SwitchItemView sivAddToTop, @NonNull SwitchItemView sivChatLogo, @NonNull SettingItemView stOverTime, @NonNull SettingItemView stPostWay, @NonNull BaseToolbarLayoutBinding toolbar, @NonNull TextView tvNotification, @NonNull TextView tvUserName, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivNotification = ivNotification;
    this.llMore = llMore;
    this.llNotification = llNotification;
    this.sivAddToTop = sivAddToTop;
    this.sivChatLogo = sivChatLogo;
    this.stOverTime = stOverTime;
    this.stPostWay = stPostWay;
    this.toolbar = toolbar;
    this.tvNotification = tvNotification;
    this.tvUserName = tvUserName;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each stores its id first, so a break reports the earliest
    // absent child; with ll_more absent the message names ll_more, and the nine later lookups
    // never run.
    missingId: {
      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_notification;
      LinearLayout llNotification = ViewBindings.findChildViewById(rootView, id);
      if (llNotification == null) {
        break missingId;
      }

      id = R.id.siv_add_to_top;
      SwitchItemView sivAddToTop = ViewBindings.findChildViewById(rootView, id);
      if (sivAddToTop == null) {
        break missingId;
      }

      id = R.id.siv_chat_logo;
      SwitchItemView sivChatLogo = ViewBindings.findChildViewById(rootView, id);
      if (sivChatLogo == null) {
        break missingId;
      }

      id = R.id.st_over_time;
      SettingItemView stOverTime = ViewBindings.findChildViewById(rootView, id);
      if (stOverTime == null) {
        break missingId;
      }

      id = R.id.st_post_way;
      SettingItemView stPostWay = ViewBindings.findChildViewById(rootView, id);
      if (stPostWay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Bound as soon as the toolbar is found, before tv_notification, tv_user_name and
      // view_status, so an error from the toolbar's own children is raised ahead of any of those.
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_notification;
      TextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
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

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentChatSettingBinding((LinearLayout) rootView, ivAvatar, ivNotification, llMore, llNotification, sivAddToTop, sivChatLogo, stOverTime, stPostWay, binding_toolbar, tvNotification, tvUserName, viewStatus);
    }
    // Converts the numeric id to its resource name so the exception shows a readable identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
