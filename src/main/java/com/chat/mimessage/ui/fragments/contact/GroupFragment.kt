/*
 * Shows the user's groups in three tabs (created, managed, joined) and lets them create a new
 * group from the toolbar button. Creating a group runs in order through a name/description popup,
 * a contact picker, the server call in createRoom, local bookkeeping in createRoomAfter and the
 * member invite in inviteFriend, which finally opens the new room's chat. The later steps share
 * mLoginUserId and the mUser loaded in initView, and they hand the room to the chat screen through
 * the activity-scoped IMViewModel.
 */
package com.chat.mimessage.ui.fragments.contact

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.fastjson.JSON
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.broadcast.MsgBroadcast
import com.chat.mimessage.broadcast.MucgroupUpdateUtil
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentGroupBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.im.util.MessageUtil
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.utils.toStringValueFormat
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.widget.popup.CreateGroupPopup
import com.chat.mimessage.widget.popup.SelectContactPopUp
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import java.util.UUID

class GroupFragment : BaseFragment<FragmentGroupBinding>() {

    /**
     * Both view models are scoped to the activity, so the current chat id and chat friend set in
     * inviteFriend are still there for the chat screen opened afterwards.
     */
    private val chatViewModel by activityViewModels<ChatViewModel>()
    private val imViewModel by activityViewModels<IMViewModel>()
    private var mUser: User? = null
    /**
     * LazyThreadSafetyMode.NONE skips locking, so this must be read on the main thread; the first
     * read, in initView, also needs the fragment to be attached for requireContext.
     */
    private val mLoginUserId: String by lazy(LazyThreadSafetyMode.NONE) { UserCache.getUserId(requireContext()) }

    /**
     * Titles are in the same order as the pages in mFragmentList, because TabLayoutMediator picks
     * a title by page position.
     */
    private val tabList = ArrayList<String>().apply {
        add(toStringValue(R.string.tab_group_my_create))
        add(toStringValue(R.string.tab_group_my_manager))
        add(toStringValue(R.string.tab_group_my_join))
    }

    /**
     * Page instances are built in initView and handed to GroupPageAdapter.
     */
    private val mFragmentList = ArrayList<Fragment>()

    /**
     * The item count is the size of the given list, and createFragment returns the instance
     * already stored at that position instead of building a new one.
     */
    inner class GroupPageAdapter(fm: Fragment, fragmentList: MutableList<Fragment>) : FragmentStateAdapter(fm) {

        // 定义一个变量用于接收传递过来的值
        private val pageList: MutableList<Fragment> = fragmentList
        override fun getItemCount(): Int {
            return pageList.size
        }

        override fun createFragment(position: Int): Fragment {
            return pageList[position]
        }
    }

    override fun getViewBinding(): FragmentGroupBinding {
        return FragmentGroupBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, toStringValue(R.string.str_group), bgColor = R.color.transparent, showRightIcon = true, rightIcon = R.drawable.ic_contacts_friend_add)

        // Clearing first keeps exactly three pages if initView runs again for a recreated view.
        mFragmentList.clear()
        mFragmentList.add(GroupListFragment.getInstance(GroupListFragment.GroupType.CREATE))
        mFragmentList.add(GroupListFragment.getInstance(GroupListFragment.GroupType.MANAGER))
        mFragmentList.add(GroupListFragment.getInstance(GroupListFragment.GroupType.JOIN))
        val pageAdapter = GroupPageAdapter(this, mFragmentList)
        mBinding.viewPager.adapter = pageAdapter
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab: TabLayout.Tab, position: Int -> tab.text = tabList[position] }.attach()

        // Read from the local database and possibly null; it is used only for the sender name of
        // the first room message.
        mUser = UserDao.getInstance().getUserByUserId(mLoginUserId)
    }

    override fun initListener() {
        super.initListener()

        mBinding.toolbar.ivRight.setTriggerDelay(600)
        mBinding.toolbar.ivRight.setOnClickListener {
            // Taps rejected by clickEnable are dropped, which together with the 600 delay set
            // above stops one tap from opening two popups.
            if (!it.clickEnable()) {
                return@setOnClickListener
            }
            // requireContext throws once the fragment is detached, so the popup is opened only
            // while it is added.
            if (isAdded) {
                val groupPopUp = CreateGroupPopup(requireContext())
                groupPopUp.showPopupWindow()
                // The contact picker is opened only after the first popup reports a name and
                // description, and its selection goes on to createRoom.
                groupPopUp.bindData { groupName, groupDesc ->
                    val addFriendPopUp = SelectContactPopUp(requireContext(), viewLifecycleOwner)
                    addFriendPopUp.showPopupWindow()
                    addFriendPopUp.bindData { mSelectPositions ->
                        createRoom(groupName, groupDesc, mSelectPositions)
                    }
                }
            }
        }
    }

    /**
     * 创建房间
     */
    private fun createRoom(groupName: String, groupDesc: String, mSelectPositions: MutableList<Friend>) {
        // Tied to the view lifecycle, so the request is cancelled if the view is destroyed before
        // the server answers.
        viewLifecycleOwner.lifecycleScope.launch {
            chatViewModel.createRoom(groupName, groupDesc).also {
                // A success with no data does nothing, and failure is checked separately so that
                // its message can be shown.
                if (it.success) {
                    it.data?.let { roomResult ->
                        createRoomAfter(roomResult, mSelectPositions)
                    }
                }
                if (it.failure) {
                    it.message?.showToast()
                }
            }
        }
    }

    /**
     * 定义处理房间创建完成后的操作函数
     */
    private fun createRoomAfter(mucRoom: MucRoom, mSelectPositions: MutableList<Friend>) {
        // Stores the new room locally as a Friend row whose userId is the room jid, with the
        // current user as creator; inviteFriend later finds the room by this jid.
        val friendDB = Friend()
        friendDB.ownerId = mLoginUserId
        friendDB.userId = mucRoom.jid
        friendDB.nickName = mucRoom.name
        friendDB.description = mucRoom.desc
        friendDB.roomId = mucRoom.id
        friendDB.roomCreateUserId = mLoginUserId
        friendDB.roomRole = 1
        friendDB.roomFlag = 1
        friendDB.status = 2
        friendDB.timeSend = TimeUtils.sk_time_current_time()
        friendDB.isSecretGroup = mucRoom.isSecretGroup
        // joinSeqNo is copied only when the server returned member info.
        if(mucRoom.member != null) {
            friendDB.joinSeqNo = mucRoom.member.joinSeqNo
        }
        FriendDao.getInstance().createOrUpdateFriend(friendDB)
        // Sent after the row is saved so that the group lists reload with the new room.
        MucgroupUpdateUtil.broadcastUpdateUi(requireContext())

        // 创建聊天消息
        val message = ChatMessage()
        message.type = 10
        message.fromUserId = mLoginUserId
        message.fromUserName = mUser?.nickName
        message.toUserId = mucRoom.jid

        message.content = getString(R.string.new_friend_chat)
        // A random UUID with its hyphens removed gives a 32-character packet id.
        message.packetId = UUID.randomUUID().toString().replace("-", "")
        message.timeSend = TimeUtils.sk_time_current_time()
        // Saves the message into the conversation between the user and the room jid; the message
        // list is refreshed only if the save reports true.
        val result = ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mucRoom.jid, message)
        if (result) {
            MsgBroadcast.broadcastMsgUiUpdate(requireContext())
        }

        val mMemberJIds: MutableList<String> = ArrayList<String>()
        mSelectPositions.forEach { item ->
            mMemberJIds.add(item.userId)
        }
        // The +1 counts the creator. With maxUserSize 10, picking 9 contacts gives 10 and sends
        // the invite, while picking 10 gives 11, which shows the limit toast with no invite and no
        // chat navigation.
        val hasSelectNum = mMemberJIds.size + 1
        val maxSize = mucRoom.maxUserSize
        if (hasSelectNum <= maxSize) {
            // Serialises the picked user ids as a JSON array of strings for addMemberToRoom.
            val memberJsonData = JSON.toJSONString(mMemberJIds)
            inviteFriend(memberJsonData, "", mucRoom)
        } else {
            toStringValueFormat(R.string.tip_over_member_size, maxSize).showToast()
        }
    }

    /**
     * 邀请好友
     */
    private fun inviteFriend(memberJsonData: String, name: String, mucRoom: MucRoom) {
        viewLifecycleOwner.lifecycleScope.launch {
            chatViewModel.addMemberToRoom(mucRoom.id, memberJsonData, 1).also {
                if (it.success) {
                    // Success without data skips both the tip and the navigation.
                    it.data?.let { inviteResult ->
                        if (!inviteResult.userIds.isNullOrEmpty()) {
                            // A tip message is written only when the server returned invited user
                            // ids and a non-empty msg.
                            if (inviteResult.msg.isNotEmpty()) MessageUtil.generateTipMessage(mLoginUserId, mucRoom.jid, inviteResult.msg, true)
                        }
                        // Re-reads the row saved in createRoomAfter; if it is missing, the chat
                        // screen is not opened.
                        val friendDB = FriendDao.getInstance().getFriend(mLoginUserId, mucRoom.jid)
                        if (friendDB != null) {
                            // The old chat is left before the room is set as the current chat, and
                            // the room row is also passed to the chat destination under the
                            // "friend" key.
                            imViewModel.leaveChatPage()
                            imViewModel.mCurrentChatId = friendDB.userId ?: ""
                            imViewModel.chatFriend = friendDB
                            findNavController().navigate(R.id.action_to_chat, Bundle().apply { putSerializable("friend", friendDB) })
                        }
                    }
                }
                if (it.failure) {
                    it.message?.showToast()
                }
            }
        }
    }
}
