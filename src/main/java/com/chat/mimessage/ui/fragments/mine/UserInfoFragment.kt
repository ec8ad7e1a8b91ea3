/*
 * Shows another user's profile and the actions that depend on whether they are a friend. initData
 * reads the local friend record and the server profile on the IO dispatcher, then fills the header
 * on the main thread. The friend flag is posted on the shared "userIsFriend" bus, and the observer
 * in initListener uses it to choose between the friend actions and the add button. Remark and
 * delete go through FriendViewModel and then update FriendDao and NewFriendDao. An add request
 * stores its packetId in mAddPacketId, and handleEventBus completes the add only when a channel
 * 12289 event carries that same packetId.
 */
package com.chat.mimessage.ui.fragments.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.LogUtils
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.broadcast.CardcastUiUpdateUtil
import com.chat.mimessage.broadcast.OtherBroadcast
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentUserInfoBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.NewFriendDao
import com.chat.mimessage.db.dao.UserAvatarDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.helper.FriendHelper
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.im.ListenerManager
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.NewFriendMessage
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.livedatabus.LiveDataWrapper
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.utils.toStringValueFormat
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.viewmodel.FriendViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.widget.popup.MoreUserInfoPopUp
import com.lxj.xpopup.XPopup
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserInfoFragment : BaseFragment<FragmentUserInfoBinding>() {
    private val imViewModel: IMViewModel by activityViewModels()
    private val viewModel: CommonViewModel by viewModels()
    /**
     * Target user id read from the "user_id" argument; falls back to an empty string when there
     * are no arguments or no such key.
     */
    private val infoUserId: String by lazy { arguments?.getString("user_id", "") ?: "" }
    /**
     * Local friend record for loginUid and infoUserId. Null means not a friend, and every guarded
     * click handler then shows a toast and returns.
     */
    private var mFriend: Friend? = null
    /**
     * packetId of the last outgoing add-friend message, or empty when none is pending. addFriend
     * sets it; handleEventBus compares it and clears it.
     */
    private var mAddPacketId = ""
    /**
     * Lazy, so requireContext is only called once the fragment is attached, at first use in
     * initData.
     */
    private val loginUid: String by lazy { UserCache.getUserId(requireContext()) }
    override fun getViewBinding() = FragmentUserInfoBinding.inflate(layoutInflater)
    /**
     * Shared bus entry keyed "userIsFriend". Other observers of that key also receive what this
     * fragment posts: once after loading, and again after a matched add confirmation.
     */
    val isFriendObserver: LiveDataWrapper<Boolean> by lazy {
        LiveDataBus.getInstance().with<Boolean>("userIsFriend")
    }
    private val friendViewModel: FriendViewModel by activityViewModels()
    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, needBack = false, bgColor = R.color.transparent)
    }

    override fun initData() {
        super.initData()
        // Database and network work stays on IO; only the view updates switch to Main through
        // withContext.
        lifecycleScope.launch(Dispatchers.IO) {
            LogUtils.d("infoUserId==>$infoUserId  $loginUid")
            // Read before the profile fetch so the title can prefer the friend's showName.
            mFriend = FriendDao.getInstance().getFriend(loginUid, infoUserId)
            LogUtils.d("mFriend==>${mFriend.toString()}")
            // When the result is not successful or has no data, the views keep their layout
            // defaults, but the friend flag below is still posted.
            viewModel.getUserInfo(UserCache.getUserAccessToken(requireContext()), infoUserId)
                .apply {
                    if (this.success) {
                        data?.let { user ->
                            run {
                                withContext(Dispatchers.Main) {
                                    // Your own profile shows nickName. Other users show the
                                    // friend's showName, or nickName when there is no friend
                                    // record.
                                    mBinding.tvUserName.text =
                                        if (loginUid == infoUserId) user.nickName else mFriend?.showName ?: user.nickName
                                    mBinding.tvNickName.text =
                                        toStringValueFormat(R.string.str_nickname_format, user.nickName)
                                    mBinding.tvUserLink.text = user.userId
                                    // Stores an update time for this user in UserAvatarDao before
                                    // the avatar load below.
                                    UserAvatarDao.getInstance().saveUpdateTime(user.userId)
                                    // Worked example: userId "123456" gives 123456 % 10000 = 3456,
                                    // so the path is <head>/3456/123456.jpg. A null id uses folder
                                    // 0 and an empty file name. A non-numeric id makes toInt throw
                                    // NumberFormatException.
                                    val userId = user.userId
                                    // thumbnail path: <head>/<userId % 10000>/<userId>.jpg
                                    val avatar =
                                        "${BaseApplication.avatarThumbHead}${File.separator}${(userId ?: "0").toInt() % 10000}${File.separator}${userId ?: ""}.jpg"
                                    LogUtils.d("avatar==>$avatar")
                                    ImageUtils.loadAvatar(requireContext(), userId ?: "", avatar, mBinding.ivAvatar)
                                }
                            }
                        }
                    }
                }
            // postValue may be called from this background thread; the observer in initListener
            // receives the value on the main thread.
            isFriendObserver.postValue(mFriend != null)
        }
    }

    /**
     * Fills the header from a Friend record instead of a fetched User, and replaces mFriend. A
     * null friend clears mFriend and leaves the views unchanged.
     */
    private fun updateUI(friend: Friend?) {
        mFriend = friend
        friend?.let { item ->
            run {
                mBinding.tvUserName.text =
                    item.showName
                mBinding.tvNickName.text =
                    toStringValueFormat(
                        R.string.str_nickname_format,
                        item.nickName
                    )
                mBinding.tvUserLink.text = item.userId
                val userId = item.userId
                // Same path rule as in initData: the folder is the numeric id modulo 10000, and
                // the file is named after the id.
                val avatar =
                    "${BaseApplication.avatarThumbHead}${File.separator}${(userId ?: "0").toInt() % 10000}${File.separator}${userId ?: ""}.jpg"
                LogUtils.d("avatar==>$avatar")
                ImageUtils.loadAvatar(requireContext(), userId ?: "", avatar, mBinding.ivAvatar)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // setTriggerDelay and clickEnable together reject rapid repeat taps; a rejected tap
        // returns before any work.
        mBinding.llSendMsg.setTriggerDelay(600L)
        mBinding.llSendMsg.setOnClickListener {
            if (!mBinding.llSendMsg.clickEnable()) {
                return@setOnClickListener
            }
            if (mFriend == null) {
                showToast("请加好友")
                return@setOnClickListener
            }
            // Order matters: clear the current chat page state, set the chat id and friend in the
            // activity-scoped IMViewModel, then navigate with the Friend serialized under
            // "friend".
            imViewModel.leaveChatPage()
            imViewModel.setMCurrentChatId(mFriend?.userId ?: "")
            mFriend?.let { imViewModel.setChatFriend(it) }
            findNavController().navigate(R.id.action_to_chat, Bundle().apply {
                putSerializable("friend", mFriend)
            })
        }
        mBinding.llMore.setTriggerDelay(600L)
        mBinding.llMore.setOnClickListener {
            if (!mBinding.llMore.clickEnable()) {
                return@setOnClickListener
            }
            if (mFriend == null) {
                showToast("请加好友")
                return@setOnClickListener
            }
            val mMoreUserDialog = MoreUserInfoPopUp(requireContext())
            // The first callback opens the remark dialog and the second deletes the friend.
            mMoreUserDialog.bindListener({
                remarkUser()
            }, {
                deleteFriend()
            })
            mMoreUserDialog.showPopupWindow(mBinding.llMore)
        }
        mBinding.ivShareLink.setTriggerDelay(600L)
        mBinding.ivShareLink.setOnClickListener {
            if (!mBinding.ivShareLink.clickEnable()) {
                return@setOnClickListener
            }
            if (mFriend == null) {
                showToast("请加好友")
                return@setOnClickListener
            }
            // mFriend is non-null here, so the QR page gets the friend's real id and display name.
            QRCodeFragment.toQRCodePage(
                findNavController(),
                userId = mFriend?.userId ?: "",
                userName = mFriend?.showName ?: ""
            )
        }
        // Not gated by clickEnable, so each tap sends a new request and overwrites mAddPacketId.
        mBinding.btnAddFriend.setOnClickListener {
            addFriend(loginUid, infoUserId)
        }
        // Tied to viewLifecycleOwner. True shows rlShare and llCenter and hides btnAddFriend;
        // false does the reverse.
        isFriendObserver.observe(viewLifecycleOwner) {
            LogUtils.d("isFriendObserver==>$it")
            mBinding.rlShare.visibility = if (it) View.VISIBLE else View.GONE
            mBinding.llCenter.visibility = if (it) View.VISIBLE else View.GONE
            mBinding.btnAddFriend.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    fun remarkUser() {
        // Input dialog with an empty preset. The confirmed text, even if empty, goes to setRemark.
        XPopup.Builder(requireContext())
            .asInputConfirm("添加备注",
                "",
                "") {
                setRemark(it)
            }
            .show()
    }

    private fun setRemark(content: String) {
        // Local state changes only after the server reports success. The order is: the in-memory
        // friend, the FriendDao row, the title, then the two broadcasts so other screens refresh.
        viewLifecycleOwner.lifecycleScope.launch {
            friendViewModel.addRemark(mFriend?.userId ?: "", content).apply {
                if (this.success) {
                    mFriend?.remarkName = content
                    FriendDao.getInstance().resetRemarkName(loginUid, infoUserId, content)
                    mBinding.tvUserName.text = content
                    CardcastUiUpdateUtil.broadcastUpdateUi(requireContext())
                    OtherBroadcast.broadcastRemarkChange(
                        requireContext(),
                        mFriend?.userId,
                        content
                    )
                }
            }
        }
    }

    fun deleteFriend() {
        operateFriend(false)
    }

    /**
     * true repeats the add flow without recording mAddPacketId; in this file only deleteFriend
     * calls it, with false.
     */
    private fun operateFriend(isAdd: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (isAdd) {
                friendViewModel.addFriend(loginUid, infoUserId, 6).apply {
                    // Continues on either a success or a failure result as long as data is
                    // present. Types 2 and 4 store and post an "added friend" message; other types
                    // do nothing.
                    if (this.success || this.failure) {
                        data?.apply {
                            if (this.type == 2 || this.type == 4) {
                                val content =
                                    toStringValue(R.string.added_friend)
                                val fromUser = UserDao.getInstance().getUserByUserId(loginUid)
                                val toUser = User()
                                toUser.userId = infoUserId
                                val willSend =
                                    MessageHelper.getNewFriendWillMsgBean(
                                        fromUser,
                                        toUser, content, 508
                                    )
                                NewFriendDao.getInstance()
                                    .createOrUpdateNewFriend(willSend)
                                if (willSend != null) {
                                    ChannelTools.postChannel(8194, willSend)
                                }
                            }
                        }
                    }
                }
            } else {
                friendViewModel.removeFriend(infoUserId).apply {
                    if (this.success) {
                        // The sender of the removal message is the logged-in user's own record.
                        val user = UserDao.getInstance().getUserByUserId(loginUid)
                        // Read before removeAttentionOrFriend runs, so friend's nickName and
                        // userId are still available for the message and state change below.
                        val friend = FriendDao.getInstance().getFriend(loginUid, infoUserId)
                        val msg = NewFriendMessage.createWillSendMessage(
                            user, 505, null,
                            friend
                        )
                        // The built message is posted on channel 8194 only when it is non-null.
                        msg?.let {
                            ChannelTools.postChannel(
                                8194,
                                msg
                            )
                        }
                        // Removes the local relation for the user named in the message, before the
                        // conversation and new-friend records are updated.
                        FriendHelper.removeAttentionOrFriend(loginUid, msg.userId)
                        var chat = ChatMessage()
                        chat.content =
                            getString(R.string.has_delete_public_number_place_holder, friend.nickName)
                        chat.timeSend = TimeUtils.sk_time_current_time()
                        // Writes a deletion notice, with the current time, as the last message of
                        // the "10001" conversation.
                        FriendDao.getInstance().updateLastChatMessage(loginUid, "10001",
                            chat
                        )
                        msg.content = getString(
                            R.string.has_delete_public_number_place_holder,
                            friend.nickName
                        )
                        // The same notice text is saved on the new-friend record, whose state is
                        // then set to 16 for this friend.
                        NewFriendDao.getInstance().createOrUpdateNewFriend(msg)
                        NewFriendDao.getInstance().changeNewFriendState(
                            friend.userId,
                            16
                        )
                        // Listeners are notified, and the profile is closed because there is no
                        // longer a friend to show.
                        ListenerManager.getInstance().notifyNewFriend(loginUid, msg, true)
                        findNavController().popBackStack()
                    }
                }
            }
        }
    }

    /**
     * The response type chooses the message. Types 2 and 4 use the added_friend text, message type
     * 508 and state 22. Types 1 and 3 use the hello text, type 500 and state 10. Any other type
     * stores nothing and leaves mAddPacketId unchanged.
     */
    private fun addFriend(mUserId: String, mToUserId: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            friendViewModel.addFriend(mUserId, mToUserId, 6).apply {
                if (this.success || this.failure) {
                    data?.apply {
                        if (this.type == 2 || this.type == 4) {
                            val content =
                                toStringValue(R.string.added_friend)
                            val fromUser = UserDao.getInstance().getUserByUserId(mUserId)
                            val toUser = User()
                            toUser.userId = mToUserId
                            val willSend =
                                MessageHelper.getNewFriendWillMsgBean(
                                    fromUser,
                                    toUser, content, 508
                                )
                            // The state is set before the record is saved, so the stored row
                            // carries it.
                            willSend.state = 22
                            NewFriendDao.getInstance()
                                .createOrUpdateNewFriend(willSend)
                            if (willSend != null) {
                                ChannelTools.postChannel(8194, willSend)
                                // Remembered so handleEventBus can recognise the reply to this
                                // request.
                                mAddPacketId = willSend.packetId
                            }
                        } else if (this.type == 1 || this.type == 3) {
                            val content =
                                toStringValue(R.string.hello)
                            val fromUser = UserDao.getInstance().getUserByUserId(mUserId)
                            val toUser = User()
                            toUser.userId = mToUserId
                            val willSend =
                                MessageHelper.getNewFriendWillMsgBean(
                                    fromUser,
                                    toUser, content, 500
                                )
                            willSend.state = 10
                            NewFriendDao.getInstance()
                                .createOrUpdateNewFriend(willSend)
                            if (willSend != null) {
                                ChannelTools.postChannel(8194, willSend)
                                mAddPacketId = willSend.packetId
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opts into channel events, which arrive in handleEventBus.
     */
    override fun isNeedEventBus() = true

    override fun handleEventBus(channelCode: Int, data: Any?) {
        super.handleEventBus(channelCode, data)
        when (channelCode) {
            12289 -> {
                // Nullable cast: null data is skipped, while data of any other type throws
                // ClassCastException.
                val msg = data as NewFriendMessage?
                if (msg != null && !msg.packetId.isNullOrEmpty()) {
                    // Only the reply to this fragment's pending request is handled; other
                    // packetIds are ignored.
                    if (msg.packetId == mAddPacketId) {
                        val fromUser = UserDao.getInstance().getUserByUserId(loginUid)
                        // Cleared straight away, so a repeat event with the same packetId no
                        // longer matches.
                        mAddPacketId = ""
                        showToast("操作成功")
                        // The record is updated through ascensionNewFriend with 2, and then its
                        // state is set to 22 by msg.userId.
                        NewFriendDao.getInstance().ascensionNewFriend(msg, 2)
                        val chat = ChatMessage()
                        // The note uses the logged-in user's nickname and is written as the latest
                        // message of the "10001" conversation.
                        chat.content = getString(R.string.str_friend_add) + ":" + fromUser.nickName
                        chat.timeSend = TimeUtils.sk_time_current_time()
                        FriendDao.getInstance().updateLastChatMessage(loginUid, "10001",
                            chat
                        )
                        NewFriendDao.getInstance().changeNewFriendState(msg.userId, 22)
                        // Users whose userType is 2 get no "be friends and chat" line in the new
                        // friend's conversation.
                        if (fromUser.userType != 2) {
                            FriendDao.getInstance().updateLastChatMessage(loginUid, msg.userId,
                                getString(R.string.be_friendand_chat)
                            )
                        }
                        ListenerManager.getInstance().notifyNewFriend(loginUid, msg, true)
                        // Switches the buttons to the friend layout. mFriend is not updated here,
                        // so the guarded actions still see null until the profile loads again.
                        isFriendObserver.postValue(true)
                    }
                }
            }
            12290 -> {
                val msg = data as NewFriendMessage?
                if (msg != null) {
                    // Any non-null 12290 message clears the pending request and shows the failure
                    // toast, without comparing packetIds.
                    showToast("操作失败")
                    mAddPacketId = ""
                }
            }
        }
    }
}
