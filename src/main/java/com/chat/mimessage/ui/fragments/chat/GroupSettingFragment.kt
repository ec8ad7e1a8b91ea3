/*
 * Shows and edits the settings of one group chat: its avatar, name, member grid, notification
 * state, notice, files and QR code, plus pinning, renaming, clearing history, inviting, removing
 * members and leaving. The local friend record for the room is read in initView. Every server call
 * takes its room id from that record, so it must exist before loadRoomInfo or any action runs.
 * Each server result that changes the room ends in loadRoomInfo, which refreshes mRoom and mySelf,
 * redraws through updateUI and rebinds the more-popup if it is open. The "roomInfoUpdate" and
 * "friendNameUpDate" bus events reload the page when they name the current room.
 */
package com.chat.mimessage.ui.fragments.chat

import android.os.Bundle

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.broadcast.MsgBroadcast
import com.chat.mimessage.broadcast.MucgroupUpdateUtil
import com.chat.mimessage.broadcast.OtherBroadcast
import com.chat.mimessage.databinding.FragmentGroupSettingBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.MsgRoamTaskDao
import com.chat.mimessage.db.dao.RoomMemberDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.dialog.NormalDialog
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.im.entity.MucRoomMember
import com.chat.mimessage.im.util.MessageUtil
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.ui.fragments.mine.QRCodeFragment
import com.chat.mimessage.ui.fragments.mine.ReportFragment
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.utils.toStringValueFormat
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.FriendViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.widget.popup.GroupMorePopUp
import com.chat.mimessage.widget.popup.SelectContactPopUp
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.lxj.xpopup.XPopup

import kotlinx.coroutines.launch
import java.util.UUID

import me.jessyan.autosize.utils.AutoSizeUtils

class GroupSettingFragment : BaseFragment<FragmentGroupSettingBinding>() {
    companion object {
        private const val key_from_user_id = "userId"
        private const val key_to_user_id = "toUserId"

        /**
         * Passes both user ids to the group-setting destination through a Bundle, under the same
         * keys that mUserId and mToUserId read back.
         */
        fun toGroupSettingPage(
            controller: NavController,
            toUserId: String,
            fromUserId: String
        ) {
            val args = Bundle()
            args.putString(key_to_user_id, toUserId)
            args.putString(key_from_user_id, fromUserId)
            controller.navigate(R.id.action_to_group_setting, args)
        }
    }

    /**
     * This is the local record for the room, looked up by owner id and room user id. The roomId of
     * this record is what every server call sends, so reading it before initView runs throws.
     */
    private lateinit var mFriend: Friend
    lateinit var morePopUp: GroupMorePopUp
    /**
     * This value is derived in updateUI from mySelf.offlineNoPushMsg, where any value other than 1
     * counts as open. The notification row reads it to decide what value to send.
     */
    var isOpenNotification = false

    /**
     * This resolves to "" when the key is missing and to null when the fragment has no arguments.
     * Callers turn null into "" where a String is needed.
     */
    private val mUserId: String? by lazy {
        arguments?.getString(key_from_user_id, "")
    }
    private val mToUserId: String? by lazy {
        arguments?.getString(key_to_user_id, "")
    }

    /**
     * This is the last room fetched by loadRoomInfo and stays null until the first fetch succeeds.
     * Handlers that need it check for null or fall back to "" or 0.
     */
    var mRoom: MucRoom? = null
    /**
     * This is the current user's membership taken from mRoom.member. Its role decides what the
     * page allows: roles 1 and 2 get the manage entry, and role 3 is blocked from removing
     * members.
     */
    var mySelf: MucRoomMember? = null

    private var mUser: User? = null

    override fun getViewBinding(): FragmentGroupSettingBinding {
        return FragmentGroupSettingBinding.inflate(layoutInflater)
    }

    private val friendViewModel: FriendViewModel by activityViewModels()
    private val imViewModel: IMViewModel by activityViewModels()
    /**
     * The grid adapter holds the room members followed by two sentinel entries, "add" and
     * "remove", which the item-click handler tells apart by nickName.
     */
    private var mAdapter: GroupMemberAdapter = GroupMemberAdapter(ArrayList())

    val chatViewModel: ChatViewModel by activityViewModels()
    override fun initView() {
        super.initView()

        setStatusBarFull((mBinding.viewStatus))
        setToolBarStyle(
            view = mBinding.toolbar.toolbar,
            needBack = true,
            bgColor = R.color.transparent
        )
        // Both database reads happen here, before initData, because loadRoomInfo and every action
        // read mFriend.roomId. mUser supplies the sender name for the notice created in
        // createRoomAfter.
        mFriend = FriendDao.getInstance().getFriend(mUserId, mToUserId)
        mUser = UserDao.getInstance().getUserByUserId(mUserId)
        morePopUp = GroupMorePopUp(requireContext())
        // The grid has five columns, so the at most 25 cells built in updateUI fill at most five
        // rows.
        mBinding.ryMembers.layoutManager = QuickGridLayoutManager(requireContext(), 5)
        mBinding.ryMembers.adapter = mAdapter
        requireContext().dividerBuilder()
            .asSpace()
            .size(
                AutoSizeUtils.dp2px(
                    requireContext(),
                    8f
                )
            )
            .showFirstDivider().showFirstDivider().build().addTo(mBinding.ryMembers)

    }

    /**
     * Draws the member-dependent parts only when mySelf is non-null, and the member grid only when
     * mRoom has a members list. The avatar is always loaded from the local friend record.
     */
    private fun updateUI(mySelf: MucRoomMember?) {
        ImageUtils.loadGroupAvatar(
            requireContext(),
            mFriend,
            mBinding.ivAvatar
        )
        mySelf?.let {
            // Example: offlineNoPushMsg 1 gives isOpenNotification false, so the row shows the
            // open-notification label and the closed icon. Any other value, such as 0, gives the
            // opposite.
            isOpenNotification = it.offlineNoPushMsg != 1
            mBinding.tvNotification.text =
                if (!isOpenNotification) R.string.str_open_notification.toStringValue() else R.string.str_close_notification.toStringValue()
            mBinding.ivNotification.setImageResource(if (!isOpenNotification) R.drawable.ic_setting_notification_close else R.drawable.ic_setting_notification)
            mBinding.tvUserName.text = mRoom?.name
            // The right toolbar action appears only for roles 1 and 2.
            mBinding.toolbar.tvRight.isVisible = (it.role == 1 || it.role == 2)
            mBinding.toolbar.tvRight.text = if ((it.role == 1 || it.role == 2)) "管理" else "举报"
        }
        mRoom?.let {
            it.members?.let { members ->
                mBinding.tvGroupNum.text =
                    R.string.str_format_group_people_num.toStringValueFormat(members.size)
                val list: MutableList<MucRoomMember> = ArrayList()
                // At most 23 real members are shown, so the two sentinel cells make at most 25.
                // Example: 30 members gives the first 23 plus add and remove, while the count text
                // still says 30.
                if (members.size <= 23) {
                    list.addAll(members)
                } else {
                    list.addAll(members.subList(0, 23))
                }
                // Sentinel cells carry only a nickName, and the click handler relies on that exact
                // text.
                list.add(MucRoomMember().apply {
                    nickName = "add"
                })
                list.add(MucRoomMember().apply {
                    nickName = "remove"
                })
                mAdapter.submitList(list)
            }
        }

    }

    override fun initData() {
        super.initData()
        loadRoomInfo()
    }

    private fun loadRoomInfo() {
        // This runs on the view lifecycle scope, so the call is cancelled when the view is
        // destroyed and no UI is touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = chatViewModel.getRoomInfo(mFriend.roomId)
            if (result.success) {
                result.data?.let {
                    // mySelf is set before updateUI is called, because updateUI and the popup
                    // rebinding read it.
                    this@GroupSettingFragment.mySelf = it.member
                    this@GroupSettingFragment.mRoom = it
                    LogUtils.d("mRoom==>${this@GroupSettingFragment.mRoom?.members?.size}")
                    updateUI(this@GroupSettingFragment.mySelf)
                    // An open more-popup is rebound so its switches and name reflect the refreshed
                    // room. A closed one is bound later, when llMore opens it.
                    if (morePopUp.isShowing) {
                        this@GroupSettingFragment.mySelf?.let {
                            morePopUp?.bindData(it, mRoom?.userSize ?: 0, mRoom?.name ?: "")
                        }

                    }
                }
            } else if (result.failure) {

            }
        }
    }

    override fun initListener() {
        super.initListener()
        //管理
        val tvRight = mBinding.toolbar.tvRight
        // The 600 ms trigger delay works together with clickEnable() below, which ignores repeated
        // taps within that window.
        tvRight.setTriggerDelay(600L)
        tvRight.setOnClickListener {
            if (tvRight.clickEnable()) {
                // Both role and room are checked again at tap time, because mySelf and mRoom stay
                // null until loadRoomInfo succeeds.
                if (mySelf != null && (mySelf!!.role == 1 || mySelf!!.role == 2) && mRoom != null) {
                    GroupManagerFragment.toManagerPage(findNavController(), mRoom!!, mySelf!!.role)
                }
            }
        }
        //更多
        val llMore = mBinding.llMore
        llMore.setTriggerDelay(600L)
        llMore.setOnClickListener {
            if (llMore.clickEnable()) {
                // The popup opens only once mySelf is known, and it is bound with 0 and "" when
                // the room fields are missing.
                mySelf?.let {
                    morePopUp.showPopupWindow()
                    morePopUp?.bindData(it, mRoom?.userSize ?: 0, mRoom?.name ?: "")
                }
            }
        }
        //二维码
        val llQrCode = mBinding.llQrCode
        llQrCode.setTriggerDelay(600L)
        llQrCode.setOnClickListener {
            if (llQrCode.clickEnable()) {
                QRCodeFragment.toQRCodePage(
                    findNavController(),
                    true,
                    mToUserId ?: "",
                    mRoom?.name ?: ""
                )
            }
        }
        // The popup callbacks send the switch state as 1 or 0 and route to the same server helpers
        // the page uses.
        morePopUp.addListener(object : GroupMorePopUp.GroupMoreListener {
            override fun changeTop(boolean: Boolean) {
                // Type 2 is sent for pinning and type 0 for notifications.
                updateTopOrNotification(if (boolean) 1 else 0, 2)
            }

            override fun changeNotification(boolean: Boolean) {
                updateTopOrNotification(if (boolean) 1 else 0, 0)
            }

            override fun groupName() {
                showUpdateGroupName()
            }

            override fun clearHistory() {
                clearRoomHistory()
            }

            // The left button confirms and runs quit, and the right button only closes the dialog.
            // The message appends the room name, which is "null" if the room has not loaded.
            override fun quitGroup() {
                //退出群聊

                NormalDialog.build(requireContext()).showAndBindData(
                    R.string.tip.toStringValue(),
                    R.string.confirm_str_quit_group.toStringValue() + mRoom?.name,
                    left = {
                        quit()
                    },
                    right = {
                    })
            }

            override fun report() {
                // Report type 2 is used for groups, with the room id or "" when the room is not
                // loaded.
                ReportFragment.toReportPage(findNavController(), 2, mRoom?.id ?: "")
            }

        })
        //群通知
        val llNotification = mBinding.llNotification
        llNotification.setTriggerDelay(600L)
        llNotification.setOnClickListener {
            if (llNotification.clickEnable()) {
                // When notifications are currently open this sends 1, which
                // updateTopOrNotification also stores locally as the offline-no-push status 1. The
                // reload then rebuilds isOpenNotification from the server's answer.
                updateTopOrNotification(if (isOpenNotification) 1 else 0, 0)
            }
        }
        mAdapter.setOnDebouncedItemClick { adapter, view, position ->
            val item = adapter.getItem(position)
            item?.let {
                if (it.nickName == "add") {
                    // Collects the userId of every displayed grid item, including the sentinels,
                    // so the contact picker can exclude them. With more than 23 members only the
                    // displayed ones are collected.
                    val memberIds: ArrayList<String> = ArrayList();
                    for (bean in adapter.items) {
                        memberIds.add(bean.userId)
                    }
                    var selectContactPopUp = SelectContactPopUp(
                        requireContext(),
                        viewLifecycleOwner, memberIds
                    )
                    selectContactPopUp?.showPopupWindow()
                    // Inviting is refused when the member's disallowInvite() is true, and
                    // otherwise also when the room's allowInviteFriend is not 1. Only then does
                    // createRoomAfter run.
                    selectContactPopUp?.bindData { inviteList ->
                        mySelf?.let { member ->
                            if (member.disallowInvite()) {
                                ("${member.roleName}不能邀请好友").showToast()
                            } else {
                                mRoom?.let { room ->
                                    if (room.allowInviteFriend == 1) {
                                        createRoomAfter(room, inviteList)
                                    } else {
                                        R.string.tip_disable_invite.toStringValue().showToast()
                                    }
                                }
                            }
                        }
                    }

                } else if (it.nickName == "remove") {
                    // Role 3 is rejected with a toast, and a member whose disallowInvite() is true
                    // is turned back without one.
                    if (mySelf?.role == 3) {
                        "你不管理员或群主无法操作".showToast()
                        return@setOnDebouncedItemClick
                    }
                    if (mySelf?.disallowInvite() == true) {
                        return@setOnDebouncedItemClick
                    }
                    mRoom?.let {
                        // Opens member selection for this room with mode 3.
                        SelectMemberFragment.toSelectPage(
                            findNavController(),
                            it.id,
                            it,
                            3
                        )
                    }

                } else {
                    // Tapping your own cell does nothing. For a role-3 member, opening another
                    // member's profile also needs a loaded room whose allowSendCard is 1.
                    if (it.userId != mUserId) {
                        if (mySelf?.role == 3 && (mRoom == null || mRoom?.allowSendCard != 1)) {
                            "群主已关闭普通成员私聊".showToast()
                            return@setOnDebouncedItemClick
                        }
                        val args = Bundle()
                        args.putString("user_id", it.userId)
                        findNavController().navigate(R.id.action_to_user_info, args)
                    }
                }
            }

        }
        // The notice and room-file pages both receive the roomId of the local friend record, so
        // they work before the room info has loaded.
        mBinding.rlNotice.setOnClickListener {
            findNavController().navigate(
                R.id.action_to_notice,
                Bundle().apply {
                    putString("roomId", mFriend.roomId)
                })
        }
        mBinding.rlRoomFile.setOnClickListener {
            findNavController().navigate(
                R.id.action_to_room_file,
                Bundle().apply {
                    putString("roomId", mFriend.roomId)
                })
        }
        //群更新通知
        LiveDataBus.getInstance()
            .with("roomInfoUpdate")
            .observe(this) {
                LogUtils.d("roomInfoUpdate==>${it}===${mRoom?.id}")
                // Events that name another room are ignored, and so is every event before mRoom
                // has loaded.
                if (it == mRoom?.id) {
                    loadRoomInfo()
                }
            }
        LiveDataBus.getInstance()
            .with("friendNameUpDate")
            .observe(this) {
                // This event is matched by the room jid, not the room id.
                if (mRoom?.jid == it) {
                    loadRoomInfo()
                }
            }
    }

    /**
     * Sets the user's own nickname in the room, not the room name, through updateRoomSettingMember
     * with the field "nickname".
     */
    private fun showUpdateGroupName() {
        XPopup.Builder(requireContext())
            .asInputConfirm(
                getString(R.string.nickname_in_room),
                "", "", getString(R.string.input_nickname_in_room)
            ) { text ->
                if (text.length > 10) {
                    getString(R.string.tip_nickname_in_room).showToast()
                } else {

                    viewLifecycleOwner.lifecycleScope.launch {
                        val resource = chatViewModel.updateRoomSettingMember(
                            mRoom?.id ?: "",
                            mUserId ?: "",
                            "nickname",
                            text
                        )
                        if (resource.success || resource.failure) {
                            if (resource.success) {
                                // On success it posts the room id to "roomInfoUpdate", which the
                                // observer in initListener matches, so this page reloads itself.
                                LiveDataBus.getInstance().with("roomInfoUpdate").postValue(mRoom?.id)
                                R.string.action_success.toStringValue().showToast()
                            } else if (resource.failure) {
                                resource.message?.let {
                                    it.showToast()
                                }
                            }
                        }
                    }
                }
            }
            .show()

    }


    /**
     * The server removes the current user from the room first. Local data is wiped and the back
     * stack is changed only on success.
     */
    internal fun quit() {
        viewLifecycleOwner.lifecycleScope.launch {
            val resource = chatViewModel.deleteRoomMember(mFriend.roomId, mUserId ?: "")
            if (resource.success || resource.failure) {
                if (resource.success) {
                    deleteFriend()
                    // Other components are told the user left, by room id, before navigating away.
                    OtherBroadcast.exitRoom(requireContext(), mFriend!!.roomId)
                    // Pops up to and including the chat screen, so both this page and the chat are
                    // left.
                    findNavController().popBackStack(R.id.chatFragment, true)
                } else if (resource.failure) {
                    resource.message?.let {
                        it.showToast()
                    }
                }
            }
        }
    }

    /**
     * 删除
     */
    private fun deleteFriend() {
        FriendDao.getInstance().deleteFriend(mUserId, mRoom!!.jid)
        // The conversation and its messages are keyed by the room jid, the stored members by the
        // room id.
        ChatMessageDao.getInstance().deleteMessageTable(mUserId, mRoom!!.jid)
        RoomMemberDao.getInstance().deleteRoomMemberTable(mRoom!!.id)
        MsgRoamTaskDao.getInstance().deleteFriendMsgRoamTaskList(mUserId, mRoom!!.jid)
        // The unread count and the message and group lists are broadcast for refresh after the
        // rows are deleted, so their readers see the new state.
        MsgBroadcast.broadcastMsgNumReset(requireContext())
        MsgBroadcast.broadcastMsgUiUpdate(requireContext())
        MucgroupUpdateUtil.broadcastUpdateUi(requireContext())
        CoreManager.getInstance(requireContext()).exitMucChat(mRoom!!.jid)
    }

    /**
     * The server history is cleared by room id. Local state is reset only on success, and then the
     * open chat page is cleared through imViewModel.
     */
    private fun clearRoomHistory() {
        viewLifecycleOwner.lifecycleScope.launch {
            val resource = chatViewModel.clearRoomHistory(mFriend.roomId)
            if (resource.success || resource.failure) {
                if (resource.success) {
                    morePopUp?.dismiss()
                    // History and roam tasks are cleared by the room jid.
                    FriendDao.getInstance().resetFriendRoomMessage(mUserId, mRoom?.jid)
                    ChatMessageDao.getInstance().deleteMessageTable(mUserId, mRoom?.jid)
                    MsgRoamTaskDao.getInstance()
                        .deleteFriendMsgRoamTaskList(mUserId, mRoom?.jid)
                    imViewModel.clearChatPage()
                } else if (resource.failure) {
                    resource.message?.let {
                        it.showToast()
                    }
                }
            }
        }
    }

    /**
     * isOpen is sent as given, and type picks the setting. On success the local friend record is
     * updated to match and the room is reloaded.
     */
    fun updateTopOrNotification(isOpen: Int, type: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            val resource = chatViewModel.updateTopOrNotification(
                mFriend.roomId ?: "",
                mUserId ?: "",
                isOpen,
                type
            )
            // A failure toast is shown here, and the block below handles only success.
            if (resource.failure) {
                resource.message?.let {
                    it.showToast()
                }
            }
            if (resource.success || resource.failure) {

                if (resource.success) {
                    // The friend record is re-read instead of using mFriend, so the pin check sees
                    // the current stored topTime.
                    val friend = FriendDao.getInstance().getFriend(mUserId, mToUserId)
                    if (friend != null) {
                        if (type == 2) {
                            // Pinning flips on the stored state and not on isOpen. Example:
                            // topTime 0 pins with the friend's timeSend, and any non-zero topTime
                            // clears the pin.
                            if (friend.topTime == 0L) {
                                FriendDao.getInstance()
                                    .updateTopFriend(friend.userId, friend.timeSend)
                            } else {
                                FriendDao.getInstance().resetTopFriend(friend.userId)
                            }
                        }
                        if (type == 0) {
                            FriendDao.getInstance().updateOfflineNoPushMsgStatus(
                                mToUserId, if (isOpen != 1) {
                                    0
                                } else {
                                    1
                                }
                            )
                        }
                    }
                    loadRoomInfo()
                }
            }
        }
    }

    /**
     * Writes a local friend record and a type-10 notice for the room, then invites the chosen
     * contacts. The local writes happen even when the size check below stops the invite.
     */
    fun createRoomAfter(
        room: MucRoom,
        mSelectPositions: List<Friend>
    ) {
        val roomFriend = Friend()
        roomFriend.ownerId = mUserId
        roomFriend.userId = room.jid
        roomFriend.nickName = room.name
        roomFriend.description = room.desc
        roomFriend.roomId = room.id
        roomFriend.roomCreateUserId = mUserId
        roomFriend.roomRole = 1
        roomFriend.roomFlag = 1
        roomFriend.status = 2
        // The record and the notice both take the current time from TimeUtils as their send time.
        roomFriend.timeSend = TimeUtils.sk_time_current_time()
        roomFriend.isSecretGroup = room.isSecretGroup
        // joinSeqNo is copied only when the room carries the caller's membership.
        if (room.member != null) {
            roomFriend.joinSeqNo = room.member.joinSeqNo
        }
        FriendDao.getInstance().createOrUpdateFriend(roomFriend)
        MucgroupUpdateUtil.broadcastUpdateUi(requireContext())
        val notice = ChatMessage()
        notice.type = 10
        notice.fromUserId = mUserId
        notice.fromUserName = mUser?.nickName
        notice.toUserId = room.jid
        getString(R.string.new_friend_chat).also { notice.content = it }
        // A random UUID with its dashes removed gives a 32-character hex packet id.
        notice.packetId = UUID.randomUUID().toString().replace("-", "")
        notice.timeSend = TimeUtils.sk_time_current_time()
        // The message list is refreshed only when the save reports true.
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mUserId, room.jid, notice)) {
            MsgBroadcast.broadcastMsgUiUpdate(
                requireContext()
            )
        }

        val ids = ArrayList<String>()
        // 邀请对方进群聊
        ids.clear()

        for (item in mSelectPositions) {
            ids.add(item.userId!!)
        }
        // The caller counts as one seat. Example: maxUserSize 10 allows 9 selected contacts (9 + 1
        // = 10), while 10 selected gives 11 and only shows the tip.
        if (ids.size + 1 > room.maxUserSize) {
            R.string.tip_over_member_size.toStringValueFormat(room.maxUserSize).showToast()
        } else {
            // fastjson turns the list into a JSON array string such as ["a","b"], which
            // addMemberToRoom receives as the ids.
            inviteFriend(JSON.toJSONString(ids), "", room)
        }
    }


    private fun inviteFriend(
        ids: String, secretKey: String?,
        room: MucRoom
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Adds the members by room id with the flag 1, passed as given.
            val resource = chatViewModel.addMemberToRoom(room.id, ids, 1)
            if (resource.success) {
                resource.data?.let { inviteResult ->
                    if (inviteResult.userIds != null && inviteResult.userIds.size > 0) {
                        if (inviteResult.msg.isNotEmpty()) {
                            MessageUtil.generateTipMessage(
                                mUserId, room.jid, inviteResult.msg,
                                true
                            )
                        }
                    }
                    // 刷新群组成员
                    loadRoomInfo()
                }
            }
            // A failure shows the server message if there is one, and otherwise shows nothing.
            if (resource.failure) {
                resource.message?.let {
                    it.showToast()
                }
            }

        }
    }

}
