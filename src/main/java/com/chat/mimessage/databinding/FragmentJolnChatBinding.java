/*
 * Binds the fragment_joln_chat layout, rooted in a RelativeLayout, to typed fields for an input
 * view, a refresh layout wrapping a chat RecyclerView, a notice text and two included layouts.
 * Each included layout, more and toolbar, gets its own nested binding. inflate turns the layout
 * into a root view and passes it to bind. bind checks every required child in a fixed order and
 * throws a NullPointerException naming the first one that is absent. Only a fully resolved tree
 * produces an instance.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.weldalia.inputview.InputView;

import com.chat.mimessage.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentJolnChatBinding implements ViewBinding {
  /**
   * Returned by getRoot; RelativeLayout because bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final InputView bottomInput;

  @NonNull
  public final LinearLayout llContent;

  /**
   * A nested binding for the included more layout, so its children are reached through this field
   * rather than the raw view.
   */
  @NonNull
  public final MoreSelectBinding more;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView ryChat;

  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final View viewStatus;

  /**
   * Receives children that bind has already checked and only assigns them.
   */
  private FragmentJolnChatBinding(@NonNull RelativeLayout rootView,
      @NonNull InputView bottomInput, @NonNull LinearLayout llContent,
      @NonNull MoreSelectBinding more, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView ryChat, @NonNull BaseToolbarLayoutBinding toolbar,
      @NonNull TextView tvNotice, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.bottomInput = bottomInput;
    this.llContent = llContent;
    this.more = more;
    this.refreshLayout = refreshLayout;
    this.ryChat = ryChat;
    this.toolbar = toolbar;
    this.tvNotice = tvNotice;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJolnChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent and no attach, so the root element's layout_ attributes have no parent to
    // resolve against yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJolnChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root is returned. Attaching is done afterwards by
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_joln_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJolnChatBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the one that was not
    // found.
    int id;
    missingId: {
      id = R.id.bottom_input;
      InputView bottomInput = ViewBindings.findChildViewById(rootView, id);
      if (bottomInput == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.more;
      // Fetched as a plain View because it roots an included layout; MoreSelectBinding.bind wraps
      // it on the next line.
      View more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }
      MoreSelectBinding binding_more = MoreSelectBinding.bind(more);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.ry_chat;
      RecyclerView ryChat = ViewBindings.findChildViewById(rootView, id);
      if (ryChat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Same pattern as more: the included toolbar view is wrapped in BaseToolbarLayoutBinding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new FragmentJolnChatBinding((RelativeLayout) rootView, bottomInput, llContent,
          binding_more, refreshLayout, ryChat, binding_toolbar, tvNotice, viewStatus);
    }
    // Example: if bottom_input and ll_content exist but the more include is absent, id equals
    // R.id.more at the break, so the message ends with its package:type/entry name ending in
    // id/more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
