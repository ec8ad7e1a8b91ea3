/*
 * Gives typed access to the host avatar, host name, manager count, list, toolbar and status views
 * of the fragment_set_manager layout. Both inflate variants build the view tree and pass its root
 * to bind. bind looks up the six children in a fixed order and builds the holder only when all are
 * found; otherwise it throws a NullPointerException naming the first missing one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * Holds typed references to the views of R.layout.fragment_set_manager.
 */
public final class FragmentSetManagerBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout, so a root of any other type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHostAvatar;

  @NonNull
  public final RecyclerView ryData;

  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvHostName;

  @NonNull
  public final TextView tvManagerNum;

  @NonNull
  public final View viewStatus;

  private FragmentSetManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHostAvatar, @NonNull RecyclerView ryData, @NonNull BaseToolbarLayoutBinding toolbar, @NonNull TextView tvHostName, @NonNull TextView tvManagerNum, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.ivHostAvatar = ivHostAvatar;
    this.ryData = ryData;
    this.toolbar = toolbar;
    this.tvHostName = tvHostName;
    this.tvManagerNum = tvManagerNum;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater only takes layout params from parent and
    // returns the layout's own root for bind; a true flag would return parent instead. Attaching
    // is then done by hand, which throws NullPointerException if attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.fragment_set_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the ID that was not found;
      // if ry_data is absent, id equals R.id.ry_data at the exit and the later views are not
      // searched.
      id = R.id.iv_host_avatar;
      ImageView ivHostAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHostAvatar == null) {
        break missingId;
      }

      id = R.id.ry_data;
      RecyclerView ryData = ViewBindings.findChildViewById(rootView, id);
      if (ryData == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_host_name;
      TextView tvHostName = ViewBindings.findChildViewById(rootView, id);
      if (tvHostName == null) {
        break missingId;
      }

      id = R.id.tv_manager_num;
      TextView tvManagerNum = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerNum == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new FragmentSetManagerBinding((LinearLayout) rootView, ivHostAvatar, ryData, binding_toolbar, tvHostName, tvManagerNum, viewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
