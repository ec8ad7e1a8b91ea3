package com.chat.mimessage.ui.fragments.mian

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.broadcast.MsgBroadcast
import com.chat.mimessage.broadcast.MucgroupUpdateUtil
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentContactsBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.helper.SortHelper
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.im.util.MessageUtil
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.ui.fragments.contact.ContactAdapter
import com.chat.mimessage.ui.fragments.scan.ScanFragment
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.getDp
import com.chat.mimessage.utils.screenWidth
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.statusBarHeight
import com.chat.mimessage.utils.toStringValueFormat
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.FriendViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.widget.popup.AddMenu
import com.chat.mimessage.widget.popup.CreateGroupPopup
import com.chat.mimessage.widget.popup.SelectContactPopUp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils

class ContactsFragment : BaseFragment<FragmentContactsBinding>(), View.OnClickListener {

    private val friendModel: FriendViewModel by viewModels()
    private val imViewModel: IMViewModel by activityViewModels()
    private val chatViewModel: ChatViewModel by activityViewModels()


    override fun getViewBinding() = FragmentContactsBinding.inflate(layoutInflater)
    private var mUser: User? = null
    /**
     * Index letters handed to the side bar, with "#" after Z.
     */
    private val latterWords = arrayOf(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z",
        "#"
    )
    private val mAdapter: ContactAdapter by lazy {
        ContactAdapter(arrayListOf())
    }

    /**
     * Unsynchronized lazy, so it must only be read from one thread. The shown code reads it on the
     * main thread only.
     */
    private val mLoginUserId by lazy(LazyThreadSafetyMode.NONE) {
        UserCache.getUserId(requireContext())
    }

    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)

        mUser = UserDao.getInstance().getUserByUserId(mLoginUserId)

        mBinding.ryContact.layoutManager = LinearLayoutManager(requireContext())

        // With no item animator, submitList refreshes redraw rows without change animations.
        mBinding.ryContact.itemAnimator = null
        mBinding.ryContact.adapter = mAdapter
        mBinding.latterBar.setWords(latterWords)

        // Together with clickEnable(), taps within 600 ms of the last accepted one are ignored,
        // which stops a double tap from navigating twice.
        mBinding.ctNewFriend.setTriggerDelay(600)
        mBinding.ctNewFriend.setOnClickListener {
            if (mBinding.ctNewFriend.clickEnable()) {
                onClick(it)
            }
        }
        mBinding.ctGroup.setTriggerDelay(600)
        mBinding.ctGroup.setOnClickListener {
            if (mBinding.ctGroup.clickEnable()) {
                onClick(it)
            }
        }
        mBinding.ivAdd.setTriggerDelay(600)
        mBinding.ivAdd.setOnClickListener {
            if (mBinding.ivAdd.clickEnable()) {
                val addPop = AddMenu(requireContext())
                // The x offset is 150dp plus 16dp in from the right screen edge. The y offset is
                // the status bar plus a 44dp bar. On a 1080px-wide screen at density 3, x = 1080 −
                // 450 − 48 = 582px.
                addPop.showPopupWindow(
                    screenWidth - getDp(150f) - getDp(16),
                    statusBarHeight + AutoSizeUtils.dp2px(requireContext(), 44f)
                )
                addPop.addListener(object : AddMenu.MenuListener {
                    override fun addFriend() {
                        findNavController().navigate(R.id.action_to_add_friend)
                    }

                    override fun createGroup() {
                        showCreatePopUp()
                    }

                    override fun scan() {
                        ScanFragment.toScan(findNavController())
                    }
                })
            }
        }

    }

    override fun initData() {
        super.initData()

        loadFromDB()
        initNewFriendsUnred()

    }


    private fun initNewFriendsUnred() {
        val friendDao = FriendDao.getInstance()
        val newFriendData =
            friendDao.getFriend(UserCache.getUserId(requireContext()), "10001")
        mBinding.ctNewFriend.setMsgCount(newFriendData.unReadNum)
    }

    override fun initListener() {
        super.initListener()
        mAdapter.setOnDebouncedItemClick { adapter, _, position ->

            findNavController().navigate(R.id.action_to_user_info, Bundle().apply {
                // user_id is null when the item or its data is null.
                putString("user_id", adapter.getItem(position)?.data?.userId)
            })
        }
        mBinding.searchLayout.root.setTriggerDelay(600)
        mBinding.searchLayout.root.setOnClickListener {
            if (it.clickEnable()) {
                findNavController().navigate(R.id.action_to_search_all)
            }
        }

        // The unread badge is recomputed whenever "updateUnreadNew" is posted.
        LiveDataBus.getInstance().with<Int>("updateUnreadNew")
            .observe(viewLifecycleOwner) {
                initNewFriendsUnred()
            }
    }


    private fun loadFromDB() {
        // The database query runs on IO, and the adapter is updated back on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val friends =
                FriendDao.getInstance()
                    .getAllFriendsWithOutHideChat(UserCache.getUserId(requireContext()))
            withContext(Dispatchers.Main) {
                updateUI(friends)
            }
        }
    }

    private fun updateUI(friends: List<Friend>) {

        val data =
            SortHelper.toSortedModelList(friends, HashMap()) { it.showName }//添加索引标签

        mAdapter.submitList(data)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ct_new_friend -> {
                findNavController().navigate(R.id.action_contactsFragment_to_newFriendFragment)
            }

            R.id.ct_group -> {
                findNavController().navigate(R.id.action_to_group)
            }
        }
    }

    private fun showCreatePopUp() {
        CreateGroupPopup(requireContext()).apply {
            showPopupWindow()
            bindData { roomName, roomDesc ->
                SelectContactPopUp(requireContext(), viewLifecycleOwner).apply {
                    showPopupWindow()
                    bindData {
                        createRoom(roomName, roomDesc, it)
                    }
                }
            }
        }

    }

    private fun createRoom(groupName: String, groupDesc: String, inviteList: List<Friend>) {
        viewLifecycleOwner.lifecycleScope.launch {
            val resource = chatViewModel.createRoom(groupName, groupDesc)
            // success and failure are checked separately. A success with null data does nothing,
            // and a failure without a message shows no toast.
            if (resource.success) {
                if (resource.data != null) {
                    createRoomAfter(resource.data, inviteList)
                }
            }
            if (resource.failure) {
                if (resource.message != null) {
                    showToast(resource.message)
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun createRoomAfter(mucRoom: MucRoom, mSelectPositions: List<Friend>) {
        // 然后在自己的数据库创建数据冗余房间用户JID跟用户数据一致，方便查询

        val room = Friend()

        room.ownerId = mLoginUserId
        room.userId = mucRoom.jid
        room.nickName = mucRoom.name
        room.description = mucRoom.desc
        room.roomId = mucRoom.id
        room.roomCreateUserId = mLoginUserId
        room.roomRole = 1
        room.roomFlag = 1
        room.status = 2
        room.timeSend = TimeUtils.sk_time_current_time()
        room.isSecretGroup = mucRoom.isSecretGroup
        if (mucRoom.member != null) {
            room.joinSeqNo = mucRoom.member.joinSeqNo
        }

        // The row is saved before the group-update broadcast, so receivers that reload from the
        // database see the new room.
        FriendDao.getInstance().createOrUpdateFriend(room)
        MucgroupUpdateUtil.broadcastUpdateUi(requireContext())


        val message = ChatMessage()
        message.type = 10
        message.fromUserId = mLoginUserId
        message.fromUserName = mUser?.nickName
        message.toUserId = mucRoom.jid
        message.content = this.getString(R.string.new_friend_chat)
        message.packetId = UUID.randomUUID().toString().replace("-", "")
        message.timeSend = TimeUtils.sk_time_current_time()
        // The message UI is refreshed only when the save reports success.
        if (ChatMessageDao.getInstance()
                .saveNewSingleChatMessage(mLoginUserId, mucRoom.jid, message)
        ) {
            MsgBroadcast.broadcastMsgUiUpdate(requireContext())
        }


        // Collects the selected friends' userIds, which are sent as a JSON array string such as
        // ["a","b"]. An empty selection still sends "[]".
        val memberIds = ArrayList<String>()
        for (friend in mSelectPositions) {
            memberIds.add(friend.userId)
        }


        // The +1 counts the creator, who is already a member. With maxUserSize 500, up to 499
        // selected friends are invited; 500 or more shows the limit toast and invites no one,
        // though the room and its local row already exist.
        if (memberIds.size + 1 <= mucRoom.maxUserSize) {
            val userList = JSON.toJSONString(memberIds)
            inviteFriend(userList, "", mucRoom)
        } else {
            showToast(toStringValueFormat(R.string.tip_over_member_size, mucRoom.maxUserSize))
        }


    }

    private fun inviteFriend(
        userList: String,
        showUserList: String,
        mucRoom: MucRoom
    ) {

        viewLifecycleOwner.lifecycleScope.launch {

            val resource = chatViewModel.addMemberToRoom(mucRoom.id, userList, 1)
            if (resource.success) {
                if (resource.data != null) {
                    val inviteResult = resource.data
                    // A tip message is written only when the server returned at least one invited
                    // id and a non-empty text.
                    if (!inviteResult.userIds.isNullOrEmpty()) {
                        if (inviteResult.msg.isNotEmpty()) {
                            MessageUtil.generateTipMessage(
                                mLoginUserId,
                                mucRoom.jid,
                                inviteResult.msg,
                                true
                            )
                        }
                    }


                    // The room row is read back from the database. If it is missing, the invite
                    // still stands but no chat page opens.
                    val friendData =
                        FriendDao.getInstance().getFriend(mLoginUserId, mucRoom.jid)

                    if (friendData != null) {
                        // The previous chat is left before the current chat id and friend are
                        // replaced.
                        imViewModel.leaveChatPage()
                        imViewModel.mCurrentChatId = friendData.userId ?: ""
                        imViewModel.chatFriend = friendData
                        findNavController().navigate(R.id.action_to_chat, Bundle().apply {
                            putSerializable("friend", friendData)
                        })
                    }
                }
            }


            if (resource.failure) {
                if (resource.message != null) {
                    showToast(resource.message)
                }
            }
        }
    }


}
