/*
 * Turns the forwarded content into messages and lists them in a ChatAdapter under the given title.
 * The current user's id decides which messages sit on the right, and the adapter runs in
 * single-chat mode.
 */
package com.chat.mimessage.ui.fragments.chat

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentChatHistoryBinding
import com.chat.mimessage.im.entity.ChatMessage

/**
 * 合并转发的聊天记录：标题 "title"，消息 "content"（每条消息 JSON 组成的 JSON 数组）
 */
class ChatHistoryFragment : BaseFragment<FragmentChatHistoryBinding>() {
    private var mTitle = ""
    private var mContent = "[]"

    override fun getViewBinding(): FragmentChatHistoryBinding = FragmentChatHistoryBinding.inflate(layoutInflater)

    override fun operateParams() {
        mTitle = arguments?.getString("title") ?: ""
        // The default empty array lets a missing argument show an empty list instead of failing to
        // parse.
        mContent = arguments?.getString("content") ?: "[]"
    }

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, mTitle)
        mBinding.ryHistory.layoutManager = LinearLayoutManager(requireContext())
        mBinding.ryHistory.adapter =
            ChatAdapter(ArrayList(mergedMessages(mContent)), UserCache.getUserId(requireContext()), false)
    }

    /**
     * Each array element is itself a string holding one message, which is parsed by ChatMessage's
     * String constructor.
     */
    companion object {
        /** The merged messages, already read: showing them again sends no read receipt. */
        fun mergedMessages(content: String): List<ChatMessage> =
            JSON.parseArray(content, String::class.java).map { ChatMessage(it).apply { isSendRead = true } }
    }
}
