/*
 * Gives typed access to the nine named children of the dialog_group_more layout: switch rows,
 * setting rows, two text labels, a cancel image and a text button. inflate creates the view tree
 * and delegates to bind, which resolves every child by id in a fixed order. The binding is built
 * only once all nine are found. If any lookup fails, bind reports the first missing id through a
 * NullPointerException instead of returning a partial binding. The constructor is private, so bind
 * is the only way to create one.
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
import com.chat.mimessage.widget.SettingItemView;
import com.chat.mimessage.widget.SwitchItemView;

/**
 * Holds typed references to the views of R.layout.dialog_group_more.
 */
public final class DialogGroupMoreBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot; every other field is a view found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnQuite;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final SwitchItemView sivAddToTop;

  @NonNull
  public final SwitchItemView sivNotification;

  @NonNull
  public final SettingItemView stClearHistory;

  @NonNull
  public final SettingItemView stGroupName;

  @NonNull
  public final SettingItemView stReport;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupNum;

  /**
   * Private; only bind calls it, after checking that each argument is non-null.
   */
  private DialogGroupMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView btnQuite, @NonNull ImageView ivCancel, @NonNull SwitchItemView sivAddToTop, @NonNull SwitchItemView sivNotification, @NonNull SettingItemView stClearHistory, @NonNull SettingItemView stGroupName, @NonNull SettingItemView stReport, @NonNull TextView tvGroupName, @NonNull TextView tvGroupNum) {
    this.rootView = rootView;
    this.btnQuite = btnQuite;
    this.ivCancel = ivCancel;
    this.sivAddToTop = sivAddToTop;
    this.sivNotification = sivNotification;
    this.stClearHistory = stClearHistory;
    this.stGroupName = stGroupName;
    this.stReport = stReport;
    this.tvGroupName = tvGroupName;
    this.tvGroupNum = tvGroupNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; when attachToParent is true it must be non-null,
    // since addView is then called on it directly.
    View root = inflater.inflate(R.layout.dialog_group_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break id names the first child not
    // found; with btn_quite present and iv_cancel absent, the exception names iv_cancel and the
    // later seven lookups never run.
    missingId: {
      id = R.id.btn_quite;
      TextView btnQuite = ViewBindings.findChildViewById(rootView, id);
      if (btnQuite == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.siv_add_to_top;
      SwitchItemView sivAddToTop = ViewBindings.findChildViewById(rootView, id);
      if (sivAddToTop == null) {
        break missingId;
      }

      id = R.id.siv_notification;
      SwitchItemView sivNotification = ViewBindings.findChildViewById(rootView, id);
      if (sivNotification == null) {
        break missingId;
      }

      id = R.id.st_clear_history;
      SettingItemView stClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (stClearHistory == null) {
        break missingId;
      }

      id = R.id.st_group_name;
      SettingItemView stGroupName = ViewBindings.findChildViewById(rootView, id);
      if (stGroupName == null) {
        break missingId;
      }

      id = R.id.st_report;
      SettingItemView stReport = ViewBindings.findChildViewById(rootView, id);
      if (stReport == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_group_num;
      TextView tvGroupNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNum == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new DialogGroupMoreBinding((LinearLayout) rootView, btnQuite, ivCancel, sivAddToTop, sivNotification, stClearHistory, stGroupName, stReport, tvGroupName, tvGroupNum);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
