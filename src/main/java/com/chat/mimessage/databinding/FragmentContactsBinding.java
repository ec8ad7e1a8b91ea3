/*
 * Wraps the views of the fragment_contacts layout: two ContactItemView rows, an add icon, a
 * SideBar, the contact list, an included search bar and a status view. inflate creates the view
 * tree and hands it to bind. bind checks the seven ids one after another and returns a holder
 * whose fields are all non-null. The search bar is exposed as its own nested binding rather than a
 * raw view. Any absent id aborts with an exception that names it.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.chat.mimessage.widget.ContactItemView;
import com.chat.mimessage.widget.SideBar;

/**
 * 通讯录页
 */
public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContactItemView ctGroup;

  @NonNull
  public final ContactItemView ctNewFriend;

  @NonNull
  public final ImageView ivAdd;

  /**
   * The name is taken as it stands from the latterBar id in the layout, which bind looks up
   * without the underscore style the other ids use.
   */
  @NonNull
  public final SideBar latterBar;

  @NonNull
  public final RecyclerView ryContact;

  /**
   * A nested binding. bind finds the include root as a plain View and wraps it in
   * BaseSearchGrayBinding.
   */
  @NonNull
  public final BaseSearchGrayBinding searchLayout;

  @NonNull
  public final View viewStatus;

  /**
   * Parameters follow the same order as the lookups in bind, which is also the order of the
   * fields.
   */
  private FragmentContactsBinding(@NonNull LinearLayout rootView, @NonNull ContactItemView ctGroup, @NonNull ContactItemView ctNewFriend, @NonNull ImageView ivAdd, @NonNull SideBar latterBar, @NonNull RecyclerView ryContact, @NonNull BaseSearchGrayBinding searchLayout, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.ctGroup = ctGroup;
    this.ctNewFriend = ctNewFriend;
    this.ivAdd = ivAdd;
    this.latterBar = latterBar;
    this.ryContact = ryContact;
    this.searchLayout = searchLayout;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached. Attaching happens below only when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    // There are seven lookups and only the first missing one is reported. For example, if both
    // ct_group and ry_contact were absent, the message names ct_group, since ct_group is checked
    // first.
    int id;
    missingId: {
      id = R.id.ct_group;
      ContactItemView ctGroup = ViewBindings.findChildViewById(rootView, id);
      if (ctGroup == null) {
        break missingId;
      }

      id = R.id.ct_new_friend;
      ContactItemView ctNewFriend = ViewBindings.findChildViewById(rootView, id);
      if (ctNewFriend == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.latterBar;
      SideBar latterBar = ViewBindings.findChildViewById(rootView, id);
      if (latterBar == null) {
        break missingId;
      }

      id = R.id.ry_contact;
      RecyclerView ryContact = ViewBindings.findChildViewById(rootView, id);
      if (ryContact == null) {
        break missingId;
      }

      id = R.id.search_layout;
      // Typed as View because the include root is handed on to BaseSearchGrayBinding.bind instead
      // of being stored directly.
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      BaseSearchGrayBinding binding_searchLayout = BaseSearchGrayBinding.bind(searchLayout);

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's top element is one; any other root type
      // throws ClassCastException here.
      return new FragmentContactsBinding((LinearLayout) rootView, ctGroup, ctNewFriend, ivAdd, latterBar, ryContact, binding_searchLayout, viewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
