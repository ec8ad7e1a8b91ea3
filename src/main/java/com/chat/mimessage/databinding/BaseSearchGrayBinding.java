/*
 * Binding for the base_search_gray layout that exposes only its root LinearLayout, with no child
 * views. inflate builds the layout and then hands it to bind, which wraps the root.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.mimessage.R;

/**
 * 搜索栏
 */
public final class BaseSearchGrayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BaseSearchGrayBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseSearchGrayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseSearchGrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand. With attachToParent true, parent must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.base_search_gray, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseSearchGrayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a LinearLayout; any other view type throws ClassCastException.
    return new BaseSearchGrayBinding((LinearLayout) rootView);
  }
}
