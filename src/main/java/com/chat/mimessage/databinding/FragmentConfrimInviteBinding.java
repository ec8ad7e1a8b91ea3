/*
 * Holds typed references to the views of the fragment_confrim_invite layout: a status view, an
 * included toolbar, a list and a confirm button. All creation goes through bind, either directly
 * on an existing view or after one of the inflate overloads. bind resolves the four ids in order
 * and fails with an exception naming the first one that is absent.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.google.android.material.button.MaterialButton;

/**
 * 确认群邀请
 */
public final class FragmentConfrimInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View viewStatus;

  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final RecyclerView rcConfirm;

  /**
   * findChildViewById is generic and the cast happens at this assignment. A view of another class
   * under btn_confirm therefore throws ClassCastException rather than taking the missing-id path.
   */
  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * Private, so bind is the only way to get an instance, and it passes only non-null values
   * checked one by one.
   */
  private FragmentConfrimInviteBinding(@NonNull LinearLayout rootView, @NonNull View viewStatus, @NonNull BaseToolbarLayoutBinding toolbar, @NonNull RecyclerView rcConfirm, @NonNull MaterialButton btnConfirm) {
    this.rootView = rootView;
    this.viewStatus = viewStatus;
    this.toolbar = toolbar;
    this.rcConfirm = rcConfirm;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfrimInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfrimInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confrim_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfrimInviteBinding bind(@NonNull View rootView) {
    // The label block lets each failed lookup jump to one shared error path instead of repeating
    // the throw. The checks run view_status, toolbar, rc_confirm, btn_confirm.
    int id;
    missingId: {
      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.rc_confirm;
      RecyclerView rcConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rcConfirm == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      return new FragmentConfrimInviteBinding((LinearLayout) rootView, viewStatus, binding_toolbar, rcConfirm, btnConfirm);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
