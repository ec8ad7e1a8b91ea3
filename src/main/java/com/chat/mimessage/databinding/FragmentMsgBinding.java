/*
 * Binds the views of the fragment_msg layout: an add icon, a notice row with its text, the message
 * list, an included search bar, a Lottie state animation with a state text, a toolbar container
 * and a status view. inflate delegates to bind, and bind checks nine ids one by one. A holder is
 * built only when all nine ids are present; otherwise bind throws with the first missing id's
 * name. Unlike several sibling layouts, the toolbar here is a plain ConstraintLayout found by id,
 * not a nested binding.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.chat.mimessage.R;

/**
 * 消息页
 */
public final class FragmentMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageView; bind fails with ClassCastException if iv_add is a different view type.
   */
  @NonNull
  public final ImageView ivAdd;

  /**
   * Looked up by the id llNotice and paired with tvNotice, which is looked up separately by its
   * own id.
   */
  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final RecyclerView ryMsg;

  /**
   * A nested binding for the included search bar, created from the include root found under
   * search_layout.
   */
  @NonNull
  public final BaseSearchGrayBinding searchLayout;

  /**
   * LottieAnimationView from the Lottie library, bound under the stateView id.
   */
  @NonNull
  public final LottieAnimationView stateView;

  /**
   * A direct ConstraintLayout reference, not a BaseToolbarLayoutBinding. Its children must be
   * looked up by the caller.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final View viewStatus;

  private FragmentMsgBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdd, @NonNull LinearLayout llNotice, @NonNull RecyclerView ryMsg, @NonNull BaseSearchGrayBinding searchLayout, @NonNull LottieAnimationView stateView, @NonNull ConstraintLayout toolbar, @NonNull TextView tvNotice, @NonNull TextView tvState, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.llNotice = llNotice;
    this.ryMsg = ryMsg;
    this.searchLayout = searchLayout;
    this.stateView = stateView;
    this.toolbar = toolbar;
    this.tvNotice = tvNotice;
    this.tvState = tvState;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. When attachToParent is true it is added
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsgBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the shared throw below can name whichever view came
    // back null.
    int id;
    missingId: {
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.llNotice;
      LinearLayout llNotice = ViewBindings.findChildViewById(rootView, id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.ry_msg;
      RecyclerView ryMsg = ViewBindings.findChildViewById(rootView, id);
      if (ryMsg == null) {
        break missingId;
      }

      id = R.id.search_layout;
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      BaseSearchGrayBinding binding_searchLayout = BaseSearchGrayBinding.bind(searchLayout);

      id = R.id.stateView;
      LottieAnimationView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found and used as a ConstraintLayout directly, with no nested bind call.
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Arguments follow the same order as the lookups. The root cast requires a LinearLayout at
      // the top of the layout.
      return new FragmentMsgBinding((LinearLayout) rootView, ivAdd, llNotice, ryMsg, binding_searchLayout, stateView, toolbar, tvNotice, tvState, viewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
