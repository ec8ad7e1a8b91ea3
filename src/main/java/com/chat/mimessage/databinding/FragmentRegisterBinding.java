/*
 * Collects the fifteen child views of the fragment_register layout into final, typed fields so
 * screen code can read inputs and set listeners directly. inflate creates the view tree and passes
 * it to bind. bind finds each child by id in a fixed order and passes the results to the private
 * constructor in the same order. A missing child aborts the whole bind with a NullPointerException
 * that names the missing id, so a partially filled instance never exists.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.google.android.material.button.MaterialButton;

/**
 * 手机号注册
 */
public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * View the children were found under and the value getRoot returns; bind casts it to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaterialButton, so the view with id btn_login must be a MaterialButton or a subclass;
   * a plain Button under that id fails the cast in bind.
   */
  @NonNull
  public final MaterialButton btnLogin;

  /**
   * Typed as CheckBox; bind only finds this view and leaves its checked state as the layout sets
   * it.
   */
  @NonNull
  public final CheckBox cbCheck;

  /**
   * The three EditText fields are only located by bind; this class reads no text from them and
   * sets no input rules.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etInvite;

  @NonNull
  public final EditText etMobile;

  /**
   * The three LinearLayout fields are containers found by id; the layout must declare ll_code,
   * ll_invite and ll_prefix as LinearLayouts or subclasses.
   */
  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final LinearLayout llInvite;

  @NonNull
  public final LinearLayout llPrefix;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvPrefix;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvUserNotice;

  @NonNull
  public final TextView tvUserProxy;

  @NonNull
  public final View viewStatus;

  /**
   * Many parameters share the type TextView, so a swapped argument in the call from bind would
   * still compile yet fill the wrong field; keep this order the same as that call.
   */
  private FragmentRegisterBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull CheckBox cbCheck, @NonNull EditText etCode, @NonNull EditText etInvite,
      @NonNull EditText etMobile, @NonNull LinearLayout llCode, @NonNull LinearLayout llInvite,
      @NonNull LinearLayout llPrefix, @NonNull TextView tvCode, @NonNull TextView tvInviteCode,
      @NonNull TextView tvPrefix, @NonNull TextView tvRegister, @NonNull TextView tvUserNotice,
      @NonNull TextView tvUserProxy, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbCheck = cbCheck;
    this.etCode = etCode;
    this.etInvite = etInvite;
    this.etMobile = etMobile;
    this.llCode = llCode;
    this.llInvite = llInvite;
    this.llPrefix = llPrefix;
    this.tvCode = tvCode;
    this.tvInviteCode = tvInviteCode;
    this.tvPrefix = tvPrefix;
    this.tvRegister = tvRegister;
    this.tvUserNotice = tvUserNotice;
    this.tvUserProxy = tvUserProxy;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root; when parent is non-null it still supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Exiting this block by break skips the return and reaches the throw below, with id still
    // holding the lookup that failed.
    missingId: {
      // Lookups run in order of id name, so when several views are absent only the first in this
      // order is reported.
      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_check;
      CheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.et_code;
      // The result is assigned to its declared type, so a view of another class under this id
      // throws ClassCastException here rather than breaking out.
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_invite;
      EditText etInvite = ViewBindings.findChildViewById(rootView, id);
      if (etInvite == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.ll_invite;
      LinearLayout llInvite = ViewBindings.findChildViewById(rootView, id);
      if (llInvite == null) {
        break missingId;
      }

      id = R.id.ll_prefix;
      LinearLayout llPrefix = ViewBindings.findChildViewById(rootView, id);
      if (llPrefix == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_prefix;
      TextView tvPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvPrefix == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_user_notice;
      TextView tvUserNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNotice == null) {
        break missingId;
      }

      id = R.id.tv_user_proxy;
      TextView tvUserProxy = ViewBindings.findChildViewById(rootView, id);
      if (tvUserProxy == null) {
        break missingId;
      }

      id = R.id.view_status;
      // view_status is typed only as View, so any view class under that id is accepted.
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only if all fifteen lookups returned non-null; the root cast fails if the layout's
      // top element is not a LinearLayout.
      return new FragmentRegisterBinding((LinearLayout) rootView, btnLogin, cbCheck, etCode,
          etInvite, etMobile, llCode, llInvite, llPrefix, tvCode, tvInviteCode, tvPrefix, tvRegister, tvUserNotice, tvUserProxy, viewStatus);
    }
    // Example: if et_invite is missing, the message ends with its full resource name in the form
    // package:id/et_invite.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
