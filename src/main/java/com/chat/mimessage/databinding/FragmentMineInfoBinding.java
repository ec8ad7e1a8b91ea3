/*
 * Binds the profile-details screen to typed references: two ShapeableImageView avatars, a
 * RecyclerView, a status view and a toolbar. The toolbar is an included layout wrapped in its own
 * BaseToolbarLayoutBinding. The inflate methods inflate and then call bind. bind checks the
 * children in order, binds the included toolbar as soon as it is found, and throws naming the
 * first missing id.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentMineInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ShapeableImageView ivAvatarUpdate;

  @NonNull
  public final RecyclerView rc;

  /**
   * A nested binding, not a view. The toolbar id points to an included layout whose inner views
   * BaseToolbarLayoutBinding resolves.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so only bind creates instances, after every lookup has passed.
   */
  private FragmentMineInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivAvatar, @NonNull ShapeableImageView ivAvatarUpdate,
      @NonNull RecyclerView rc, @NonNull BaseToolbarLayoutBinding toolbar,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivAvatarUpdate = ivAvatarUpdate;
    this.rc = rc;
    this.toolbar = toolbar;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; attaching, if wanted, happens on the next lines and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are absent. Only the
      // first absent one is reported.
      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_update;
      ShapeableImageView ivAvatarUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarUpdate == null) {
        break missingId;
      }

      id = R.id.rc;
      RecyclerView rc = ViewBindings.findChildViewById(rootView, id);
      if (rc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Taken as a plain View, because the included layout's root type is not fixed here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built immediately, before view_status is looked up. Any failure
      // inside BaseToolbarLayoutBinding.bind therefore comes ahead of that check.
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root must be a ConstraintLayout for the
      // cast.
      return new FragmentMineInfoBinding((ConstraintLayout) rootView, ivAvatar, ivAvatarUpdate, rc,
          binding_toolbar, viewStatus);
    }
    // Names the missing view by resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
