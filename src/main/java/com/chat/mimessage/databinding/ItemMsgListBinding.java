/*
 * Wraps one row of the conversation list, whose root ConstraintLayout holds an avatar, a pin icon,
 * name, content, time and count texts, and a divider view. The inflate overloads build
 * item_msg_list and pass its root to bind, which casts the root into clItem and looks up the seven
 * children in a fixed order. Any child that is missing stops binding with a NullPointerException
 * naming it, so a row is never half bound.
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

/**
 * 会话列表项
 */
public final class ItemMsgListBinding implements ViewBinding {
  /**
   * The same object as clItem, since bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up as a child but taken from the root cast, so it and getRoot return the same view.
   */
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final TextView tvMsgContent;

  @NonNull
  public final TextView tvMsgCount;

  @NonNull
  public final TextView tvMsgName;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final View viewLine;

  private ItemMsgListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clItem, @NonNull ImageView ivAvatar, @NonNull ImageView ivPin, @NonNull TextView tvMsgContent, @NonNull TextView tvMsgCount, @NonNull TextView tvMsgName, @NonNull TextView tvMsgTime, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivAvatar = ivAvatar;
    this.ivPin = ivPin;
    this.tvMsgContent = tvMsgContent;
    this.tvMsgCount = tvMsgCount;
    this.tvMsgName = tvMsgName;
    this.tvMsgTime = tvMsgTime;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Two-argument inflate with attach false uses parent only for layout params; the row is added
   * below only when attachToParent asks for it.
   */
  @NonNull
  public static ItemMsgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_msg_list, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgListBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // returned null.
    int id;
    missingId: {
      // The root itself carries the id cl_item.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      id = R.id.iv_avatar;
      // findChildViewById searches below the root and returns null when no match exists; the root
      // itself is never matched, which is why clItem comes from a cast instead.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_pin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.tv_msg_content;
      TextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_count;
      TextView tvMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgCount == null) {
        break missingId;
      }

      id = R.id.tv_msg_name;
      TextView tvMsgName = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgName == null) {
        break missingId;
      }

      id = R.id.tv_msg_time;
      TextView tvMsgTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTime == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Typed as a plain View, so any view class with this id satisfies the lookup.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails earlier at the clItem cast with
      // ClassCastException.
      return new ItemMsgListBinding((ConstraintLayout) rootView, clItem, ivAvatar, ivPin, tvMsgContent, tvMsgCount, tvMsgName, tvMsgTime, viewLine);
    }
    // With avatar and pin present but tv_msg_content missing, for example, id is
    // R.id.tv_msg_content here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
