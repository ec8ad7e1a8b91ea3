/*
 * Wraps one item of the area code list: a LinearLayout root with two text views. The inflate
 * overloads build item_prefix and pass its root to bind, which finds both texts and returns a
 * binding holding them. The first text not found ends binding with a NullPointerException naming
 * that view.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 区号列表项
 */
public final class ItemPrefixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrefix;

  /**
   * The field name follows the layout id tv_title_fnid_name exactly, so renaming one means
   * renaming the other.
   */
  @NonNull
  public final TextView tvTitleFnidName;

  private ItemPrefixBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrefix,
      @NonNull TextView tvTitleFnidName) {
    this.rootView = rootView;
    this.tvPrefix = tvPrefix;
    this.tvTitleFnidName = tvTitleFnidName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrefixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrefixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The result is the item root, detached, because attach is false even when parent is given.
    View root = inflater.inflate(R.layout.item_prefix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrefixBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // tv_prefix is checked first, so when both texts are missing the error names tv_prefix alone.
    missingId: {
      id = R.id.tv_prefix;
      TextView tvPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvPrefix == null) {
        break missingId;
      }

      id = R.id.tv_title_fnid_name;
      TextView tvTitleFnidName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFnidName == null) {
        break missingId;
      }

      return new ItemPrefixBinding((LinearLayout) rootView, tvPrefix, tvTitleFnidName);
    }
    // Reached only through a break, where id is the id of the text view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
