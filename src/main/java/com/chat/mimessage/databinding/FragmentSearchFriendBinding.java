/*
 * Holds typed references to the fragment_search_friend layout's search field, RecyclerView,
 * toolbar, search text and status view. inflate builds the tree and calls bind. bind finds each
 * view by id in a fixed order, wraps the toolbar view in a BaseToolbarLayoutBinding, and passes
 * all of them to the private constructor. If any id has no matching view, bind throws instead of
 * returning, so callers never see a null field.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 搜索用户
 */
public final class FragmentSearchFriendBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView ryFriend;

  /**
   * Nested binding built from the toolbar view, giving typed access to the toolbar's own children.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so instances exist only after bind has found all five views.
   */
  private FragmentSearchFriendBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch,
      @NonNull RecyclerView ryFriend,
      @NonNull BaseToolbarLayoutBinding toolbar,
      @NonNull TextView tvSearch,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ryFriend = ryFriend;
    this.toolbar = toolbar;
    this.tvSearch = tvSearch;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root; attaching happens only below, and only on
    // request.
    View root = inflater.inflate(R.layout.fragment_search_friend, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchFriendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block to the throw, with id still set to the id that
    // was not found.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ry_friend;
      RecyclerView ryFriend = ViewBindings.findChildViewById(rootView, id);
      if (ryFriend == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      // The id here is tvSearch, in camel case, while the other ids use underscores; the layout
      // must use exactly this id.
      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The root cast throws if fragment_search_friend's top element is not a LinearLayout.
      return new FragmentSearchFriendBinding((LinearLayout) rootView, etSearch, ryFriend, binding_toolbar, tvSearch, viewStatus);
    }
    // Example: with ry_friend missing, the message ends with its resource name in the form
    // package:id/ry_friend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
