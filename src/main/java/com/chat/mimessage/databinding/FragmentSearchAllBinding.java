/*
 * Binds the ten child views of the fragment_search_all layout: a search field, three LinearLayout
 * containers, three RecyclerViews, a NestedScrollView, a cancel text and a status view. inflate
 * creates the tree, and bind looks up each child by id in a fixed order. bind returns an instance
 * only when all ten are present; otherwise it throws a NullPointerException naming the first
 * missing id. Unlike most of the bindings here, this layout has no toolbar, so there is no nested
 * binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 搜索全部
 */
public final class FragmentSearchAllBinding implements ViewBinding {
  /**
   * View returned by getRoot; the cast in bind requires the layout's top element to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  /**
   * The three LinearLayout fields are found by id only; this class never changes their visibility.
   */
  @NonNull
  public final LinearLayout llFriend;

  @NonNull
  public final LinearLayout llGroup;

  @NonNull
  public final LinearLayout llHistory;

  /**
   * The three RecyclerViews are only located; this class sets no adapter or layout manager on
   * them.
   */
  @NonNull
  public final RecyclerView ryContact;

  @NonNull
  public final RecyclerView ryGroup;

  @NonNull
  public final RecyclerView ryHistory;

  /**
   * Found under the id scrollView, which is written in camel case unlike the other ids; a renamed
   * id in the layout must match R.id.scrollView exactly.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final View viewStatus;

  /**
   * Parameter order must match the call at the end of bind; several parameters share a type, so a
   * swap would compile yet fill the wrong field.
   */
  private FragmentSearchAllBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch,
      @NonNull LinearLayout llFriend,
      @NonNull LinearLayout llGroup,
      @NonNull LinearLayout llHistory,
      @NonNull RecyclerView ryContact,
      @NonNull RecyclerView ryGroup,
      @NonNull RecyclerView ryHistory,
      @NonNull NestedScrollView scrollView,
      @NonNull TextView tvCancel,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.llFriend = llFriend;
    this.llGroup = llGroup;
    this.llHistory = llHistory;
    this.ryContact = ryContact;
    this.ryGroup = ryGroup;
    this.ryHistory = ryHistory;
    this.scrollView = scrollView;
    this.tvCancel = tvCancel;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root comes back detached, and its layout attributes have no parent
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a non-null parent only supplies layout parameters, and the root is
    // added by hand below when requested.
    View root = inflater.inflate(R.layout.fragment_search_all, parent, false);
    if (attachToParent) {
      // attachToParent must only be true with a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchAllBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any break skips the return and reaches the throw, with id holding the failed lookup.
    missingId: {
      id = R.id.et_search;
      // The result is assigned to its declared type, so a view of another class under this id
      // throws ClassCastException rather than breaking out.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ll_friend;
      LinearLayout llFriend = ViewBindings.findChildViewById(rootView, id);
      if (llFriend == null) {
        break missingId;
      }

      id = R.id.ll_group;
      LinearLayout llGroup = ViewBindings.findChildViewById(rootView, id);
      if (llGroup == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.ry_contact;
      RecyclerView ryContact = ViewBindings.findChildViewById(rootView, id);
      if (ryContact == null) {
        break missingId;
      }

      id = R.id.ry_group;
      RecyclerView ryGroup = ViewBindings.findChildViewById(rootView, id);
      if (ryGroup == null) {
        break missingId;
      }

      id = R.id.ry_history;
      RecyclerView ryHistory = ViewBindings.findChildViewById(rootView, id);
      if (ryHistory == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null views.
      return new FragmentSearchAllBinding((LinearLayout) rootView, etSearch, llFriend, llGroup, llHistory, ryContact, ryGroup, ryHistory, scrollView, tvCancel, viewStatus);
    }
    // Example: if ry_group is absent, the earlier lookups succeed, id stays at R.id.ry_group, and
    // the message ends with its resource name in the form package:id/ry_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
