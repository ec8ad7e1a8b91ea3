/*
 * Rebuilds the list of invited people from a stored tip message and, on confirm, asks the server
 * to add them to the room. The tip is found in the local message table by the current user, the
 * chat id and the message id. Its objectId holds a JSON object whose userIds and userNames are
 * comma lists matched by position, and the grid shows the invites five per row.
 */
package com.chat.mimessage.ui.fragments.chat

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.bean.Invite
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentConfrimInviteBinding
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.utils.safeClick
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.ChatViewModel
import kotlinx.coroutines.launch

/**
 * 确认群邀请：成员邀请的人（群聊 "friendUserId" 中提示 "messageId" 的 userIds、userNames），确认后加入群 "roomId"
 */
class ConfirmInviteFragment : BaseFragment<FragmentConfrimInviteBinding>() {
    private val chatViewModel: ChatViewModel by viewModels()
    private val invites = mutableListOf<Invite>()

    override fun getViewBinding(): FragmentConfrimInviteBinding = FragmentConfrimInviteBinding.inflate(layoutInflater)

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, R.string.str_friend_invite.toStringValue())
        val args = requireArguments()
        val tip = ChatMessageDao.getInstance()
            .findMsgById(UserCache.getUserId(requireContext()), args.getString("friendUserId"), args.getString("messageId"))
        // A missing tip parses as an empty object, which leaves the invite list empty.
        val invite = JSON.parseObject(tip?.objectId ?: "{}")
        val names = invite.getString("userNames")?.split(",") ?: emptyList()
        // Names pair with ids by index, and a short name list leaves the rest null: ids a,b,c with
        // names A,B give (a,A), (b,B), (c,null).
        invite.getString("userIds")?.split(",")?.forEachIndexed { i, id -> invites.add(Invite(id, names.getOrNull(i))) }
        mBinding.rcConfirm.layoutManager = GridLayoutManager(requireContext(), 5)
        mBinding.rcConfirm.adapter = InviteConfirmAdapter(invites)
    }

    override fun initListener() {
        mBinding.btnConfirm.safeClick {
            // The request is tied to the view's lifecycle, so leaving the screen cancels one still
            // pending.
            viewLifecycleOwner.lifecycleScope.launch {
                // Sends the ids as a JSON array string, such as ["a","b"].
                val ids = JSON.toJSONString(invites.map { it.invitedId })
                val result = chatViewModel.addMemberToRoom(requireArguments().getString("roomId") ?: "", ids, 1)
                if (result.success) {
                    R.string.action_success.toStringValue().showToast()
                    findNavController().popBackStack()
                } else {
                    result.message?.showToast()
                }
            }
        }
    }
}
