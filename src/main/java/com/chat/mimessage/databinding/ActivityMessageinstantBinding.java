/*
 * Holds typed references to the views of the activity_messageinstant layout, whose root is a
 * LinearLayout. inflate loads the layout without attaching it and passes its root to bind. bind
 * looks up each of nine child ids in a fixed order and stops at the first one it cannot find,
 * throwing a NullPointerException that names it. The toolbar child is not kept as a raw view but
 * wrapped in its own BaseToolbarLayoutBinding, so its inner views are reached through that nested
 * holder.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.chat.mimessage.widget.HorizontalListView;
import com.google.android.material.button.MaterialButton;

/**
 *    Class: 即时消息界面
 */
public final class ActivityMessageinstantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addedLayout;

  @NonNull
  public final HorizontalListView horizontalListView;

  @NonNull
  public final ListView lvRecentlyMessage;

  @NonNull
  public final MaterialButton okBtn;

  @NonNull
  public final LinearLayout searchRl;

  @NonNull
  public final EditText shSearch;

  /**
   * A nested binding rather than a View, built from the included toolbar child during bind.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvCreateNewmessage;

  /**
   * Typed as a plain View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View viewStatus;

  private ActivityMessageinstantBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addedLayout, @NonNull HorizontalListView horizontalListView,
      @NonNull ListView lvRecentlyMessage, @NonNull MaterialButton okBtn,
      @NonNull LinearLayout searchRl, @NonNull EditText shSearch,
      @NonNull BaseToolbarLayoutBinding toolbar, @NonNull TextView tvCreateNewmessage,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.addedLayout = addedLayout;
    this.horizontalListView = horizontalListView;
    this.lvRecentlyMessage = lvRecentlyMessage;
    this.okBtn = okBtn;
    this.searchRl = searchRl;
    this.shSearch = shSearch;
    this.toolbar = toolbar;
    this.tvCreateNewmessage = tvCreateNewmessage;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageinstantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageinstantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attachment is
    // decided just below.
    View root = inflater.inflate(R.layout.activity_messageinstant, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageinstantBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // holding the first missing view. For example, if ok_btn is absent, the three earlier views
    // were found and the error names ok_btn.
    missingId: {
      id = R.id.added_layout;
      RelativeLayout addedLayout = ViewBindings.findChildViewById(rootView, id);
      if (addedLayout == null) {
        break missingId;
      }

      id = R.id.horizontal_list_view;
      HorizontalListView horizontalListView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalListView == null) {
        break missingId;
      }

      id = R.id.lv_recently_message;
      ListView lvRecentlyMessage = ViewBindings.findChildViewById(rootView, id);
      if (lvRecentlyMessage == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      MaterialButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.search_rl;
      LinearLayout searchRl = ViewBindings.findChildViewById(rootView, id);
      if (searchRl == null) {
        break missingId;
      }

      id = R.id.shSearch;
      EditText shSearch = ViewBindings.findChildViewById(rootView, id);
      if (shSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only reached once the toolbar view exists; bind on the nested class builds the holder
      // exposed as the toolbar field.
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_create_newmessage;
      TextView tvCreateNewmessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateNewmessage == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with a different root type would throw
      // ClassCastException here.
      return new ActivityMessageinstantBinding((LinearLayout) rootView, addedLayout,
          horizontalListView, lvRecentlyMessage, okBtn, searchRl, shSearch, binding_toolbar,
          tvCreateNewmessage, viewStatus);
    }
    // getResourceName turns the numeric id into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
