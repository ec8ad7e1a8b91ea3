/*
 * Binding for the dialog_add_type layout: a title, cancel and confirm buttons, and five
 * SwitchItemView rows. inflate builds the view tree and passes it to bind. bind resolves eight
 * children by id in the order the fields appear, from btn_cancel to tv_title, and wraps them with
 * the root LinearLayout. If any of them is absent, bind throws a NullPointerException naming the
 * first absent id, and no binding object is made.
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
import com.chat.mimessage.widget.SwitchItemView;

/**
 * Each field is final and set once in the constructor. Holders can read the views directly without
 * further null checks.
 */
public final class DialogAddTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * These five fields hold the SwitchItemView toggle rows, from siv_card to siv_qr_code.
   */
  @NonNull
  public final SwitchItemView sivCard;

  @NonNull
  public final SwitchItemView sivGroup;

  @NonNull
  public final SwitchItemView sivOther;

  @NonNull
  public final SwitchItemView sivPhone;

  @NonNull
  public final SwitchItemView sivQrCode;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already confirmed every view exists.
   */
  private DialogAddTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull SwitchItemView sivCard, @NonNull SwitchItemView sivGroup, @NonNull SwitchItemView sivOther, @NonNull SwitchItemView sivPhone, @NonNull SwitchItemView sivQrCode, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.sivCard = sivCard;
    this.sivGroup = sivGroup;
    this.sivOther = sivOther;
    this.sivPhone = sivPhone;
    this.sivQrCode = sivQrCode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root keeps its own layout params; it is added to parent
    // afterwards only when asked.
    View root = inflater.inflate(R.layout.dialog_add_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that has these ids. The root must be a LinearLayout, or the cast at the
   * end throws ClassCastException.
   */
  @NonNull
  public static DialogAddTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a jump out of this block leaves id set to the view that
    // failed.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        // The first absent id wins. If btn_cancel and tv_title are both absent, the message names
        // btn_cancel, because it is checked first.
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.siv_card;
      SwitchItemView sivCard = ViewBindings.findChildViewById(rootView, id);
      if (sivCard == null) {
        break missingId;
      }

      id = R.id.siv_group;
      SwitchItemView sivGroup = ViewBindings.findChildViewById(rootView, id);
      if (sivGroup == null) {
        break missingId;
      }

      id = R.id.siv_other;
      SwitchItemView sivOther = ViewBindings.findChildViewById(rootView, id);
      if (sivOther == null) {
        break missingId;
      }

      id = R.id.siv_phone;
      SwitchItemView sivPhone = ViewBindings.findChildViewById(rootView, id);
      if (sivPhone == null) {
        break missingId;
      }

      id = R.id.siv_qr_code;
      SwitchItemView sivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (sivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views.
      return new DialogAddTypeBinding((LinearLayout) rootView, btnCancel, btnConfirm, sivCard, sivGroup, sivOther, sivPhone, sivQrCode, tvTitle);
    }
    // Resolves the numeric id to its resource name for a readable error; the message is "Missing
    // required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
