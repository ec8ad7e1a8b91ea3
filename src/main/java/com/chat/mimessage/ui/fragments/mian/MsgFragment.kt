/*
 * Shows the logged-in user's recent conversations, read from FriendDao on an IO coroutine and
 * handed to MsgAdapter on the main thread, and reloads that list whenever a message-UI broadcast
 * arrives or a conversation is changed locally. Long-pressing a row offers pin, read/unread toggle
 * and delete, and tapping a row opens the chat. Tapping also records the current chat on the
 * activity-scoped IMViewModel. initData additionally fetches the station-wide notice and version
 * info through ChatViewModel. Group creation chains two popups, a create-room request, a local
 * Friend row for the room, an invite request, a local tip message and, 800 ms later, navigation
 * into the new chat.
 */
package com.chat.mimessage.ui.fragments.mian

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.bean.AllStationsNotice
import com.chat.mimessage.bean.InviteResult
import com.chat.mimessage.broadcast.MsgBroadcast
import com.chat.mimessage.broadcast.MucgroupUpdateUtil
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentMsgBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.MsgRoamTaskDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.dialog.NoticeDialog
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.im.util.MessageUtil
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.ui.fragments.msg.MsgAdapter
import com.chat.mimessage.ui.fragments.scan.ScanFragment
import com.chat.mimessage.utils.PreferenceUtils
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.UpdateManger
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.getDp
import com.chat.mimessage.utils.getScreenWidth
import com.chat.mimessage.utils.getStatusBarHeight
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.utils.toStringValueFormat
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.widget.popup.AddMenu
import com.chat.mimessage.widget.popup.CreateGroupPopup
import com.chat.mimessage.widget.popup.SelectContactPopUp
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils

class MsgFragment : BaseFragment<FragmentMsgBinding>() {

    /**
     * Both view models are scoped to the activity, so chatFriend and mCurrentChatId set here are
     * the same instances that other fragments of this activity read.
     */
    private val imViewModel: IMViewModel by activityViewModels()
    private val chatViewModel by activityViewModels<ChatViewModel>()
    /**
     * Resolved on first access and then reused; NONE skips synchronization, so it should only be
     * touched from the main thread, and it needs an attached context on first read.
     */
    private val mLoginUserId: String by lazy(LazyThreadSafetyMode.NONE) { UserCache.getUserId(requireContext()) }
    /**
     * Created empty in initView; the item click listener in initListener only attaches if this is
     * already non-null at that point.
     */
    var mAdapter: MsgAdapter? = null
    /**
     * Read once from the local database in initView; updateLocal uses its nickName as the sender
     * name, leaving it null when no user row exists.
     */
    private var mUser: User? = null

    override fun getViewBinding(): FragmentMsgBinding {
        return FragmentMsgBinding.inflate(layoutInflater)
    }

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)
        mBinding.stateView.setAnimation("messag_loding.json")
        mAdapter = MsgAdapter(arrayListOf())
        mBinding.ryMsg.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Without an item animator, notifyItemChanged and submitList redraw rows without
            // change animations.
            itemAnimator = null
            // Returning true consumes the long press so no regular click fires after the popup
            // opens.
            mAdapter?.setOnItemLongClickListener { a, v, p ->
                showPop(a.getItem(p), p, v)
                true
            }
            adapter = mAdapter
        }
        // The receiver registered here is unregistered in onDestroyView, so each created view
        // holds exactly one registration.
        registerAction()
        mUser = UserDao.getInstance().getUserByUserId(mLoginUserId)
        // Passes isShow = false, so tapping the banner only refreshes the banner and never pops
        // the notice dialog again.
        mBinding.llNotice.setOnClickListener {
            showAllStationsNotice(false, mNotice)
        }
    }

    /**
     * The labels reflect current state: topTime 0 means unpinned, so "pin" is offered; unReadNum >
     * 0 offers "mark read", otherwise "mark unread". The when branches depend on the array order
     * setTop, mark, del, so both must change together. A null friend shows nothing.
     */
    private fun showPop(friend: Friend?, p: Int,view: View) {
        friend?.let { mFriend ->
            val setTop = if (mFriend.topTime == 0L) getString(R.string.msg_top) else getString(R.string.msg_cancel_top)
            val mark =
                if (mFriend.unReadNum > 0) getString(R.string.msg_mark_read) else getString(R.string.msg_mark_unread)
            val del = getString(R.string.str_pop_delete)
            val list = arrayOf(setTop,mark,del)

            XPopup.Builder(requireContext()).asCenterList(null, list, null) { position, _ ->
                when(position){
                    0->{
                        setTop(mFriend,p)
                    }
                    1->{
                        // Passing unReadNum > 0 makes the action toggle: a row with 3 unread
                        // becomes read, a row with 0 becomes unread.
                        clearFriendsUnred(mFriend,p,mFriend.unReadNum>0)
                    }
                    2->{
                        deleteFriend(mFriend,p)
                    }
                }
            }.show()
        }
    }

    /**
     * Clears the row's message fields, drops its message table and roaming tasks, then removes
     * only the adapter row at p instead of reloading the whole list.
     */
    private fun deleteFriend(mFriend: Friend, p: Int) {
        FriendDao.getInstance().resetFriendMessage(mLoginUserId, mFriend.userId)
        //删除消息记录
        ChatMessageDao.getInstance().deleteMessageTable(mLoginUserId, mFriend.userId)
        MsgRoamTaskDao.getInstance().deleteFriendMsgRoamTaskList(mLoginUserId, mFriend.userId)
        //通知更新未读数
        if (mFriend.unReadNum > 0) {
            // Only fired when the deleted conversation had unread messages, since otherwise the
            // total does not change.
            LiveDataBus.instance.with("updateUnread").value = true

        }
        mAdapter?.removeAt(p)
    }

    /**
     * Updates the database and the in-memory row together, so notifyItemChanged redraws the
     * correct badge without a reload; marking unread forces the count to exactly 1.
     */
    private fun clearFriendsUnred(mFriend: Friend, p: Int, markRead: Boolean) {
        if (markRead) {
            FriendDao.getInstance().markUserMessageRead(mLoginUserId, mFriend.userId)
            mFriend.unReadNum = 0
        } else {
            FriendDao.getInstance().markUserMessageUnRead(mLoginUserId, mFriend.userId)
            mFriend.unReadNum = 1
        }
        LiveDataBus.instance.with("updateUnread").value = markRead
        mAdapter?.notifyItemChanged(p)
    }

    /**
     * 设置置顶
     */
    private fun setTop(friend: Friend, p: Int) {
        // Runs in the view's lifecycle scope, so the request is cancelled if the view is destroyed
        // first; a result that is neither success nor failure does nothing.
        viewLifecycleOwner.lifecycleScope.launch {
            chatViewModel.friendTop(mLoginUserId, friend).apply {
                if (success || failure) {
                    if (success) {
                        // Flips the stored pin flag from the value seen before the request:
                        // topTime 0 stores 1L, any nonzero value stores 0L; loadMsg then re-sorts
                        // the list from the database.
                        FriendDao.getInstance().updateTopFriend(
                            friend.userId,
                            if (friend.topTime == 0L) 1L else 0L
                        )
                        loadMsg()
                    }
                    if (failure) {
                        message?.showToast()
                    }
                }
            }
        }
    }



    /**
     * Four actions are registered, but the receiver acts only on the two UI-update actions.
     */
    private fun registerAction() {
        val intentFilter = IntentFilter().apply {
            addAction("com.chat.mimessage.action.msg_ui_update")
            addAction("com.chat.mimessage.action.msg_ui_update_single")
            addAction("com.chat.mimessagenotify_msg_subscript")
            addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
        }

        requireActivity().registerReceiver(
            mUpdateReceiver,
            intentFilter,
            Context.RECEIVER_EXPORTED
        )

    }

    private val mUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both UI-update actions trigger a full reload. Any other action in the filter is
            // ignored; so is all while another page covers the list (initData reloads it on return).
            if (view == null) return
            when (intent?.action) {
                "com.chat.mimessage.action.msg_ui_update" -> {
                    LogUtils.e("广播", "ACTION_MSG_UI_UPDATE")
                    loadMsg()
                }
                "com.chat.mimessage.action.msg_ui_update_single" -> {
                    LogUtils.e("广播", "ACTION_MSG_UI_UPDATE_SINGLE")
                    loadMsg()
                }
                else -> {}
            }
        }
    }

    /**
     * The three loads are independent coroutines with no ordering between them.
     */
    override fun initData() {
        super.initData()
        loadMsg()
        loadNotice()
        loadVersion()
    }

    /**
     * Failures and empty data are ignored; on success the address, version number, description and
     * force flag go to UpdateManger.checkUpdate with the application context.
     */
    private fun loadVersion() {
        viewLifecycleOwner.lifecycleScope.launch {
            chatViewModel.getVersion("0").apply {
                if (success || failure) {
                    if (success) {
                        data?.let {
                            UpdateManger.checkUpdate(
                                BaseApplication.context, it.address, it.versionNo,
                                it.desc, it.isForceUpdate, it
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the last successfully loaded notice so the banner click can redisplay it; while null,
     * that click does nothing because showAllStationsNotice ignores null.
     */
    var mNotice : AllStationsNotice? = null

    private fun loadNotice() {
        viewLifecycleOwner.lifecycleScope.launch {
            chatViewModel.getAllNotice().apply {
                if (success || failure) {
                    if (success) {
                        mNotice = data
                        // Passes isShow = true, the only path that may pop the notice dialog.
                        showAllStationsNotice(true, data)
                    }
                }
            }
        }
    }

     /**
     * 全员公告
     *
     */
    fun showAllStationsNotice(isShow: Boolean, notice: AllStationsNotice?) {
        // Status drives both outputs: 0 hides the banner and shows no dialog; 1 sets the banner
        // text (hidden if dismissed locally) and pops the dialog once; 2 hides the banner but
        // still pops the dialog once. Both preference keys combine notice id and user id, so each
        // user sees each notice's dialog at most once.
        notice?.let {
            if (it.status == 0 || it.status == 2) {
                mBinding.llNotice.visibility = View.GONE
            } else {
                mBinding.tvNotice.text = it.content
                //查看本地是否已忽略
                val noShowId = "NOTICE_NOT_SHOW${it.id}$mLoginUserId"
                if (PreferenceUtils.getBoolean(requireContext(), noShowId, false)) {
                    mBinding.llNotice.visibility = View.GONE
                }
            }

            //globalPop
            if (it.status == 1 || it.status == 2) {

                val markId = "SHOW_ALL_STATIONS_NOTICE${notice.id}$mLoginUserId"
                val isShowDialog = PreferenceUtils.getBoolean(requireContext(), markId, false)
                if (isShow && !isShowDialog) {
                    NoticeDialog(requireContext()).showDialog(notice, null)
                    // Stored right after showing, so later calls with the same notice skip the
                    // dialog.
                    PreferenceUtils.putBoolean(requireContext(), markId, true)
                }
            }
        }
    }

    private fun loadMsg() {
        // The database read runs on IO and the adapter update plus unread-count reset broadcast on
        // Main; being tied to viewLifecycleOwner, it must only be called while the view exists.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            FriendDao.getInstance().getNearlyFriendMsg(UserCache.getUserId(requireContext()), true)
                .let { list ->
                    withContext(Dispatchers.Main) {
                        mAdapter?.submitList(list)
                        MsgBroadcast.broadcastMsgNumReset(requireContext())
                    }
                }
        }
    }

    override fun initListener() {
        super.initListener()

        val searchRoot = mBinding.searchLayout.root
        // Navigation only runs when clickEnable() returns true for this view, whose trigger delay
        // is set to 600 here.
        searchRoot.setTriggerDelay(600)
        searchRoot.setOnClickListener {
            if (searchRoot.clickEnable()) {
                findNavController().navigate(R.id.action_to_search_all)
            }
        }


        val ivAdd = mBinding.ivAdd
        ivAdd.setTriggerDelay(600)
        ivAdd.setOnClickListener {
            if (ivAdd.clickEnable()) {
                val menu = AddMenu(requireContext())
                // x is the screen width minus getDp(150f) and getDp(16); y is the status-bar
                // height plus 44dp via AutoSizeUtils, e.g. a 75 px status bar at density 3 gives
                // 75 + 132 = 207 px.
                menu.showPopupWindow(getScreenWidth()- getDp(150f) - getDp(16), getStatusBarHeight() + AutoSizeUtils.dp2px(requireContext(),44f))
                menu.addListener(object : AddMenu.MenuListener{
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


        // leaveChatPage runs before the new chat id is set; a null item sets the id to an empty
        // string and skips navigation. Unread is cleared before navigating, and the friend travels
        // under the "friend" key.
        mAdapter?.setOnDebouncedItemClick { a, _, position ->
            imViewModel.leaveChatPage()
            val item = a.getItem(position)
            imViewModel.mCurrentChatId = item?.userId ?: ""
            item?.let {
                imViewModel.chatFriend = it

                //设置聊天界面为已读
                MessageHelper.clearUnReadNumByFriend(UserCache.getUserId(requireContext()), it)
                findNavController().navigate(R.id.action_to_chat, Bundle().apply {
                    putSerializable("friend", it)
                })
            }

        }

        //接收对方修改后的好友昵称
        LiveDataBus.instance.with("friendNameUpDate").observe(viewLifecycleOwner) { friendId ->
            mAdapter?.items?.forEachIndexed { index, friend ->
                if (friendId == friend.userId) {
                    // Only nickName is copied from the fresh database row; the rest of the adapter
                    // item is left as is.
                    val f =
                        FriendDao.getInstance().getFriend(mLoginUserId, friend.userId)
                    friend.nickName = f.nickName
                    mAdapter?.notifyItemChanged(index)
                }
            }
        }

    }

    /**
     * The name/description popup leads to contact selection, whose result is passed with the name
     * and description to createRoom.
     */
    internal fun showCreatePopUp() {
        CreateGroupPopup(requireContext()).apply {
            isAdjustInputMethod = true
            showPopupWindow()

            bindData { name, desc ->
                SelectContactPopUp(requireContext(), viewLifecycleOwner).apply {
                    showPopupWindow()
                    bindData {
                        createRoom(name, desc, it)
                    }
                }
            }
        }
    }

    internal fun createRoom(
        groupName: String,
        groupDesc: String,
        inviteList: List<Friend>
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Success without data does nothing; failure shows the server message.
            chatViewModel.createRoom(groupName, groupDesc).apply {
                if (success){
                   data?.let {
                       createRoomAfter(it,inviteList)
                   }
                }
                if (failure){
                    message?.showToast()
                }
            }
        }

    }

    /**
     * Saves a local Friend row for the room, keyed by the room jid, before inviting, because
     * goNext looks that row up by jid to navigate.
     */
    private fun createRoomAfter(mucRoom:MucRoom,mSelectPositions: List<Friend>) {
        //生成自己的群Friend
        val friend = Friend()
        friend.ownerId = mLoginUserId
        friend.userId = mucRoom.jid
        friend.nickName = mucRoom.name
        friend.description = mucRoom.desc
        friend.roomId = mucRoom.id
        friend.roomCreateUserId = mLoginUserId
        friend.roomRole = 1
        friend.roomFlag = 1
        friend.status = 2
        friend.timeSend = TimeUtils.sk_time_current_time()
        friend.isSecretGroup = mucRoom.isSecretGroup
        if (mucRoom.member != null) {
            friend.joinSeqNo = mucRoom.member.joinSeqNo
        }
        FriendDao.getInstance().createOrUpdateFriend(friend)

        val inviteIds = mutableListOf<String>()
        mSelectPositions.forEach { inviteIds.add(it.userId) }

        // The creator counts as one member: with maxUserSize 3, two invitees give 3 ≤ 3 and are
        // invited, three give 4 > 3 and only the toast appears, leaving the room saved locally
        // with no invite and no navigation.
        if (inviteIds.size + 1 <= mucRoom.maxUserSize) {
            // The invitee ids are sent as one JSON array string.
            val memberJsonData = JSON.toJSONString(inviteIds)
            inviteFriend(memberJsonData, "", mucRoom)
        } else {
            toStringValueFormat(R.string.tip_over_member_size, mucRoom.maxUserSize).showToast()
        }
    }

    /**
     * Stores a local message addressed to the room jid; packetId is a random UUID with hyphens
     * removed, 32 hex characters.
     */
    private fun updateLocal(mucRoom: MucRoom) {
        MucgroupUpdateUtil.broadcastUpdateUi(requireContext())
        val msg = ChatMessage()
        msg.type = 10
        msg.fromUserId = mLoginUserId
        msg.fromUserName = mUser?.nickName
        msg.toUserId = mucRoom.jid
        msg.content = getString(R.string.new_friend_chat)
        msg.packetId = UUID.randomUUID().toString().replace("-", "")
        msg.timeSend = TimeUtils.sk_time_current_time()
        val mIsNewMsg = ChatMessageDao.getInstance()
            .saveNewSingleChatMessage(mLoginUserId, mucRoom.jid, msg)
        if (mIsNewMsg) {
            // Only a newly saved message triggers the broadcast, which this fragment's receiver
            // turns into loadMsg.
            MsgBroadcast.broadcastMsgUiUpdate(requireContext())
        }
    }

    private fun inviteFriend(
        memberJsonData: String,
        inviteText: String,
        mucRoom: MucRoom
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            chatViewModel.addMemberToRoom(mucRoom.id, memberJsonData, 1).apply {
                if (success){
                    data?.let {
                        updateLocal(mucRoom)
                        // goNext is posted 800 ms later on the toolbar, after updateLocal's
                        // broadcasts.
                        mBinding.toolbar.postDelayed({
                            goNext(it,mucRoom)
                        }, 800)
                    }
                }
                if (failure){
                    message?.showToast()
                }
            }
        }
    }

    /**
     * A tip message is generated only when the result has at least one user id and a non-empty
     * msg.
     */
    private fun goNext(inviteResult: InviteResult?,mucRoom: MucRoom) {
        //生成消息
        if (inviteResult?.userIds?.isNotEmpty() == true &&
            inviteResult.msg.length > 0
        ) {
            MessageUtil.generateTipMessage(
                mLoginUserId,
                mucRoom.jid,
                inviteResult.msg,
                true
            )
        }

        // Uses the row saved in createRoomAfter; if it cannot be found, the user stays on the
        // list.
        val friend = FriendDao.getInstance().getFriend(mLoginUserId, mucRoom.jid)
        if (friend != null) {
            // Repeats the item-click sequence: leave the current chat, set id and friend, then
            // navigate.
            imViewModel.leaveChatPage()
            imViewModel.mCurrentChatId = friend.userId ?: ""
            imViewModel.chatFriend = friend

            findNavController().navigate(R.id.action_to_chat, Bundle().apply {
                putSerializable("friend", friend)
            })
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // 1: 连接中, 2: 已连接
        imViewModel.mLoginState.observe(viewLifecycleOwner){
            // Any value other than 1 or 2, for example 0, shows the "not connected" text without
            // the loading animation.
            mBinding.tvState.isVisible = it != 2
            mBinding.stateView.isVisible = it == 1

            if (it == 1){
                mBinding.tvState.text = toStringValue(R.string.message_connecting)
            }else{
                mBinding.tvState.text = toStringValue(R.string.message_no_connected)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerAction in initView.
        requireActivity().unregisterReceiver(mUpdateReceiver)
    }
}
