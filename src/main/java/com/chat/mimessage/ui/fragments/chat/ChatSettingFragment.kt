/*
 * Shows and edits the settings for one chat, between the user id in mUserId and the peer id in
 * mToUserId: avatar, name, notifications, pinning, message expiry, remark, history clearing,
 * reporting, and friend and blacklist actions. Each action first calls FriendViewModel inside the
 * view lifecycle scope. Local DAOs, broadcasts and views change only after that call reports
 * success. Friend-add and blacklist actions finish in two steps: they post a message on channel
 * 8194 and keep its packetId, then handleEventBus completes the local changes when a 12289 event
 * with the same packetId arrives, and drops both ids on 12290. The toolbar menu is rebuilt from
 * the stored friend status each time it opens.
 */
package com.chat.mimessage.ui.fragments.chat

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.LogUtils
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.bean.AttentionUser
import com.chat.mimessage.broadcast.CardcastUiUpdateUtil
import com.chat.mimessage.broadcast.OtherBroadcast
import com.chat.mimessage.databinding.FragmentChatSettingBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.MsgRoamTaskDao
import com.chat.mimessage.db.dao.NewFriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.helper.FriendHelper
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.im.ListenerManager
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.NewFriendMessage
import com.chat.mimessage.im.util.MessageUtil
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.livedatabus.event.EventUser
import com.chat.mimessage.ui.fragments.mine.ReportFragment
import com.chat.mimessage.utils.DateFormatUtil
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.getDp
import com.chat.mimessage.utils.screenWidth
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.statusBarHeight
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.FriendViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.widget.popup.ChatSelectItem
import com.chat.mimessage.widget.popup.ClearHistoryPopUp
import com.chat.mimessage.widget.popup.MoreListPopUp
import com.chat.mimessage.widget.popup.NormalItemPopUp
import com.lxj.xpopup.XPopup
import java.io.File
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Both user ids come only from the navigation arguments that toChatPage writes.
 */
class ChatSettingFragment : BaseFragment<FragmentChatSettingBinding>() {
    /**
     * Mirrors the loaded offlineNoPushMsg: false when it equals 1, true otherwise. The
     * notification click handler reads it to decide which value to send.
     */
    private var isOpenNotification: Boolean = false
    /**
     * Null only when the fragment has no arguments. Every use falls back to an empty string with
     * ?: or passes the nullable value to the DAOs as it is.
     */
    private val mUserId by lazy { arguments?.getString(key_from_user_id, "") }
    private val mToUserId by lazy { arguments?.getString(key_to_user_id, "") }

    private val friendViewModel: FriendViewModel by activityViewModels()
    private val imViewModel: IMViewModel by activityViewModels()
    /**
     * The chosen label itself, not its index, is handed to DateFormatUtil.getOverTime, so this
     * order only affects how the popup lists the options.
     */
    private val overTimeList = listOf(
        toStringValue(R.string.permanent),
        toStringValue(R.string.one_hour),
        toStringValue(R.string.one_day),
        toStringValue(R.string.one_week),
        toStringValue(R.string.one_month),
        toStringValue(R.string.one_season),
        toStringValue(R.string.one_year)
    )
    /**
     * Holds the packetId of a pending blacklist message from operateBlackList. An empty string
     * means nothing is pending, and handleEventBus resets it after a match or a failure.
     */
    private var mCurrentPacketId = ""
    /**
     * Holds the packetId of a pending friend-add message from operateFriend. It follows the same
     * empty-means-idle rule as mCurrentPacketId.
     */
    private var mAddPacketId = ""

    companion object {
        private const val key_from_user_id = "userId"
        private const val key_to_user_id = "toUserId"

        /**
         * The argument order is toUserId and then fromUserId, which is the reverse of how the two
         * ids are used elsewhere, so callers must not swap them.
         */
        fun toChatPage(controller: NavController, toUserId: String, fromUserId: String) {
            controller.navigate(R.id.action_to_chat_setting, Bundle().apply {
                putString(key_to_user_id, toUserId)
                putString(key_from_user_id, fromUserId)
            })
        }
    }

    override fun getViewBinding(): FragmentChatSettingBinding {
        return FragmentChatSettingBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(
            mBinding.toolbar.toolbar,
            toStringValue(R.string.str_chat_info),
            true,
            bgColor = R.color.transparent,
            showRightIcon = true,
            rightIcon = R.drawable.ic_chat_more
        )
    }

    override fun initData() {
        super.initData()
        viewLifecycleOwner.lifecycleScope.launch {
            // The peer id is passed first and the own id second. When the call fails or data is
            // null, the views keep their layout defaults.
            friendViewModel.loadFriendInfo(mToUserId ?: "", mUserId ?: "").let {
                if (it.success) {
                    it.data?.let { info ->
                        updateUI(info)
                    }
                }
            }
        }
    }

    private fun updateUI(attentionUser: AttentionUser) {
        // The folder is the numeric id modulo 10000, so id 123456 maps to folder 3456 and a null
        // id maps to folder 0. The id must parse as an Int for the URL to be built.
        val toUserId = attentionUser.toUserId
        // Thumbnails are grouped in folders by user id modulo 10000
        val avatarUrl =
            "${BaseApplication.avatarThumbHead}${File.separator}${(toUserId ?: "0").toInt() % 10000}${File.separator}${toUserId ?: ""}.jpg"
        LogUtils.d("avatar==>$avatarUrl")
        ImageUtils.loadAvatar(requireContext(), toUserId ?: "", avatarUrl, mBinding.ivAvatar)
        // The label and icon below describe the action a tap will take. When notifications are on,
        // the text offers to close them, and when they are off, it offers to open them.
        isOpenNotification = attentionUser.offlineNoPushMsg != 1
        mBinding.tvNotification.text =
            toStringValue(if (!isOpenNotification) R.string.str_open_notification else R.string.str_close_notification)
        mBinding.ivNotification.setImageResource(
            if (!isOpenNotification) R.drawable.ic_setting_notification_close
            else R.drawable.ic_setting_notification
        )
        // The chat counts as pinned only when openTopChatTime is positive, so 0 or a negative
        // value shows the switch off.
        mBinding.sivAddToTop.setButtonChecked(attentionUser.openTopChatTime > 0)
        // This switch is always reset to unchecked here, whatever the loaded data says.
        mBinding.sivChatLogo.setButtonChecked(false)

        mBinding.tvUserName.text = getShowName(attentionUser)

        // This is a fixed text that does not depend on attentionUser.
        mBinding.stPostWay.setRightContent("已启用加密传输")
        // The expiry label is formatted from the stored chatRecordTimeOut. changeOverTime later
        // rewrites the same view with the newly chosen value.
        mBinding.stOverTime.setRightContent(DateFormatUtil.timeStr(attentionUser.chatRecordTimeOut))
    }

    /**
     * A remark that is null or empty falls back to the peer's nickname.
     */
    private fun getShowName(attentionUser: AttentionUser) =
        if (attentionUser.remarkName.isNullOrEmpty()) attentionUser.toNickName else attentionUser.remarkName

    override fun initListener() {
        super.initListener()
        // The 600 ms trigger delay works together with clickEnable() to drop repeated taps, so a
        // double tap cannot open two popups.
        mBinding.stOverTime.setTriggerDelay(600L)
        mBinding.stOverTime.setOnClickListener {
            if (it.clickEnable()) {
                val popUp = NormalItemPopUp(requireContext())
                popUp.showPopupWindow()
                // The title is a fixed text, and the callback receives one of the overTimeList
                // labels.
                popUp.bindData("消息过期自动销毁", overTimeList) { str ->
                    changeOverTime(DateFormatUtil.getOverTime(str))
                }
            }
        }
        // The isPressed guard ignores programmatic changes, such as setButtonChecked in updateUI
        // or the revert in changeSwitch, so those changes do not send another request.
        mBinding.sivAddToTop.setSwitchListener { button, isChecked ->
            if (!button.isPressed) return@setSwitchListener
            updateTopOrNotification(if (isChecked) 1 else 0, 2)
        }
        mBinding.llNotification.setTriggerDelay(600L)
        mBinding.llNotification.setOnClickListener {
            if (it.clickEnable())
                // The value sent is the opposite of the current state, read in offlineNoPushMsg
                // terms: 1 when notifications are on (which mutes them) and 0 when they are off.
                // Type 0 selects the notification setting, and type 2 selects pinning.
                updateTopOrNotification(if (isOpenNotification) 1 else 0, 0)
        }
        mBinding.toolbar.ivRight.setTriggerDelay(600L)
        mBinding.toolbar.ivRight.setOnClickListener {
            if (it.clickEnable()) {
                val popUp = MoreListPopUp(requireContext())
                // The menu is rebuilt on every tap, so it reflects the friend status saved by
                // afterBlackAction or operateFriend.
                popUp.bindData(getPopItemList()) { item ->
                    item?.run {
                        // Items are matched by their localized text, so the strings here must use
                        // the same resources as getPopItemList, or a tap will do nothing.
                        when (this.item) {
                            toStringValue(R.string.str_add_to_black_list) -> operateBlackList(true)
                            toStringValue(R.string.str_remove_from_black_list) -> operateBlackList(
                                false
                            )
                            toStringValue(R.string.str_friend_add) -> operateFriend(true)
                            toStringValue(R.string.str_remove_friend) -> operateFriend(false)
                            toStringValue(R.string.str_report) -> reportFriend()
                            toStringValue(R.string.str_remark) -> remarkUser()
                        }
                    }
                }
                // The popup is anchored by window coordinates. It is pulled in from the right edge
                // by getDp(150f) plus getDp(16) and placed the status bar height plus 44dp from
                // the top.
                popUp.showPopupWindow(
                    screenWidth - getDp(150f) - getDp(16),
                    statusBarHeight + AutoSizeUtils.dp2px(requireContext(), 44f)
                )
            }
        }

        mBinding.llMore.setTriggerDelay(600L)
        mBinding.llMore.setOnClickListener {
            if (it.clickEnable()) {
                ClearHistoryPopUp(requireContext()).apply {
                    // The first callback clears the history without sync, and the second clears it
                    // with sync. The flag is passed to the server as isSync.
                    bindListener(
                        { clearHistory(false) },
                        { clearHistory(true) }
                    )
                    showPopupWindow(it)
                }
            }
        }
    }

    private fun remarkUser() {
        // The input starts empty. Whatever text is confirmed, including an empty one, is sent on
        // as the new remark.
        XPopup.Builder(requireContext()).asInputConfirm("添加备注", "", "") {
            setRemark(it)
        }.show()
    }

    private fun setRemark(content: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = friendViewModel.addRemark(mToUserId ?: "", content)
            // The local friend row, the name label, the two broadcasts and the "remark"
            // LiveDataBus event are updated only after the server accepts the remark, so a failed
            // call changes nothing locally.
            if (result.success) {
                FriendDao.getInstance().resetRemarkName(mUserId, mToUserId, content)
                mBinding.tvUserName.text = content
                CardcastUiUpdateUtil.broadcastUpdateUi(requireContext())
                OtherBroadcast.broadcastRemarkChange(requireContext(), mToUserId, content)
                LiveDataBus.getInstance().with("remark").value = EventUser(
                    mToUserId,
                    content
                )

            }
        }
    }

    private fun reportFriend() {
        // The value 1 and the peer id are the only data the report page receives.
        ReportFragment.toReportPage(findNavController(), 1, mToUserId ?: "")
    }

    /**
     * Adding a friend is completed later in handleEventBus through mAddPacketId. Removing a friend
     * does all of its local work here once the server call succeeds.
     */
    private fun operateFriend(isAdd: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (isAdd) {
                val result =
                    friendViewModel.addFriend(mUserId ?: "", mToUserId ?: "", 6)
                // Data is read even when the result is a failure. The local new-friend record is
                // created only when the returned type is 2 or 4.
                if (result.success || result.failure) {
                    result.data?.run {
                        if (type == 2 || type == 4) {
                            //新的好友表
                            val newFriendContent =
                                toStringValue(R.string.added_friend)
                            val user =
                                UserDao.getInstance().getUserByUserId(mUserId)
                            val toUser = User()
                            toUser.userId = mToUserId
                            val message = MessageHelper.getNewFriendWillMsgBean(
                                user,
                                toUser,
                                newFriendContent,
                                508
                            )
                            NewFriendDao.getInstance().createOrUpdateNewFriend(message)
                            if (message != null) {
                                ChannelTools.postChannel(8194, message)
                                // Saving the packetId after posting on channel 8194 lets
                                // handleEventBus recognise the matching 12289 reply and finish the
                                // add.
                                mAddPacketId = message.packetId
                            }
                        }
                    }
                }
            } else {
                // This branch acts only on success, even though failure is also tested.
                val result = friendViewModel.removeFriend(mToUserId ?: "")
                if (result.success || result.failure) {
                    if (result.success) {
                        val me = UserDao.getInstance().getUserByUserId(mUserId)
                        val user = FriendDao.getInstance()
                            .getFriend(mUserId, mToUserId)
                        val message = NewFriendMessage.createWillSendMessage(
                            me,
                            505,
                            null,
                            user
                        )
                        if (message != null) {
                            ChannelTools.postChannel(
                                8194,
                                message
                            )
                        }
                        FriendHelper.removeAttentionOrFriend(mUserId, message.userId)
                        val chatMessage = ChatMessage()
                        chatMessage.content =
                            getString(
                                R.string.has_delete_public_number_place_holder,
                                user.nickName
                            )
                        chatMessage.timeSend = TimeUtils.sk_time_current_time()
                        // The summary is written under the fixed id "10001" rather than under the
                        // peer's id, using the placeholder text with the peer's nickname.
                        FriendDao.getInstance().updateLastChatMessage(
                            mUserId,
                            "10001",
                            chatMessage
                        )
                        //数据库
                        message.content =
                            getString(
                                R.string.has_delete_public_number_place_holder,
                                user.nickName
                            )
                        // The stored new-friend record reuses the outgoing message with its
                        // content replaced by the same placeholder text, and its state is then set
                        // to 16.
                        NewFriendDao.getInstance().createOrUpdateNewFriend(message)
                        NewFriendDao.getInstance()
                            .changeNewFriendState(user.userId, 16)
                        ListenerManager.getInstance().notifyNewFriend(mUserId, message, true)
                        // Observers of "friendStatue" receive 1 after a successful removal.
                        LiveDataBus.getInstance().with("friendStatue").postValue(1)
                    }
                }
            }
        }
    }

    /**
     * Nothing local changes here except mCurrentPacketId. The friend status, the caches and the
     * last message are updated in afterBlackAction once the matching event arrives.
     */
    private fun operateBlackList(isAdd: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = friendViewModel.operateBlackByUserId(mToUserId ?: "", isAdd)
            if (result.success || result.failure) {
                if (result.success) {
                    val me = UserDao.getInstance().getUserByUserId(mUserId ?: "")
                    val user = FriendDao.getInstance()
                        .getFriend(mUserId, mToUserId)
                    // Only the user id and the nickname are copied into the Friend passed to
                    // MessageHelper.
                    val exitFriend = Friend()
                    exitFriend.userId = user.userId
                    exitFriend.nickName = user.nickName
                    val remove = MessageHelper.getOperateBlackListMsgBean(
                        me,
                        mToUserId ?: "",
                        exitFriend,
                        isAdd
                    )
                    if (remove != null) {
                        ChannelTools.postChannel(
                            8194,
                            remove
                        )
                        // This packetId is matched later in handleEventBus, and the reply type
                        // there, 507 or 509, selects the add or remove path of afterBlackAction.
                        mCurrentPacketId = remove.packetId
                    }
                }
            }
        }
    }

    //清除聊天记录
    private fun clearHistory(isSync: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = friendViewModel.clearMsgHistoryByUserId(
                mToUserId ?: "",
                mUserId ?: "",
                2,
                isSync
            )
            // Local data is cleared only after the server agrees. The friend's last message is
            // reset first, then the message table is dropped, and then the roaming tasks for this
            // pair are deleted.
            if (result.success) {
                FriendDao.getInstance().resetFriendMessage(mUserId, mToUserId)
                ChatMessageDao.getInstance().deleteMessageTable(mUserId, mToUserId)
                MsgRoamTaskDao.getInstance().deleteFriendMsgRoamTaskList(mUserId, mToUserId)
                // IMViewModel is scoped to the activity, so the open chat screen sharing it can
                // react to this clear.
                imViewModel.clearChatPage()
            } else if (result.failure) result.message?.showToast()
        }
    }

    /**
     * The type argument selects the setting: 0 for notifications and 2 for pinning. Only type 0
     * updates views on success, because the pin switch has already moved by the time the request
     * is sent.
     */
    private fun updateTopOrNotification(isOpen: Int, type: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result =
                friendViewModel.updateTopOrNotification(mToUserId ?: "", mUserId ?: "", isOpen, type)
            if (result.success) {
                result.data?.let { user ->
                    if (type == 0) {
                        //更新
                        // The label and icon come from the state the server returns, not from the
                        // requested value, so they stay correct even if the server keeps the old
                        // setting.
                        isOpenNotification = user.offlineNoPushMsg != 1
                        mBinding.tvNotification.text =
                            toStringValue(if (user.offlineNoPushMsg == 1) R.string.str_open_notification else R.string.str_close_notification)
                        mBinding.ivNotification.setImageResource(
                            if (user.offlineNoPushMsg == 1) R.drawable.ic_setting_notification_close
                            else R.drawable.ic_setting_notification
                        )
                    }
                }
            }
            if (result.failure) {
                result.message?.run {
                    showToast(this)
                }
                // On failure the pin switch is flipped back so that it matches the unchanged
                // server state. A failed notification request needs no revert, because its views
                // change only on success.
                changeSwitch(type)
            }
        }
    }

    /**
     * overTime is whatever DateFormatUtil.getOverTime returns for the chosen label. It is sent as
     * Double.toString, so a value of 1.0 goes out as "1.0".
     */
    private fun changeOverTime(overTime: Double) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = friendViewModel.updateFriendInfo(mToUserId ?: "", overTime.toString())
            if (result.success) {
                result.data?.run {

                }
            }
            if (result.failure) {
                result.message?.run {
                    showToast(this)
                }
            }
            if (result.success || result.failure) {
                if (result.success) {
                    mBinding.stOverTime.setRightContent(
                        DateFormatUtil.timeStr(
                            overTime
                        )
                    )
                    // The tip is built with the local user's nickname and the new value, and it is
                    // posted on channel 8193, unlike the friend messages, which go on 8194.
                    val generateMessageExpiredAutoDeleteTip =
                        MessageUtil.generateMessageExpiredAutoDeleteTip(
                            mUserId,
                            UserDao.getInstance().getUserByUserId(mUserId).nickName,
                            mToUserId,
                            overTime
                        )
                    ChannelTools.postChannel(
                        8193,
                        generateMessageExpiredAutoDeleteTip
                    )
                    showToast("操作成功")
                    // The new timeout is written to the local friend row only after the label, the
                    // tip and the toast, and only on success.
                    FriendDao.getInstance().updateChatRecordTimeOut(
                        mToUserId,
                        overTime
                    )

                }
            }
        }
    }

    /**
     * Only type 2, the pin switch, is reverted. Every other type leaves the views untouched.
     */
    private fun changeSwitch(type: Int) {
        when (type) {
            2 -> {
                mBinding.sivAddToTop.setButtonChecked(!mBinding.sivAddToTop.buttonChecked)
            }
        }
    }

    /**
     * The list always starts with the remark item and always ends with the report item. When the
     * friend row exists, two status-dependent items go between them, giving four items in total.
     * When the row is missing, only the two fixed items appear.
     */
    private fun getPopItemList(): MutableList<ChatSelectItem> = mutableListOf<ChatSelectItem>().apply {
        add(ChatSelectItem(toStringValue(R.string.str_remark), R.drawable.ic_popup_remark))
        val friend = FriendDao.getInstance().getFriend(mUserId ?: "", mToUserId ?: "")
        // Status 1 or 2 offers removing the friend and blacklisting. Status -1, which
        // afterBlackAction sets when blacklisting, offers unblocking and adding. Any other status
        // offers adding and blacklisting.
        if (friend != null)
            when (friend.status) {
                1, 2 -> {
                    add(
                        ChatSelectItem(
                            toStringValue(R.string.str_remove_friend),
                            R.drawable.ic_popup_remove_friend
                        )
                    )
                    this.add(
                        ChatSelectItem(
                            toStringValue(R.string.str_add_to_black_list),
                            R.drawable.ic_popup_add_black
                        )
                    )
                }
                -1 -> {
                    add(
                        ChatSelectItem(
                            toStringValue(R.string.str_remove_from_black_list),
                            R.drawable.ic_popup_remove_black
                        )
                    )
                    this.add(
                        ChatSelectItem(
                            toStringValue(R.string.str_friend_add),
                            R.drawable.ic_popup_add_friend
                        )
                    )
                }
                else -> {
                    add(
                        ChatSelectItem(
                            toStringValue(R.string.str_friend_add),
                            R.drawable.ic_popup_add_friend
                        )
                    )
                    this.add(
                        ChatSelectItem(
                            toStringValue(R.string.str_add_to_black_list),
                            R.drawable.ic_popup_add_black
                        )
                    )
                }
            }

        add(ChatSelectItem(toStringValue(R.string.str_report), R.drawable.ic_popup_remove_friend))
    }

    /**
     * Event 12289 finishes whichever pending action owns the incoming packetId, and event 12290
     * abandons both pending actions.
     */
    override fun handleEventBus(channelCode: Int, data: Any?) {
        super.handleEventBus(channelCode, data)
        when (channelCode) {
            12289 -> {
                (data as NewFriendMessage?)?.run {
                    // The non-empty check stops a message without a packetId from matching the
                    // empty value that means nothing is pending.
                    if (!packetId.isNullOrEmpty() && packetId == mCurrentPacketId) {
                        showToast("操作成功")
                        mCurrentPacketId = ""
                        when (type) {
                            509 -> afterBlackAction(this, false)
                            507 -> afterBlackAction(this, true)
                        }
                    }
                    // Both pending ids are checked separately, but a single message can match at
                    // most one of them, since each id is cleared as soon as it matches.
                    if (!packetId.isNullOrEmpty() && packetId == mAddPacketId) {
                        val user = UserDao.getInstance().getUserByUserId(mUserId)
                        mAddPacketId = ""
                        showToast("操作成功")
                        // The add is finished locally in several steps: the new-friend record is
                        // promoted with 2, a summary is written under "10001", the record state is
                        // set to 22, and new-friend listeners are notified.
                        NewFriendDao.getInstance()
                            .ascensionNewFriend(this, 2)
                        val chatMessage = ChatMessage()
                        chatMessage.content = getString(R.string.str_friend_add) + ":" + user.nickName
                        chatMessage.timeSend = TimeUtils.sk_time_current_time()
                        FriendDao.getInstance().updateLastChatMessage(
                            mUserId,
                            "10001",
                            chatMessage
                        )
                        NewFriendDao.getInstance().changeNewFriendState(
                            userId,
                            22
                        )
                        // user here is the local account loaded from mUserId, not the peer. When
                        // its userType is 2, the peer's last chat message is left unchanged.
                        if (user.userType != 2) {
                            //首先把 最后一条聊天消息改为 普通的 是否同意 ;
                            FriendDao.getInstance().updateLastChatMessage(
                                mUserId,
                                userId,
                                getString(R.string.be_friendand_chat)
                            )
                        }
                        ListenerManager.getInstance().notifyNewFriend(mUserId, this, true)
                    }
                }
            }
            // Any failure reply clears both pending ids, whether or not its packetId matches
            // either of them.
            12290 -> {
                (data as NewFriendMessage?)?.run {
                    showToast("操作失败")
                    mCurrentPacketId = ""
                    mAddPacketId = ""
                }
            }
        }
    }

    /**
     * This is only called from handleEventBus after a matching reply. It updates the local friend
     * row and caches, and then always rewrites the new-friend record, even when the friend row is
     * missing.
     */
    private fun afterBlackAction(
        message: NewFriendMessage, isAdd: Boolean
    ) {
        val me = UserDao.getInstance().getUserByUserId(mUserId)
        val user = FriendDao.getInstance()
            .getFriend(mUserId ?: "", mToUserId)
        if (user != null) {
            if (isAdd) {
                user.status = -1
            } else {
                // On removal from the blacklist, the status becomes 19 when the local account's
                // friends entry has isBeenBlack equal to 1, and 2 otherwise. Only the status 2
                // case restores the new-friend record and the friend cache.
                user.status =
                    if (me.friends != null && me.friends.isBeenBlack == 1) 19 else 2
                if (user.status != 19) {
                    //新的好友表
                    NewFriendDao.getInstance()
                        .ascensionNewFriend(message, 2)
                    //添加到到本地缓存
                    FriendHelper.addFriendExtraOperation(message.ownerId, message.userId)
                }
                val chatMessage = ChatMessage()
                chatMessage.content = me.nickName + getString(R.string.remove_black_list)
                chatMessage.timeSend = TimeUtils.sk_time_current_time()
                FriendDao.getInstance().updateLastChatMessage(
                    mUserId,
                    "10001",
                    chatMessage
                )
            }
            // The status chosen above (-1 when adding, 19 or 2 when removing) is persisted before
            // an add's blacklist cache and last message are updated.
            FriendDao.getInstance().updateFriendStatus(mUserId, mToUserId, user.status)
            if (isAdd) {
                FriendHelper.addBlacklistExtraOperation(mUserId, mToUserId)
                val chatMessage = ChatMessage()
                chatMessage.content = getString(R.string.added_black_list) + " " + me.nickName
                chatMessage.timeSend = TimeUtils.sk_time_current_time()
                FriendDao.getInstance().updateLastChatMessage(
                    mUserId,
                    "10001",
                    chatMessage
                )
            }
        }

        //再插入或者更新 新的好友表
        NewFriendDao.getInstance().createOrUpdateNewFriend(message)
        // The new-friend state ends at 18 after blacklisting and at 27 after unblocking, and this
        // step runs even when no friend row was found.
        NewFriendDao.getInstance().changeNewFriendState(
            message.userId,
            if (isAdd) 18 else 27
        )

    }

    /**
     * This returns true unconditionally. The packet-id matching in handleEventBus is the only path
     * by which operateBlackList and the add branch of operateFriend finish their local changes.
     */
    override fun isNeedEventBus(): Boolean {
        return true
    }
}
