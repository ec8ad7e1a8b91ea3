/*
 * Binding for base_toolbar_layout, whose root is the Toolbar. bind looks up four children by id,
 * in the order iv_right, ll_back, tv_page_title, tv_right. The first one absent stops the lookup
 * and raises an error naming that id. setToolBarStyle in BaseFragment reads the same ids directly
 * from the view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 标题栏
 */
public final class BaseToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * The right-hand icon; BaseFragment shows it only when showRightIcon is set.
   */
  @NonNull
  public final ImageView ivRight;

  /**
   * The back area; its click pops the navigation stack.
   */
  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvRight;

  private BaseToolbarLayoutBinding(@NonNull Toolbar rootView, @NonNull ImageView ivRight,
      @NonNull LinearLayout llBack, @NonNull Toolbar toolbar, @NonNull TextView tvPageTitle,
      @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.llBack = llBack;
    this.toolbar = toolbar;
    this.tvPageTitle = tvPageTitle;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseToolbarLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets every missing-view check jump straight to a single error path. id
    // always holds the id that was being looked up when the jump happened.
    missingId: {
      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        // Later ids are not checked. If both ll_back and tv_right are absent, the error names
        // iv_right's successor ll_back only.
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      // The root itself carries the id toolbar.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // Reached only when all four children were found. rootView and toolbar are the same object.
      return new BaseToolbarLayoutBinding((Toolbar) rootView, ivRight, llBack, toolbar,
          tvPageTitle, tvRight);
    }
    // Turns the numeric id into its resource name, such as a name ending in tv_right, for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
