/*
 * Gives typed access to the two option rows of the dialog_clear_history layout. inflate builds the
 * view tree and passes its root to bind, which looks up each required child by id. bind either
 * returns a binding holding both rows or throws, so a returned binding never holds a null view.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 清空聊天记录：仅自己、双方
 */
public final class DialogClearHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlClearAll;

  @NonNull
  public final RelativeLayout rlClearSingle;

  private DialogClearHistoryBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlClearAll, @NonNull RelativeLayout rlClearSingle) {
    this.rootView = rootView;
    this.rlClearAll = rlClearAll;
    this.rlClearSingle = rlClearSingle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClearHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClearHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; the root is attached by hand below, which throws
    // NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.dialog_clear_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClearHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so after a break it names the first child not found; if
    // rl_clear_all is found but rl_clear_single is not, the message names rl_clear_single.
    missingId: {
      id = R.id.rl_clear_all;
      RelativeLayout rlClearAll = ViewBindings.findChildViewById(rootView, id);
      if (rlClearAll == null) {
        break missingId;
      }

      id = R.id.rl_clear_single;
      RelativeLayout rlClearSingle = ViewBindings.findChildViewById(rootView, id);
      if (rlClearSingle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DialogClearHistoryBinding((LinearLayout) rootView, rlClearAll, rlClearSingle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
