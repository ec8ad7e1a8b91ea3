/*
 * Wraps the bottom bar shown during multi-select, a LinearLayout holding four action icons. The
 * inflate overloads build more_select and pass its root to bind, which takes the root as llMore
 * and finds the collection, delete, email and forward icons in that order. A missing icon ends
 * binding with a NullPointerException naming it.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 多选时的底部操作栏：转发、收藏、删除、邮件
 */
public final class MoreSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root, not a separate child layout.
   */
  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final ImageView moreSelectCollectionIv;

  @NonNull
  public final ImageView moreSelectDeleteIv;

  @NonNull
  public final ImageView moreSelectEmailIv;

  @NonNull
  public final ImageView moreSelectForwardIv;

  private MoreSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMore,
      @NonNull ImageView moreSelectCollectionIv, @NonNull ImageView moreSelectDeleteIv,
      @NonNull ImageView moreSelectEmailIv, @NonNull ImageView moreSelectForwardIv) {
    this.rootView = rootView;
    this.llMore = llMore;
    this.moreSelectCollectionIv = moreSelectCollectionIv;
    this.moreSelectDeleteIv = moreSelectDeleteIv;
    this.moreSelectEmailIv = moreSelectEmailIv;
    this.moreSelectForwardIv = moreSelectForwardIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.more_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast from the root rather than looked up, because the child search never matches the root
      // itself; a non-LinearLayout root throws ClassCastException here.
      LinearLayout llMore = (LinearLayout) rootView;

      // Icons are checked in the order collection, delete, email, forward, which sets which id the
      // error names when several are missing.
      id = R.id.more_select_collection_iv;
      ImageView moreSelectCollectionIv = ViewBindings.findChildViewById(rootView, id);
      if (moreSelectCollectionIv == null) {
        break missingId;
      }

      id = R.id.more_select_delete_iv;
      ImageView moreSelectDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (moreSelectDeleteIv == null) {
        break missingId;
      }

      id = R.id.more_select_email_iv;
      ImageView moreSelectEmailIv = ViewBindings.findChildViewById(rootView, id);
      if (moreSelectEmailIv == null) {
        break missingId;
      }

      id = R.id.more_select_forward_iv;
      ImageView moreSelectForwardIv = ViewBindings.findChildViewById(rootView, id);
      if (moreSelectForwardIv == null) {
        break missingId;
      }

      // rootView is passed a second time as the root, so getRoot and llMore return the same view.
      return new MoreSelectBinding((LinearLayout) rootView, llMore, moreSelectCollectionIv,
          moreSelectDeleteIv, moreSelectEmailIv, moreSelectForwardIv);
    }
    // If only more_select_email_iv is missing, for example, the first two lookups pass and id is
    // R.id.more_select_email_iv here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
