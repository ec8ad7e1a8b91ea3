/*
 * Binds the dialog_poplist layout, a LinearLayout holding one RecyclerView, to typed fields;
 * inflate creates the tree, and bind finds ry_item or throws.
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
 * 弹窗列表
 */
public final class DialogPoplistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ryItem;

  private DialogPoplistBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView ryItem) {
    this.rootView = rootView;
    this.ryItem = ryItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPoplistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPoplistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params; attaching happens below and needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_poplist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPoplistBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a failure here always names ry_item in the exception message.
    missingId: {
      id = R.id.ry_item;
      RecyclerView ryItem = ViewBindings.findChildViewById(rootView, id);
      if (ryItem == null) {
        break missingId;
      }

      // Unlike the chat select binding, the list is a child here, so the root is cast to
      // LinearLayout separately and throws ClassCastException if it is some other type.
      return new DialogPoplistBinding((LinearLayout) rootView, ryItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
