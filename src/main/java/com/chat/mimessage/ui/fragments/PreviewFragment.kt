/*
 * Reads type and url from the arguments before the view is built, then reveals either the video
 * player or the image pager. The back button pops this screen off the navigation stack, and
 * stopping the fragment ends playback.
 */
package com.chat.mimessage.ui.fragments

import android.net.Uri
import android.view.View
import android.widget.MediaController
import androidx.navigation.fragment.findNavController
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.PreviewFragmentBinding

/**
 * 预览：type 1 播放 url 的视频，否则用 PreviewAdapter 显示 url 的图片
 */
class PreviewFragment : BaseFragment<PreviewFragmentBinding>() {
    private var type = 0
    private var url = ""

    override fun getViewBinding() = PreviewFragmentBinding.inflate(layoutInflater)

    override fun operateParams() {
        super.operateParams()
        // Missing arguments fall back to type 0 and an empty url, which take the image path.
        type = arguments?.getInt("type") ?: 0
        url = arguments?.getString("url") ?: ""
    }

    override fun initView() {
        super.initView()
        mBinding.topicBackFl.setOnClickListener { findNavController().popBackStack() }
        if (type == 1) {
            mBinding.topicPlayVw.visibility = View.VISIBLE
            mBinding.topicPlayVw.setMediaController(MediaController(requireContext()))
            mBinding.topicPlayVw.setVideoURI(Uri.parse(url))
            mBinding.topicPlayVw.start()
        } else {
            mBinding.topicPhotoVg.visibility = View.VISIBLE
            mBinding.topicPhotoVg.adapter = PreviewAdapter().apply { submitList(listOf(url)) }
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, even in image mode, so leaving the screen or backgrounding the app
        // halts the video. Nothing in this fragment starts it again.
        mBinding.topicPlayVw.stopPlayback()
    }
}
