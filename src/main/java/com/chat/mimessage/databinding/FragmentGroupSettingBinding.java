/*
 * Gives typed access to the children of the fragment_group_setting layout, including a member list
 * RecyclerView, an included toolbar and several clickable rows. Both inflate overloads funnel into
 * bind. bind checks each required child in a fixed order, builds the toolbar's nested binding,
 * then constructs the object, so a live instance guarantees every field was found. If any child is
 * absent, bind stops at that one and throws a NullPointerException naming its resource. The
 * instance keeps the views it found and never looks them up again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The private constructor leaves bind as the only way to obtain an instance.
 */
public final class FragmentGroupSettingBinding implements ViewBinding {
  /**
   * Not public; exposed through getRoot and typed as ConstraintLayout to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Material ShapeableImageView rather than a plain ImageView, so shape and stroke settings from
   * that library can be applied through this field.
   */
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final LinearLayout llCenter;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llNoticeFile;

  @NonNull
  public final LinearLayout llNotification;

  @NonNull
  public final LinearLayout llQrCode;

  @NonNull
  public final LinearLayout llSendMsg;

  @NonNull
  public final RelativeLayout rlGroupMore;

  @NonNull
  public final RelativeLayout rlNotice;

  @NonNull
  public final RelativeLayout rlRoomFile;

  /**
   * Only the RecyclerView is bound here; nothing in this class sets a layout manager or adapter on
   * it.
   */
  @NonNull
  public final RecyclerView ryMembers;

  /**
   * Holds the toolbar's own binding, built from the included view, so the toolbar's children are
   * reached through it.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvGroupNum;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewStatus;

  /**
   * Receives views that bind has already checked for null and only assigns them.
   */
  private FragmentGroupSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivNotification,
      @NonNull LinearLayout llCenter, @NonNull LinearLayout llMore,
      @NonNull LinearLayout llNoticeFile, @NonNull LinearLayout llNotification,
      @NonNull LinearLayout llQrCode, @NonNull LinearLayout llSendMsg,
      @NonNull RelativeLayout rlGroupMore, @NonNull RelativeLayout rlNotice,
      @NonNull RelativeLayout rlRoomFile, @NonNull RecyclerView ryMembers,
      @NonNull BaseToolbarLayoutBinding toolbar, @NonNull TextView tvGroupNum,
      @NonNull TextView tvNotification, @NonNull TextView tvUserName, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivNotification = ivNotification;
    this.llCenter = llCenter;
    this.llMore = llMore;
    this.llNoticeFile = llNoticeFile;
    this.llNotification = llNotification;
    this.llQrCode = llQrCode;
    this.llSendMsg = llSendMsg;
    this.rlGroupMore = rlGroupMore;
    this.rlNotice = rlNotice;
    this.rlRoomFile = rlRoomFile;
    this.ryMembers = ryMembers;
    this.toolbar = toolbar;
    this.tvGroupNum = tvGroupNum;
    this.tvNotification = tvNotification;
    this.tvUserName = tvUserName;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach. The root's layout_ attributes then have no parent to
    // resolve against until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root, not the parent.
    // The parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_group_setting, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupSettingBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that, after any break, it names the lookup that failed.
    int id;
    // Any null lookup breaks out here. Reaching the end of the block always returns, so the code
    // after it is reached only on a missing view.
    missingId: {
      id = R.id.iv_avatar;
      // The lookup searches below rootView by id and yields null when nothing matches. The order
      // of these steps decides which missing view is reported when several are absent.
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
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

      id = R.id.ll_notice_file;
      LinearLayout llNoticeFile = ViewBindings.findChildViewById(rootView, id);
      if (llNoticeFile == null) {
        break missingId;
      }

      id = R.id.ll_notification;
      LinearLayout llNotification = ViewBindings.findChildViewById(rootView, id);
      if (llNotification == null) {
        break missingId;
      }

      id = R.id.ll_qr_code;
      LinearLayout llQrCode = ViewBindings.findChildViewById(rootView, id);
      if (llQrCode == null) {
        break missingId;
      }

      id = R.id.ll_send_msg;
      LinearLayout llSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (llSendMsg == null) {
        break missingId;
      }

      id = R.id.rl_group_more;
      RelativeLayout rlGroupMore = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupMore == null) {
        break missingId;
      }

      id = R.id.rl_notice;
      RelativeLayout rlNotice = ViewBindings.findChildViewById(rootView, id);
      if (rlNotice == null) {
        break missingId;
      }

      id = R.id.rl_room_file;
      RelativeLayout rlRoomFile = ViewBindings.findChildViewById(rootView, id);
      if (rlRoomFile == null) {
        break missingId;
      }

      id = R.id.ry_members;
      RecyclerView ryMembers = ViewBindings.findChildViewById(rootView, id);
      if (ryMembers == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The included toolbar layout is looked up as a plain View, then handed to
      // BaseToolbarLayoutBinding.bind for its own typed fields.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_group_num;
      TextView tvGroupNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNum == null) {
        break missingId;
      }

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

      // Requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here after all children were found.
      return new FragmentGroupSettingBinding((ConstraintLayout) rootView, ivAvatar, ivNotification,
          llCenter, llMore, llNoticeFile, llNotification, llQrCode, llSendMsg, rlGroupMore,
          rlNotice, rlRoomFile, ryMembers, binding_toolbar, tvGroupNum, tvNotification, tvUserName,
          viewStatus);
    }
    // Example: with iv_avatar and iv_notification present but ll_center absent, id still equals
    // R.id.ll_center. Its full package:type/entry name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
