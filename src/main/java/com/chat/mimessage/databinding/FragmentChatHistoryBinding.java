/*
 * Binds the fragment_chat_history layout's status view, included toolbar and RecyclerView to typed
 * fields. inflate creates the view and calls bind, which resolves view_status, toolbar and
 * ry_history in that order. bind throws NullPointerException naming the first absent one rather
 * than returning a partial binding.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 合并转发的聊天记录
 */
public final class FragmentChatHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View viewStatus;

  /**
   * Nested binding of the included toolbar layout; the toolbar's inner views are reached through
   * it.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final RecyclerView ryHistory;

  private FragmentChatHistoryBinding(@NonNull LinearLayout rootView, @NonNull View viewStatus, @NonNull BaseToolbarLayoutBinding toolbar, @NonNull RecyclerView ryHistory) {
    this.rootView = rootView;
    this.viewStatus = viewStatus;
    this.toolbar = toolbar;
    this.ryHistory = ryHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_chat_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so a break reports the right name; a layout without ry_history
    // but with the other two names ry_history.
    missingId: {
      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Bound right after the toolbar view is found, so failures inside the toolbar surface before
      // ry_history is checked.
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.ry_history;
      RecyclerView ryHistory = ViewBindings.findChildViewById(rootView, id);
      if (ryHistory == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentChatHistoryBinding((LinearLayout) rootView, viewStatus, binding_toolbar, ryHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
