/*
 * Wraps the views of the fragment_new_friend layout: an add-friend row, the friend list, an
 * included search bar, an included toolbar and a status view. Both inflate overloads end in bind,
 * which resolves five ids in order. bind wraps the two includes in their own bindings and returns
 * a fully populated holder, or throws naming the first id it could not find.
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
 * 新的朋友
 */
public final class FragmentNewFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout child distinct from the root, bound from ll_add_friend.
   */
  @NonNull
  public final LinearLayout llAddFriend;

  @NonNull
  public final RecyclerView ryFriend;

  /**
   * A nested binding created from the include root found under search_layout.
   */
  @NonNull
  public final BaseSearchGrayBinding searchLayout;

  /**
   * A nested binding over the included toolbar, built the same way as searchLayout.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so only bind constructs it, after every argument has passed its null check.
   */
  private FragmentNewFriendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAddFriend,
      @NonNull RecyclerView ryFriend,
      @NonNull BaseSearchGrayBinding searchLayout,
      @NonNull BaseToolbarLayoutBinding toolbar,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.llAddFriend = llAddFriend;
    this.ryFriend = ryFriend;
    this.searchLayout = searchLayout;
    this.toolbar = toolbar;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent can supply layout params. The add below needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewFriendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed check breaks out with id still set, so the message names that view. For example,
    // with ry_friend missing the message names ry_friend, even if later ids are absent too.
    missingId: {
      id = R.id.ll_add_friend;
      LinearLayout llAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (llAddFriend == null) {
        break missingId;
      }

      id = R.id.ry_friend;
      RecyclerView ryFriend = ViewBindings.findChildViewById(rootView, id);
      if (ryFriend == null) {
        break missingId;
      }

      id = R.id.search_layout;
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so BaseSearchGrayBinding.bind never receives null from
      // here.
      BaseSearchGrayBinding binding_searchLayout = BaseSearchGrayBinding.bind(searchLayout);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new FragmentNewFriendBinding((LinearLayout) rootView, llAddFriend, ryFriend, binding_searchLayout, binding_toolbar, viewStatus);
    }
    // Reached only by a break. getResourceName turns the remembered id into a readable name for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
