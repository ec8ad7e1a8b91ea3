/*
 * Binds the login screen's layout to typed view references, so callers reach the sign-in button,
 * the two XEditText inputs, the check box and the text links without looking each one up. A caller
 * starts from one of the inflate methods, which inflate the layout and pass its root to bind, or
 * calls bind directly on a root it already holds. bind resolves every field before the private
 * constructor runs, so an instance never holds a null view. The first missing id ends in an
 * exception instead.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.chat.mimessage.widget.XEditText;
import com.google.android.material.button.MaterialButton;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to ConstraintLayout, so a root of any other type
   * fails with a ClassCastException at bind time, not later.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final XEditText etAccount;

  @NonNull
  public final XEditText etPassword;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llMobile;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llPrefix;

  @NonNull
  public final LinearLayout llWelcome;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final TextView tvPrefix;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvUserNotice;

  @NonNull
  public final TextView tvUserProxy;

  /**
   * Typed only as View, so any view class carrying the view_status id satisfies bind.
   */
  @NonNull
  public final View viewStatus;

  /**
   * Private, so instances come only from bind, which has already found every argument.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull CheckBox cbCheck, @NonNull XEditText etAccount, @NonNull XEditText etPassword,
      @NonNull ImageView ivTop, @NonNull LinearLayout llMobile, @NonNull LinearLayout llPassword,
      @NonNull LinearLayout llPrefix, @NonNull LinearLayout llWelcome, @NonNull TextView tvForget,
      @NonNull TextView tvPrefix, @NonNull TextView tvRegister, @NonNull TextView tvUserNotice,
      @NonNull TextView tvUserProxy, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbCheck = cbCheck;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivTop = ivTop;
    this.llMobile = llMobile;
    this.llPassword = llPassword;
    this.llPrefix = llPrefix;
    this.llWelcome = llWelcome;
    this.tvForget = tvForget;
    this.tvPrefix = tvPrefix;
    this.tvRegister = tvRegister;
    this.tvUserNotice = tvUserNotice;
    this.tvUserProxy = tvUserProxy;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was inflated or passed to bind. This is the view to place on
    // screen, not one of its children.
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and never attaches. With a null parent, the inflater has nothing to resolve
    // the root's XML layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build matching
    // layout params for the root, and attaching is left to the next lines.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each lookup first stores its id, so a break below leaves exactly that id behind for the
      // message. Lookups run in this fixed order and stop at the first absent view.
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

      id = R.id.et_account;
      XEditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      XEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_mobile;
      LinearLayout llMobile = ViewBindings.findChildViewById(rootView, id);
      if (llMobile == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.ll_prefix;
      LinearLayout llPrefix = ViewBindings.findChildViewById(rootView, id);
      if (llPrefix == null) {
        break missingId;
      }

      id = R.id.ll_welcome;
      LinearLayout llWelcome = ViewBindings.findChildViewById(rootView, id);
      if (llWelcome == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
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
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when all fifteen children were found. The cast requires the root to be a
      // ConstraintLayout.
      return new FragmentLoginBinding((ConstraintLayout) rootView, btnLogin, cbCheck, etAccount,
          etPassword, ivTop, llMobile, llPassword, llPrefix, llWelcome, tvForget, tvPrefix,
          tvRegister, tvUserNotice, tvUserProxy, viewStatus);
    }
    // Turns the numeric id into its resource name. For example, if btn_login, cb_check and
    // et_account are found but et_password is not, id still holds R.id.et_password and the message
    // ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here means a caller never receives a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
