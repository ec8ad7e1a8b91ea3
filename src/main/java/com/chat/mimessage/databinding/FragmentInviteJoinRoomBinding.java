/*
 * Binds the fragment_invite_join_room layout, whose root is a LinearLayout, to typed fields for
 * its image, text views, included toolbar and status view. inflate produces the root view and
 * hands it to bind. bind looks up each required child in order, wraps the toolbar view in its own
 * binding and builds the instance. The first child it cannot find ends binding with a
 * NullPointerException that names that id.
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

public final class FragmentInviteJoinRoomBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class; returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView inviteIv;

  @NonNull
  public final TextView inviteName;

  @NonNull
  public final TextView inviteNumber;

  @NonNull
  public final TextView sureTv;

  /**
   * A nested binding over the included toolbar view, not the raw view.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvInviteSelfInvitedUserName;

  @NonNull
  public final TextView tvInviteSelfJoined;

  @NonNull
  public final View viewStatus;

  /**
   * Only assigns fields; bind has already rejected nulls.
   */
  private FragmentInviteJoinRoomBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView inviteIv, @NonNull TextView inviteName, @NonNull TextView inviteNumber,
      @NonNull TextView sureTv, @NonNull BaseToolbarLayoutBinding toolbar,
      @NonNull TextView tvInviteSelfInvitedUserName, @NonNull TextView tvInviteSelfJoined,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.inviteIv = inviteIv;
    this.inviteName = inviteName;
    this.inviteNumber = inviteNumber;
    this.sureTv = sureTv;
    this.toolbar = toolbar;
    this.tvInviteSelfInvitedUserName = tvInviteSelfInvitedUserName;
    this.tvInviteSelfJoined = tvInviteSelfJoined;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteJoinRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's layout_ attributes have nothing to resolve against
    // until the view is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back; attaching, when asked for, is
    // done by addView. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_invite_join_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteJoinRoomBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so it still holds the failing id after a break.
    int id;
    missingId: {
      id = R.id.invite_iv;
      // Returns null when no descendant has the id; that triggers the break and the exception
      // below.
      ImageView inviteIv = ViewBindings.findChildViewById(rootView, id);
      if (inviteIv == null) {
        break missingId;
      }

      id = R.id.invite_name;
      TextView inviteName = ViewBindings.findChildViewById(rootView, id);
      if (inviteName == null) {
        break missingId;
      }

      id = R.id.invite_number;
      TextView inviteNumber = ViewBindings.findChildViewById(rootView, id);
      if (inviteNumber == null) {
        break missingId;
      }

      id = R.id.sure_tv;
      TextView sureTv = ViewBindings.findChildViewById(rootView, id);
      if (sureTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View since it roots an included layout, then wrapped by
      // BaseToolbarLayoutBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.tvInviteSelfInvitedUserName;
      TextView tvInviteSelfInvitedUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteSelfInvitedUserName == null) {
        break missingId;
      }

      id = R.id.tvInviteSelfJoined;
      TextView tvInviteSelfJoined = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteSelfJoined == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new FragmentInviteJoinRoomBinding((LinearLayout) rootView, inviteIv, inviteName,
          inviteNumber, sureTv, binding_toolbar, tvInviteSelfInvitedUserName, tvInviteSelfJoined,
          viewStatus);
    }
    // Example: if only sure_tv is absent, id equals R.id.sure_tv at the break, and its
    // package:type/entry name ending in id/sure_tv completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
