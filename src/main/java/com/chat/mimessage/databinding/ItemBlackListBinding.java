/*
 * Binds one row of the item_black_list layout: a ShapeableImageView avatar and a name TextView
 * under a LinearLayout root. bind finds both under the given root or throws a NullPointerException
 * naming the first missing ID.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemBlackListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivFriendAvatar;

  @NonNull
  public final TextView tvFriendName;

  /**
   * Only bind calls this, after both lookups returned non-null.
   */
  private ItemBlackListBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivFriendAvatar, @NonNull TextView tvFriendName) {
    this.rootView = rootView;
    this.ivFriendAvatar = ivFriendAvatar;
    this.tvFriendName = tvFriendName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the row's own root. When attachToParent
    // is true the row is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_black_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlackListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The avatar is searched first, so if both views are missing the message names
      // iv_friend_avatar.
      id = R.id.iv_friend_avatar;
      ShapeableImageView ivFriendAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendAvatar == null) {
        break missingId;
      }

      id = R.id.tv_friend_name;
      TextView tvFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ItemBlackListBinding((LinearLayout) rootView, ivFriendAvatar, tvFriendName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
