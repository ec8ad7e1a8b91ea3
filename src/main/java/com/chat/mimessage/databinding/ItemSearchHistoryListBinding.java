/*
 * Wraps one chat history search result row: a LinearLayout root with an avatar and two text views.
 * The inflate overloads build item_search_history_list and hand its root to bind, which resolves
 * the three children and builds the binding. Unlike the new friend row, it has no action view, so
 * binding succeeds without btn_action.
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

/**
 * 搜索结果（聊天记录）的一行
 */
public final class ItemSearchHistoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from the id iv_friend_avatar, the same id the new friend row uses, but the lookup
   * only searches below this row's root.
   */
  @NonNull
  public final ImageView ivFriendAvatar;

  @NonNull
  public final TextView tvFriendName;

  @NonNull
  public final TextView tvFriendSub;

  private ItemSearchHistoryListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFriendAvatar,
      @NonNull TextView tvFriendName,
      @NonNull TextView tvFriendSub) {
    this.rootView = rootView;
    this.ivFriendAvatar = ivFriendAvatar;
    this.tvFriendName = tvFriendName;
    this.tvFriendSub = tvFriendSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, serves only for layout params here; the row joins it in the next step if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_history_list, parent, false);
    // A null parent with this flag true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups go avatar, name, then sub text, and stop at the first that returns null, leaving
    // id on it.
    missingId: {
      id = R.id.iv_friend_avatar;
      ImageView ivFriendAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendAvatar == null) {
        break missingId;
      }

      id = R.id.tv_friend_name;
      TextView tvFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendName == null) {
        break missingId;
      }

      id = R.id.tv_friend_sub;
      TextView tvFriendSub = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendSub == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemSearchHistoryListBinding((LinearLayout) rootView, ivFriendAvatar, tvFriendName, tvFriendSub);
    }
    // The missing id is resolved to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
