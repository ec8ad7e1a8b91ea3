/*
 * Wraps the create group popup: a LinearLayout root with name and description EditTexts, a confirm
 * text and a close image. The inflate overloads build popup_create_group and pass its root to
 * bind, which finds the four views and returns the binding. Any view not found makes bind throw a
 * NullPointerException naming it, so every field of a returned binding is set.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 创建群组弹窗
 */
public final class PopupCreateGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so the btn_confirm view must be a TextView or a subclass.
   */
  @NonNull
  public final TextView btnConfirm;

  /**
   * Its text is held by the EditText itself; the binding keeps no copy of what the user typed.
   */
  @NonNull
  public final EditText etGroupDesc;

  @NonNull
  public final EditText etGroupName;

  @NonNull
  public final ImageView ivClose;

  private PopupCreateGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull EditText etGroupDesc, @NonNull EditText etGroupName, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etGroupDesc = etGroupDesc;
    this.etGroupName = etGroupName;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the popup root detached, whether or not parent is null.
    View root = inflater.inflate(R.layout.popup_create_group, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCreateGroupBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order confirm, description, name, close, and the first missing one
    // is named in the error.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_group_desc;
      EditText etGroupDesc = ViewBindings.findChildViewById(rootView, id);
      if (etGroupDesc == null) {
        break missingId;
      }

      id = R.id.et_group_name;
      EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new PopupCreateGroupBinding((LinearLayout) rootView, btnConfirm, etGroupDesc, etGroupName, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
