/*
 * Binds one row of item_contact_list, holding a TextView tvIndex and a ContactItemView. bind finds
 * both under the given root and returns a holder, or throws a NullPointerException with the name
 * of the first ID it cannot find.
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
import com.chat.mimessage.widget.ContactItemView;

/**
 * 联系人列表项（首字母标题 + 联系人）
 */
public final class ItemContactListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContactItemView ctContact;

  @NonNull
  public final TextView tvIndex;

  /**
   * Private and reached only from bind, so both public fields are always set.
   */
  private ItemContactListBinding(@NonNull LinearLayout rootView, @NonNull ContactItemView ctContact, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.ctContact = ctContact;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ct_contact;
      // The generic lookup is cast to ContactItemView at this assignment, so a view of another
      // class with this ID throws ClassCastException.
      ContactItemView ctContact = ViewBindings.findChildViewById(rootView, id);
      if (ctContact == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      return new ItemContactListBinding((LinearLayout) rootView, ctContact, tvIndex);
    }
    // Only reached by a break, with id holding whichever of ct_contact or tv_index was null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
