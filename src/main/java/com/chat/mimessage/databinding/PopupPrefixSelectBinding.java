/*
 * Binds the popup_prefix_select layout, whose root is a LinearLayout holding a RecyclerView, an
 * EditText and a TextView. Both inflate overloads inflate the layout, attach it to the parent only
 * when asked, and pass the root to bind. bind looks up the three children by id and creates the
 * binding only when all three are present. Callers then use the public fields as direct view
 * references instead of looking the views up again.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 选择手机号区号
 */
public final class PopupPrefixSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ryContact;

  @NonNull
  public final EditText shSearch;

  @NonNull
  public final TextView tvCancel;

  /**
   * Only bind calls this, after every view has been found, so a binding never holds a null view.
   */
  private PopupPrefixSelectBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView ryContact,
      @NonNull EditText shSearch, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.ryContact = ryContact;
    this.shSearch = shSearch;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPrefixSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPrefixSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root, because attaching inside
    // inflate would return the parent instead; addView then attaches it. attachToParent true with
    // a null parent fails in addView.
    View root = inflater.inflate(R.layout.popup_prefix_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPrefixSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.ry_contact;
      RecyclerView ryContact = ViewBindings.findChildViewById(rootView, id);
      if (ryContact == null) {
        break missingId;
      }

      id = R.id.shSearch;
      EditText shSearch = ViewBindings.findChildViewById(rootView, id);
      if (shSearch == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast requires the view passed in to be a LinearLayout.
      return new PopupPrefixSelectBinding((LinearLayout) rootView, ryContact, shSearch, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
