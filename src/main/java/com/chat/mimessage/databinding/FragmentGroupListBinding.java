/*
 * Binds the fragment_group_list layout, whose only view is a RecyclerView that is also the root.
 * bind has no child lookups; it checks for null and casts the given view.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chat.mimessage.R;

/**
 * 群组列表
 */
public final class FragmentGroupListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Holds the same object as rootView, so ryGroup and getRoot() are interchangeable.
   */
  @NonNull
  public final RecyclerView ryGroup;

  private FragmentGroupListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView ryGroup) {
    this.rootView = rootView;
    this.ryGroup = ryGroup;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent can supply layout params, and added below only
    // when asked; then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupListBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null argument is rejected here with a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same view fills both fields; a root that is not a RecyclerView throws ClassCastException
    // here.
    return new FragmentGroupListBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
