/*
 * Binds one row of item_manager_list: an action text, an avatar, a name text and a tag text under
 * a LinearLayout root. Both inflate variants create the row and call bind. bind searches the four
 * IDs in order and builds the holder only when all are present; the first missing one is named in
 * a NullPointerException.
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
 * Holds typed references to the views of R.layout.item_manager_list.
 */
public final class ItemManagerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivManagerAvatar;

  @NonNull
  public final TextView tvManagerName;

  @NonNull
  public final TextView tvTag;

  /**
   * Private, so every instance comes from bind with all four views already checked non-null.
   */
  private ItemManagerListBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAction, @NonNull ImageView ivManagerAvatar, @NonNull TextView tvManagerName, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivManagerAvatar = ivManagerAvatar;
    this.tvManagerName = tvManagerName;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManagerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManagerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row root even when parent is given, so bind always
    // starts from it. Passing attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_manager_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManagerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searched in the order btn_action, iv_manager_avatar, tv_manager_name, tv_tag. When
      // iv_manager_avatar is missing, the exit leaves id at R.id.iv_manager_avatar, and
      // tv_manager_name and tv_tag are not searched.
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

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

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      return new ItemManagerListBinding((LinearLayout) rootView, btnAction, ivManagerAvatar, tvManagerName, tvTag);
    }
    // Resolves the ID left by the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
