/*
 * Wraps the plus menu on the home screen, a LinearLayout root holding three LinearLayout entries
 * for add friend, create group and scan. The inflate overloads build popup_menu_add and hand its
 * root to bind, which finds the three entries and returns the binding. A missing entry makes bind
 * throw a NullPointerException naming it.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 首页“+”菜单
 */
public final class PopupMenuAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed LinearLayout despite the rl prefix, so the view with this id must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rlAddFriend;

  @NonNull
  public final LinearLayout rlCreateGroup;

  @NonNull
  public final LinearLayout rlScan;

  private PopupMenuAddBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rlAddFriend, @NonNull LinearLayout rlCreateGroup, @NonNull LinearLayout rlScan) {
    this.rootView = rootView;
    this.rlAddFriend = rlAddFriend;
    this.rlCreateGroup = rlCreateGroup;
    this.rlScan = rlScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the menu root, the view the popup shows.
    View root = inflater.inflate(R.layout.popup_menu_add, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuAddBinding bind(@NonNull View rootView) {
    int id;
    // Entries are looked up as add friend, create group, scan, and the first null lookup exits
    // with id still set to it.
    missingId: {
      id = R.id.rl_add_friend;
      LinearLayout rlAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (rlAddFriend == null) {
        break missingId;
      }

      id = R.id.rl_create_group;
      LinearLayout rlCreateGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlCreateGroup == null) {
        break missingId;
      }

      id = R.id.rl_scan;
      LinearLayout rlScan = ViewBindings.findChildViewById(rootView, id);
      if (rlScan == null) {
        break missingId;
      }

      // The root, like the entries, must be a LinearLayout.
      return new PopupMenuAddBinding((LinearLayout) rootView, rlAddFriend, rlCreateGroup, rlScan);
    }
    // Converts the missing entry's id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
