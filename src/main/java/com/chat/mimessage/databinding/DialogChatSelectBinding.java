/*
 * Wraps the dialog_chat_select layout, whose root view is itself a RecyclerView, so inflate
 * creates the view and bind returns one object that serves both as the root and as ryItem.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chat.mimessage.R;

/**
 * 消息长按菜单
 */
public final class DialogChatSelectBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView ryItem;

  private DialogChatSelectBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView ryItem) {
    this.rootView = rootView;
    this.ryItem = ryItem;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so a parent only supplies layout params; adding happens
    // by hand below, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_chat_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatSelectBinding bind(@NonNull View rootView) {
    // There is no id lookup here: the root is cast directly, so a root that is not a RecyclerView
    // throws ClassCastException.
    RecyclerView ryItem = (RecyclerView) rootView;
    return new DialogChatSelectBinding(ryItem, ryItem);
  }
}
