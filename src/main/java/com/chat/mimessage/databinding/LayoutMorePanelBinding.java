/*
 * Wraps the more panel from a merge layout, whose views are added straight into a caller-supplied
 * parent. inflate adds the layout's content to parent and then binds parent itself, so getRoot
 * returns that parent and not a new view. Only the RecyclerView ry_more is looked up.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 聊天的“更多”面板（merge 布局，直接放进 parent）
 */
public final class LayoutMorePanelBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; through inflate this is the parent that the panel was
   * inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView ryMore;

  private LayoutMorePanelBinding(@NonNull View rootView, @NonNull RecyclerView ryMore) {
    this.rootView = rootView;
    this.ryMore = ryMore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMorePanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at runtime, so the check throws with the message
    // parent before the inflater is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, which a merge layout requires because
    // it has no root of its own.
    inflater.inflate(R.layout.layout_more_panel, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMorePanelBinding bind(@NonNull View rootView) {
    // bind needs a ViewGroup root holding ry_more below it; any other view makes the lookup return
    // null and throw.
    int id = R.id.ry_more;
    RecyclerView ryMore = ViewBindings.findChildViewById(rootView, id);
    if (ryMore == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LayoutMorePanelBinding(rootView, ryMore);
  }
}
