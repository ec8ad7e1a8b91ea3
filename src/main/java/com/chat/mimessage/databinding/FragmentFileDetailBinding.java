/*
 * Collects typed references to the views of the fragment_file_detail layout: the file name, size
 * and failure texts, a select button, a progress bar, an included toolbar and a status view. Both
 * inflate overloads create the tree and delegate to bind. bind is also usable on a tree inflated
 * elsewhere. bind checks seven ids in alphabetical order of their resource names and either
 * returns a fully populated holder or throws naming the first id not found.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.mimessage.R;

/**
 * 文件详情
 */
public final class FragmentFileDetailBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind fills it by casting the passed view, so the layout root must be
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemFileName;

  @NonNull
  public final TextView loadFailedTv;

  @NonNull
  public final Button mucFileSelectBtn;

  @NonNull
  public final TextView mucDateilsSize;

  /**
   * Declared as ProgressBar, so a subclass placed under number_progress_bar still binds, while any
   * other view type fails with ClassCastException.
   */
  @NonNull
  public final ProgressBar numberProgressBar;

  /**
   * Built from the included toolbar layout by BaseToolbarLayoutBinding.bind, not found directly as
   * a widget.
   */
  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final View viewStatus;

  private FragmentFileDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView itemFileName,
      @NonNull TextView loadFailedTv, @NonNull Button mucFileSelectBtn,
      @NonNull TextView mucDateilsSize, @NonNull ProgressBar numberProgressBar,
      @NonNull BaseToolbarLayoutBinding toolbar, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.itemFileName = itemFileName;
    this.loadFailedTv = loadFailedTv;
    this.mucFileSelectBtn = mucFileSelectBtn;
    this.mucDateilsSize = mucDateilsSize;
    this.numberProgressBar = numberProgressBar;
    this.toolbar = toolbar;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent provide layout params while leaving
    // the actual add to the check below.
    View root = inflater.inflate(R.layout.fragment_file_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block exists only so each failed check can break out to one shared throw. id is
    // updated before every lookup so that throw can name the view that was missing.
    missingId: {
      id = R.id.item_file_name;
      TextView itemFileName = ViewBindings.findChildViewById(rootView, id);
      if (itemFileName == null) {
        break missingId;
      }

      id = R.id.load_failed_tv;
      TextView loadFailedTv = ViewBindings.findChildViewById(rootView, id);
      if (loadFailedTv == null) {
        break missingId;
      }

      id = R.id.muc_file_select_btn;
      Button mucFileSelectBtn = ViewBindings.findChildViewById(rootView, id);
      if (mucFileSelectBtn == null) {
        break missingId;
      }

      id = R.id.muc_dateils_size;
      TextView mucDateilsSize = ViewBindings.findChildViewById(rootView, id);
      if (mucDateilsSize == null) {
        break missingId;
      }

      id = R.id.number_progress_bar;
      ProgressBar numberProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (numberProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar include is found as a plain View and wrapped just below, once it is known to
      // be non-null.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      BaseToolbarLayoutBinding binding_toolbar = BaseToolbarLayoutBinding.bind(toolbar);

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new FragmentFileDetailBinding((LinearLayout) rootView, itemFileName, loadFailedTv,
          mucFileSelectBtn, mucDateilsSize, numberProgressBar, binding_toolbar, viewStatus);
    }
    // This is reached only through a break, at which point id holds the id that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
