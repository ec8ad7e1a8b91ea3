/*
 * Wraps one friend or group search result row: a LinearLayout root with an avatar image and a name
 * text. The inflate overloads build item_search_list and pass its root to bind, which looks up
 * both children and returns the binding. If either is absent, binding fails with a
 * NullPointerException naming the first one missing.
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
 * 搜索结果（好友、群组）的一行
 */
public final class ItemSearchListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through the id iv_manager_avatar.
   */
  @NonNull
  public final ImageView ivManagerAvatar;

  @NonNull
  public final TextView tvManagerName;

  private ItemSearchListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivManagerAvatar,
      @NonNull TextView tvManagerName) {
    this.rootView = rootView;
    this.ivManagerAvatar = ivManagerAvatar;
    this.tvManagerName = tvManagerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the row root, not parent, because attach is false.
    View root = inflater.inflate(R.layout.item_search_list, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The image is looked up before the name, so if both are missing the message names
    // iv_manager_avatar.
    missingId: {
      id = R.id.iv_manager_avatar;
      ImageView ivManagerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivManagerAvatar == null) {
        break missingId;
      }

      id = R.id.tv_manager_name;
      TextView tvManagerName = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemSearchListBinding((LinearLayout) rootView, ivManagerAvatar, tvManagerName);
    }
    // id still holds the id of the failed lookup, and its name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
