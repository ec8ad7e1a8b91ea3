/*
 * Loads the room's info from the server once the view exists and lists its notices. A failed
 * request shows the server's message instead.
 */
package com.chat.mimessage.ui.fragments.chat

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.mimessage.R
import com.chat.mimessage.adapter.NoticeAdapter
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentRoomNoticeBinding
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.ChatViewModel
import kotlinx.coroutines.launch

/**
 * 群公告：群（"roomId"）在服务器上的公告，新的在前
 */
class NoticeFragment : BaseFragment<FragmentRoomNoticeBinding>() {
    private val chatViewModel: ChatViewModel by viewModels()
    /**
     * Created with the fragment rather than with the view, so it outlives a rebuilt view and is
     * attached again in initView.
     */
    private val mAdapter = NoticeAdapter(mutableListOf())
    private var mRoomId = ""

    override fun getViewBinding(): FragmentRoomNoticeBinding = FragmentRoomNoticeBinding.inflate(layoutInflater)

    override fun operateParams() {
        // A missing roomId leaves an empty id for the request.
        mRoomId = arguments?.getString("roomId") ?: ""
    }

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, R.string.str_group_notice.toStringValue())
        mBinding.ryData.layoutManager = LinearLayoutManager(requireContext())
        mBinding.ryData.adapter = mAdapter
    }

    override fun initData() {
        // Runs in the view's lifecycle scope, so a reply that arrives after the view is gone is
        // dropped.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = chatViewModel.getRoomInfo(mRoomId)
            if (result.success) mAdapter.submitList(result.data?.notices) else result.message?.showToast()
        }
    }
}
