/*
 * Maps the views of the fragment_forget_password layout into typed fields. The layout has mobile
 * and code inputs, two password fields, a prefix area with its text, a code text, an action
 * button, an included toolbar and a status view. Callers obtain it through inflate, which inflates
 * and then calls bind, or by calling bind on an existing tree. bind resolves ten ids in a fixed
 * order and returns a holder only if every one is found. Otherwise it throws an exception naming
 * the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.chat.mimessage.widget.XEditText;
import com.google.android.material.button.MaterialButton;

/**
 * 忘记密码
 */
public final class FragmentForgetPasswordBinding implements ViewBinding {
  /**
   * The top of the bound tree, distinct from the nested llPrefix LinearLayout further down. bind
   * casts the passed view to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etMobile;

  /**
   * Typed as the app's XEditText widget, so the view under et_password must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final XEditText etPassword;

  /**
   * Bound from its own id, et_password_again, separately from etPassword; the two fields refer to
   * different views.
   */
  @NonNull
  public final XEditText etPasswordAgain;

  @NonNull
  public final LinearLayout llPrefix;

  /**
   * A nested binding over the included toolbar layout, created in bind from the found include
   * root.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvPrefix;

  @NonNull
  public final View viewStatus;

  /**
   * Private and fed only by bind, which checks every argument for null before calling it.
   */
  private FragmentForgetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnLogin, @NonNull EditText etCode, @NonNull EditText etMobile,
      @NonNull XEditText etPassword, @NonNull XEditText etPasswordAgain,
      @NonNull LinearLayout llPrefix, @NonNull BaseToolbarLayoutBinding toolbar,
      @NonNull TextView tvCode, @NonNull TextView tvPrefix, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etCode = etCode;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.etPasswordAgain = etPasswordAgain;
    this.llPrefix = llPrefix;
    this.toolbar = toolbar;
    this.tvCode = tvCode;
    this.tvPrefix = tvPrefix;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false. When attachToParent is true the root
    // is added here, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Ten lookups run in sequence. The first null breaks out of the block with id still set to
    // that lookup's id, so, for example, a missing tv_code is reported even if view_status is also
    // absent.
    missingId: {
      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_password;
      XEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_again;
      XEditText etPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordAgain == null) {
        break missingId;
      }

      id = R.id.ll_prefix;
      LinearLayout llPrefix = ViewBindings.findChildViewById(rootView, id);
      if (llPrefix == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only the include root is needed; its children are
      // resolved by BaseToolbarLayoutBinding.bind below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_prefix;
      TextView tvPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvPrefix == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new FragmentForgetPasswordBinding((LinearLayout) rootView, btnLogin, etCode, etMobile,
          etPassword, etPasswordAgain, llPrefix, binding_toolbar, tvCode, tvPrefix, viewStatus);
    }
    // Turns the remembered numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
