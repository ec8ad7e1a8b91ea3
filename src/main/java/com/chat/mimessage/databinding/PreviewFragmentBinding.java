/*
 * Binds the preview_fragment layout: a FrameLayout root containing another FrameLayout, a
 * ViewPager2 and a VideoView. inflate builds the layout, optionally adds it to a parent, then
 * passes it to bind. bind resolves each child by id and returns a binding whose fields are never
 * null. Callers reach the views through those fields and the root through getRoot.
 */
package com.chat.mimessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.mimessage.R;

/**
 * 预览：视频或图片
 */
public final class PreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout topicBackFl;

  @NonNull
  public final ViewPager2 topicPhotoVg;

  @NonNull
  public final VideoView topicPlayVw;

  private PreviewFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout topicBackFl,
      @NonNull ViewPager2 topicPhotoVg, @NonNull VideoView topicPlayVw) {
    this.rootView = rootView;
    this.topicBackFl = topicBackFl;
    this.topicPhotoVg = topicPhotoVg;
    this.topicPlayVw = topicPlayVw;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup leaves the failing id in id and breaks out of the block, so the exception
    // names the first missing view in lookup order.
    missingId: {
      id = R.id.topicBackFl;
      FrameLayout topicBackFl = ViewBindings.findChildViewById(rootView, id);
      if (topicBackFl == null) {
        break missingId;
      }

      id = R.id.topicPhotoVg;
      ViewPager2 topicPhotoVg = ViewBindings.findChildViewById(rootView, id);
      if (topicPhotoVg == null) {
        break missingId;
      }

      id = R.id.topicPlayVw;
      VideoView topicPlayVw = ViewBindings.findChildViewById(rootView, id);
      if (topicPlayVw == null) {
        break missingId;
      }

      // Binding a view that is not a FrameLayout throws ClassCastException here.
      return new PreviewFragmentBinding((FrameLayout) rootView, topicBackFl, topicPhotoVg, topicPlayVw);
    }
    // getResourceName gives the id's full package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
