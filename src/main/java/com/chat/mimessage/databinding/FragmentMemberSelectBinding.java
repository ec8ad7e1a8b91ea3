/*
 * Binds the member-picking screen to typed references: a contact list, a search field, a SideBar
 * and cancel and confirm labels. The inflate methods inflate the layout and feed its root to bind,
 * while bind alone can wrap a root that already exists. Every child is resolved and checked in
 * bind before construction, and a missing one raises an exception named after its id.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.chat.mimessage.widget.SideBar;

public final class FragmentMemberSelectBinding implements ViewBinding {
  /**
   * This layout's root is a LinearLayout, and bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ryContact;

  @NonNull
  public final EditText shSearch;

  @NonNull
  public final SideBar sidebar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so only bind builds instances, and only after all six children are found.
   */
  private FragmentMemberSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ryContact, @NonNull EditText shSearch, @NonNull SideBar sidebar,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.ryContact = ryContact;
    this.shSearch = shSearch;
    this.sidebar = sidebar;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root keeps no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_member_select, parent, false);
    // A null parent together with attachToParent true would fail on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups go in this order. The id assigned just before a failed check is the one reported.
      id = R.id.ry_contact;
      RecyclerView ryContact = ViewBindings.findChildViewById(rootView, id);
      if (ryContact == null) {
        break missingId;
      }

      // This id is camel-cased, unlike the other ids here, and the field keeps that name.
      id = R.id.shSearch;
      EditText shSearch = ViewBindings.findChildViewById(rootView, id);
      if (shSearch == null) {
        break missingId;
      }

      id = R.id.sidebar;
      SideBar sidebar = ViewBindings.findChildViewById(rootView, id);
      if (sidebar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root must be a LinearLayout, or the cast
      // throws.
      return new FragmentMemberSelectBinding((LinearLayout) rootView, ryContact, shSearch, sidebar,
          tvCancel, tvConfirm, viewStatus);
    }
    // Resolves the last assigned id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
