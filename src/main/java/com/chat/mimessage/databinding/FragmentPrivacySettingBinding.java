/*
 * Gives callers typed access to the six child views of the privacy-settings layout, so they need
 * no lookups of their own. Either inflate overload inflates the layout and passes its root to
 * bind. bind finds each required child by id, wraps the toolbar view in its own binding, and
 * builds the instance through the private constructor. If any child is absent, bind throws an
 * exception naming that id instead of returning. Once built, an instance never changes, and
 * getRoot returns the LinearLayout its fields were found under.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;
import com.chat.mimessage.widget.SettingItemView;
import com.chat.mimessage.widget.SwitchItemView;

public final class FragmentPrivacySettingBinding implements ViewBinding {
  /**
   * Root the other views were found under. bind casts the given view to LinearLayout, so the
   * layout's top element must be a LinearLayout or a subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchItemView sivInput;

  @NonNull
  public final SwitchItemView sivJoinGroup;

  @NonNull
  public final SettingItemView stAllow;

  @NonNull
  public final SettingItemView stOnline;

  /**
   * Nested binding for the included toolbar, so its inner views are reached through this object
   * rather than through a raw View.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final View viewStatus;

  private FragmentPrivacySettingBinding(@NonNull LinearLayout rootView, @NonNull SwitchItemView sivInput, @NonNull SwitchItemView sivJoinGroup, @NonNull SettingItemView stAllow, @NonNull SettingItemView stOnline, @NonNull BaseToolbarLayoutBinding toolbar, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.sivInput = sivInput;
    this.sivJoinGroup = sivJoinGroup;
    this.stAllow = stAllow;
    this.stOnline = stOnline;
    this.toolbar = toolbar;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout parameters for the root without attaching
    // it; attaching is done just below, and only on request. If attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_privacy_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacySettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view found
    // missing, in the order checked below.
    int id;
    missingId: {
      id = R.id.siv_input;
      // The result is assigned to its declared type, so a view of another class under this id
      // fails with ClassCastException rather than breaking out.
      SwitchItemView sivInput = ViewBindings.findChildViewById(rootView, id);
      if (sivInput == null) {
        break missingId;
      }

      id = R.id.siv_join_group;
      SwitchItemView sivJoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (sivJoinGroup == null) {
        break missingId;
      }

      id = R.id.st_allow;
      SettingItemView stAllow = ViewBindings.findChildViewById(rootView, id);
      if (stAllow == null) {
        break missingId;
      }

      id = R.id.st_online;
      SettingItemView stOnline = ViewBindings.findChildViewById(rootView, id);
      if (stOnline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped only after its view is known to exist, so the nested bind never
      // receives null.
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new FragmentPrivacySettingBinding((LinearLayout) rootView, sivInput, sivJoinGroup, stAllow, stOnline, binding_toolbar, viewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
