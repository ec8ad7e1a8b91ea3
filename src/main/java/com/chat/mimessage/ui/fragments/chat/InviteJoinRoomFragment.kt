/*
 * Shows a group invitation from its arguments and lets the user join. The local friend table says
 * whether the user is already a member, and that decides whether the join button or the joined
 * label shows. Joining looks the room up on the server by jid, adds the user by room id, stores
 * the room locally and broadcasts the update.
 */
package com.chat.mimessage.ui.fragments.chat

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.alibaba.fastjson.JSON
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.broadcast.MucgroupUpdateUtil
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentInviteJoinRoomBinding
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.safeClick
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.utils.toStringValueFormat
import com.chat.mimessage.viewmodel.ChatViewModel
import kotlinx.coroutines.launch

/**
 * 群聊邀请（45 类消息）：群名、人数、邀请人；加入后群出现在会话中并开始收到群消息
 */
class InviteJoinRoomFragment : BaseFragment<FragmentInviteJoinRoomBinding>() {
    private val chatViewModel: ChatViewModel by viewModels()
    private var roomJid = ""

    override fun getViewBinding(): FragmentInviteJoinRoomBinding = FragmentInviteJoinRoomBinding.inflate(layoutInflater)

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, R.string.type_invite_join_room_bottom.toStringValue())
        val args = requireArguments()
        roomJid = args.getString("roomJid") ?: ""
        val roomName = args.getString("roomName") ?: ""
        mBinding.tvInviteSelfInvitedUserName.text =
            R.string.type_invite_join_room2.toStringValueFormat(args.getString("inviteSelfInvitedUserName"), roomName)
        ImageUtils.loadGroupAvatar(requireContext(), roomJid, mBinding.inviteIv)
        mBinding.inviteName.text = roomName
        mBinding.inviteNumber.text = R.string.str_format_group_people_num.toStringValueFormat(args.getInt("roomNumber"))
        // A room counts as joined only when its local entry exists with roomFlag 1.
        val joined = FriendDao.getInstance().getFriend(UserCache.getUserId(requireContext()), roomJid)?.roomFlag == 1
        mBinding.tvInviteSelfJoined.visibility = if (joined) View.VISIBLE else View.GONE
        mBinding.sureTv.visibility = if (joined) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        mBinding.sureTv.safeClick { join() }
    }

    private fun join() {
        val me = UserCache.getUserId(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            // Stops with a toast when the server returns no room for the jid.
            val room = chatViewModel.getRoomByJid(roomJid).data ?: return@launch "群组不存在".showToast()
            // The member call takes the room's id, not its jid, and the user's id as a one-element
            // JSON array.
            val result = chatViewModel.addMemberToRoom(room.id, JSON.toJSONString(listOf(me)), 1)
            // On failure, only the server's message (if there is one) is shown, and nothing is
            // stored.
            if (result.failure) return@launch result.message?.showToast() ?: Unit
            // Prefers the full room info and falls back to the room from the jid lookup. The room
            // is saved before the broadcast, so the local list already holds it.
            FriendDao.getInstance().saveRooms(me, listOf(chatViewModel.getRoomInfo(room.id).data ?: room))
            MucgroupUpdateUtil.broadcastUpdateUi(requireContext())
            R.string.action_success.toStringValue().showToast()
            findNavController().popBackStack()
        }
    }
}
