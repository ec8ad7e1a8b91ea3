/*
 * Binds one row of item_instant_message: a ShapeableImageView and a TextView under a LinearLayout
 * root. bind looks up both by ID and returns a holder only if each is found; otherwise it throws a
 * NullPointerException naming the missing ID.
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

/**
 * 转发对象
 */
public final class ItemInstantMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView hvFriend;

  @NonNull
  public final TextView tvFriend;

  /**
   * Called only by bind, after both lookups succeed.
   */
  private ItemInstantMessageBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView hvFriend, @NonNull TextView tvFriend) {
    this.rootView = rootView;
    this.hvFriend = hvFriend;
    this.tvFriend = tvFriend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstantMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInstantMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The result is always the layout's own root because attach is false. With attachToParent true
    // it is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.item_instant_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstantMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // hv_friend is searched first, so if both views are absent only hv_friend appears in the
      // message.
      id = R.id.hv_friend;
      ShapeableImageView hvFriend = ViewBindings.findChildViewById(rootView, id);
      if (hvFriend == null) {
        break missingId;
      }

      id = R.id.tv_friend;
      TextView tvFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvFriend == null) {
        break missingId;
      }

      // The root is cast here; a root that is not a LinearLayout throws ClassCastException.
      return new ItemInstantMessageBinding((LinearLayout) rootView, hvFriend, tvFriend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
