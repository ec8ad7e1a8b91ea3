/*
 * Exposes the three views of the fragment_scan layout, the toolbar, tv_scan_tips and view_status,
 * as typed fields of an immutable object. Both inflate overloads inflate the layout and hand the
 * root to bind. bind checks the toolbar first and wraps it in a BaseToolbarLayoutBinding. It then
 * checks the two other views, and returns an instance only if none is missing; otherwise it
 * throws, naming the missing id.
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
 * 扫一扫
 */
public final class FragmentScanBinding implements ViewBinding {
  /**
   * Top element of fragment_scan, returned by getRoot; bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  /**
   * Typed as TextView, so the view with id tv_scan_tips must be a TextView or a subclass, or bind
   * throws a cast error.
   */
  @NonNull
  public final TextView tvScanTips;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so every instance comes from bind and has all three fields non-null.
   */
  private FragmentScanBinding(@NonNull LinearLayout rootView,
      @NonNull BaseToolbarLayoutBinding toolbar,
      @NonNull TextView tvScanTips,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvScanTips = tvScanTips;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller adds the root to a container if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true and needs a non-null parent then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The toolbar is checked first here, so if it is missing it is the id reported, even when
      // other views are missing too.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_scan_tips;
      TextView tvScanTips = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTips == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new FragmentScanBinding((LinearLayout) rootView, binding_toolbar, tvScanTips, viewStatus);
    }
    // Example: with tv_scan_tips missing, id still equals R.id.tv_scan_tips, and the message ends
    // with its resource name in the form package:id/tv_scan_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
