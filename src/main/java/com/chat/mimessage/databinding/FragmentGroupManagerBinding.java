/*
 * Holds typed references to the named children of the fragment_group_manager layout, so callers
 * need no per-view lookups. Both inflate overloads end in bind, which looks up every child under
 * the root, wraps the included toolbar in its own binding, and only then calls the private
 * constructor. An instance therefore exists only when every lookup succeeded. The first absent
 * child stops binding and is reported by resource name in a NullPointerException. Fields are final
 * and set once, so they keep pointing at the views found at bind time.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.chat.mimessage.widget.SettingItemView;
import com.chat.mimessage.widget.SwitchItemView;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentGroupManagerBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; its type is ConstraintLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnQuite;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final SwitchItemView sivAllBaned;

  @NonNull
  public final SwitchItemView sivAllEdit;

  @NonNull
  public final SwitchItemView sivAllowChat;

  @NonNull
  public final SwitchItemView sivAllowUpload;

  @NonNull
  public final SwitchItemView sivJoinIdentify;

  @NonNull
  public final SwitchItemView sivShowLogcat;

  @NonNull
  public final SettingItemView stBannedList;

  @NonNull
  public final SettingItemView stManager;

  @NonNull
  public final SettingItemView stMessageExpire;

  @NonNull
  public final RelativeLayout stRoomAvatar;

  @NonNull
  public final SettingItemView stRoomName;

  /**
   * This is a nested binding built from the included toolbar view, not the view itself, so the
   * toolbar's own children are reached through it.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final View viewStatus;

  private FragmentGroupManagerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnQuite,
      @NonNull ImageView ivAvatar, @NonNull SwitchItemView sivAllBaned,
      @NonNull SwitchItemView sivAllEdit, @NonNull SwitchItemView sivAllowChat,
      @NonNull SwitchItemView sivAllowUpload, @NonNull SwitchItemView sivJoinIdentify,
      @NonNull SwitchItemView sivShowLogcat, @NonNull SettingItemView stBannedList,
      @NonNull SettingItemView stManager, @NonNull SettingItemView stMessageExpire,
      @NonNull RelativeLayout stRoomAvatar, @NonNull SettingItemView stRoomName,
      @NonNull BaseToolbarLayoutBinding toolbar, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnQuite = btnQuite;
    this.ivAvatar = ivAvatar;
    this.sivAllBaned = sivAllBaned;
    this.sivAllEdit = sivAllEdit;
    this.sivAllowChat = sivAllowChat;
    this.sivAllowUpload = sivAllowUpload;
    this.sivJoinIdentify = sivJoinIdentify;
    this.sivShowLogcat = sivShowLogcat;
    this.stBannedList = stBannedList;
    this.stManager = stManager;
    this.stMessageExpire = stMessageExpire;
    this.stRoomAvatar = stRoomAvatar;
    this.stRoomName = stRoomName;
    this.toolbar = toolbar;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root
    // element's layout attributes are not applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. The parent is still passed so that layout params are built for it, and attaching is
    // then done by hand below.
    View root = inflater.inflate(R.layout.fragment_group_manager, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced on the next
    // line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupManagerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // just failed, which the error message needs.
    int id;
    // Each failed lookup breaks out of this block. The block ends in a return, so the code after
    // it runs only when a view is missing.
    missingId: {
      id = R.id.btn_quite;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id. Lookups run in a fixed order, so the first missing view in that order is the one
      // reported.
      TextView btnQuite = ViewBindings.findChildViewById(rootView, id);
      if (btnQuite == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.siv_all_baned;
      SwitchItemView sivAllBaned = ViewBindings.findChildViewById(rootView, id);
      if (sivAllBaned == null) {
        break missingId;
      }

      id = R.id.siv_all_edit;
      SwitchItemView sivAllEdit = ViewBindings.findChildViewById(rootView, id);
      if (sivAllEdit == null) {
        break missingId;
      }

      id = R.id.siv_allow_chat;
      SwitchItemView sivAllowChat = ViewBindings.findChildViewById(rootView, id);
      if (sivAllowChat == null) {
        break missingId;
      }

      id = R.id.siv_allow_upload;
      SwitchItemView sivAllowUpload = ViewBindings.findChildViewById(rootView, id);
      if (sivAllowUpload == null) {
        break missingId;
      }

      id = R.id.siv_join_identify;
      SwitchItemView sivJoinIdentify = ViewBindings.findChildViewById(rootView, id);
      if (sivJoinIdentify == null) {
        break missingId;
      }

      id = R.id.siv_show_logcat;
      SwitchItemView sivShowLogcat = ViewBindings.findChildViewById(rootView, id);
      if (sivShowLogcat == null) {
        break missingId;
      }

      id = R.id.st_banned_list;
      SettingItemView stBannedList = ViewBindings.findChildViewById(rootView, id);
      if (stBannedList == null) {
        break missingId;
      }

      id = R.id.st_manager;
      SettingItemView stManager = ViewBindings.findChildViewById(rootView, id);
      if (stManager == null) {
        break missingId;
      }

      id = R.id.st_message_expire;
      SettingItemView stMessageExpire = ViewBindings.findChildViewById(rootView, id);
      if (stMessageExpire == null) {
        break missingId;
      }

      id = R.id.st_room_avatar;
      RelativeLayout stRoomAvatar = ViewBindings.findChildViewById(rootView, id);
      if (stRoomAvatar == null) {
        break missingId;
      }

      id = R.id.st_room_name;
      SettingItemView stRoomName = ViewBindings.findChildViewById(rootView, id);
      if (stRoomName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is the root of an included layout;
      // BaseToolbarLayoutBinding.bind then wraps it.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout; any other type fails here with
      // ClassCastException, even after every lookup has succeeded.
      return new FragmentGroupManagerBinding((ConstraintLayout) rootView, btnQuite, ivAvatar,
          sivAllBaned, sivAllEdit, sivAllowChat, sivAllowUpload, sivJoinIdentify, sivShowLogcat,
          stBannedList, stManager, stMessageExpire, stRoomAvatar, stRoomName, binding_toolbar,
          viewStatus);
    }
    // Example: if btn_quite is found but iv_avatar is absent, id equals R.id.iv_avatar at the
    // break. getResourceName then returns its full package:type/entry name ending in id/iv_avatar,
    // and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
