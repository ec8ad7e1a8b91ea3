/*
 * Runs one chat screen, for a single friend or a group room: it loads stored and server-roamed
 * messages, sends new ones, and handles the long-press and multi-select menus. Messages go into
 * the shared activity view model list (currentChatList, published through updateMsgList), and the
 * mCurrentMsgList observer feeds that list to the adapter. Most edits therefore change that list
 * and then call updateMsgList. Every outgoing message goes through notifyToSendMsg, which stamps
 * it, saves it, uploads it when needed, posts it to the channel and adds it to the page. Outside
 * events such as renames, mutes, notices, send states and upload progress arrive through
 * LiveDataBus keys and a not-exported broadcast receiver.
 */
package com.chat.mimessage.ui.fragments.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import cn.weldalia.inputview.entity.FunctionEntity
import cn.weldalia.inputview.iml.AdapterItemClickListener
import cn.weldalia.inputview.iml.SendClickListener
import cn.weldalia.inputview.iml.VoiceOverListener
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.bean.ChatRecord
import com.chat.mimessage.bean.FileBean
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentJolnChatBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.dialog.SelectFileDialog
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.helper.PictureHelper
import com.chat.mimessage.helper.PrivacySettingHelper
import com.chat.mimessage.helper.UploadHelper
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.im.util.MessageUtil
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.livedatabus.LiveDataWrapper
import com.chat.mimessage.livedatabus.event.ChatMsgRateUpdate
import com.chat.mimessage.livedatabus.event.EventBanned
import com.chat.mimessage.livedatabus.event.EventUser
import com.chat.mimessage.livedatabus.event.MessageSendStatue
import com.chat.mimessage.ui.fragments.search.InstantMessageActivity
import com.chat.mimessage.ui.hideSoftInput
import com.chat.mimessage.ui.setWindowSoftInput
import com.chat.mimessage.utils.FileUtils
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.VoicePlayer
import com.chat.mimessage.utils.XfileUtils
import com.chat.mimessage.utils.safeClick
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.widget.VoiceAnimView
import com.chat.mimessage.widget.popup.ChatSelectPupUp
import com.chat.mimessage.widget.popup.SelectContactPopUp
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.XPopup
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch

@SuppressLint("NotifyDataSetChanged")
class JolnChatFragment() : BaseFragment<FragmentJolnChatBinding>(), ChatSelectPupUp.ChatSelectListener {

    /**
     * True when the friend argument has roomFlag 1. It is passed into the adapter when initView
     * builds it, picks the channel code in postMsgToChannel, and selects the group branches for
     * avatar clicks, collection parameters and withdraw names.
     */
    var isGroup = false

    private var mChatAdapter: ChatAdapter? = null
    private var mReceiver: RefreshBroadcastReceiver? = null
    private val imViewModel: IMViewModel by activityViewModels()
    private val chatViewModel: ChatViewModel by viewModels()
    /**
     * Set only from the "friend" argument. Its roomFlag, status, isDevice, roomId, roomTalkTime
     * and chatRecordTimeOut decide the send rules, the mute state and the expiry time given to
     * outgoing messages.
     */
    var mChatFriend: Friend? = null//当前的朋友
    var mChatName = ""
    /**
     * Filled from imViewModel.mCurrentChatId in initView and reset there to empty in onDetach. It
     * is the peer or room key for every DAO call and the default recipient of sent messages.
     */
    var mChatId = "" //当前选择的朋友id
    /**
     * Upper time bound for the local history query. It starts at 0 and loadLocalHistory recomputes
     * it from the newest stored message on each load.
     */
    private var timeBound: Long = 0
    var roomInfo: MucRoom? = null
    /**
     * Maximum number of stored messages one loadLocalHistory query asks for.
     */
    private var mPageSize: Int = 210
    /**
     * Resolved on first use, so it needs an attached context at that moment; the page then reuses
     * the same id for its whole life.
     */
    private val mUserId: String by lazy {
        UserCache.getUserId(requireContext())
    }
    /**
     * Buffer for one page of local history, in display order. loadLocalHistory clears and refills
     * it, and updateMsg merges it into the shared list.
     */
    private val mChatMsg: MutableList<ChatMessage> = ArrayList()
    var mUserName = ""

    /**
     * Text of the first room notice, kept so the notice bar can show it in full in
     * showCurrentNotice.
     */
    var noticeContent = ""

    companion object {
        /**
         * Request code for the system document picker opened from the file dialog;
         * onActivityResult matches on it.
         */
        const val REQUEST_CODE_SELECT_FILE = 7
    }

    override fun getViewBinding(): FragmentJolnChatBinding {
        return FragmentJolnChatBinding.inflate(layoutInflater)
    }

    /**
     * Reads the serialized Friend under "friend". With no argument, mChatFriend stays null,
     * mChatName stays empty and isGroup stays false.
     */
    override fun operateParams() {
        super.operateParams()
        arguments?.let {
            it.getSerializable("friend")?.let { bean ->
                mChatFriend = bean as Friend
                mChatName = mChatFriend?.showName ?: ""
                isGroup = if (mChatFriend != null) {
                    mChatFriend!!.roomFlag == 1
                } else false

            }
        }
    }

    override fun initView() {
        super.initView()
        setWindowSoftInput(float = mBinding.bottomInput, setPadding = true) {

        }
        setTitle()
        // The chat id comes from the view model rather than from the friend, so the activity must
        // set mCurrentChatId before opening this page.
        mChatId = imViewModel.mCurrentChatId
        mBinding.ryChat.layoutManager = LinearLayoutManager(requireContext())
        // The adapter starts empty; rows arrive through submitList, either from the
        // mCurrentMsgList observer or from updateMsg.
        mChatAdapter = ChatAdapter(ArrayList(), mUserId, isGroup)
        mChatAdapter?.setHasStableIds(true)
        mBinding.ryChat.adapter = mChatAdapter
        // With no item animator, the frequent notifyItemChanged calls from upload progress and
        // send state redraw rows without animating them.
        mBinding.ryChat.itemAnimator = null
        setBottomInput()
        registerBroadcast()
        // Only non-room chats run the online-status countdown; rooms cancel it at once.
        if (mChatFriend != null && mChatFriend?.roomFlag == 1) {
            onlineStatusTimer.cancel()
        } else {
            onlineStatusTimer.start()
        }
    }

    private fun setBottomInput() {
        // Touching the list closes both the input panel and the keyboard. Returning false leaves
        // the touch unconsumed, so the list still scrolls.
        mBinding.ryChat.setOnTouchListener { _, _ ->
            mBinding.bottomInput.hideKeyboardAndInputView()
            hideSoftInput()//隐藏键盘
            false
        }
        val functionData: MutableList<FunctionEntity> = ArrayList()
        // Icons and titles are paired by index, so both lists must keep the same order and length;
        // the position handed to onItemClick is that shared index.
        val iconlist = listOf(
            R.drawable.ic_panel_photo,
            R.drawable.ic_panel_camera,
            R.drawable.ic_panel_collect,
            R.drawable.ic_panel_card,
            R.drawable.ic_panel_file
        )
        val titlelist = listOf(
            R.string.chat_poto.toStringValue(),
            R.string.chat_camera.toStringValue(),
            R.string.chat_collection.toStringValue(),
            R.string.chat_card.toStringValue(),
            R.string.chat_file.toStringValue()
        )

        // Builds one FunctionEntity per icon, taking the title at the same index; with five icons
        // this gives panel positions 0 to 4.
        for ((i, value) in iconlist.withIndex()) {
            functionData.add(FunctionEntity(value, titlelist[i]))
        }

        mBinding.bottomInput.setFuncationData(functionData)
            .setFuncationClickListener(object : AdapterItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    when (position) {
                        0 -> {
                            //图片
                            PictureHelper.openThumb(this@JolnChatFragment, false, {
                                sendMedias(it)
                            }, {

                            })
                        }

                        1 -> {
                            //相机
                            PictureHelper.openVideo(this@JolnChatFragment, {
                                sendMedias(it)
                            }, {

                            })
                        }

                        2 -> {
                            //收藏
                            findNavController().navigate(R.id.action_to_collect)
                        }

                        3 -> {
                            //Card
                            val popUp = SelectContactPopUp(
                                requireContext(),
                                viewLifecycleOwner,
                            )
                            popUp.showPopupWindow()
                            // Each contact picked in the popup is sent as its own card message.
                            // For example, picking three friends sends three messages.
                            popUp.bindData { friends ->
                                friends.forEach {
                                    // A card is a text message turned into type 8: the text is the
                                    // contact's showName and objectId holds their userId. Clicking
                                    // a type 8 row later opens user info for that objectId.
                                    notifyToSendMsg(MessageHelper.getTextMsgBean(mUserId, mUserName, mChatId, mChatName, it.showName).apply {
                                        type = 8
                                        objectId = it.userId
                                    }, toUserId = mChatId)
                                }
                            }
                        }

                        4 -> {
                            // The dialog either returns a File directly, which goes to sendFile,
                            // or asks for the system picker, whose result comes back through
                            // onActivityResult.
                            SelectFileDialog(
                                requireContext(),
                                object : SelectFileDialog.OptionFileListener {
                                    override fun onFileSelected(file: File) {
                                        sendFile(file = file)
                                    }

                                    override fun intent() {
                                        startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*")
                                            .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_CODE_SELECT_FILE)
                                    }
                                }).show()

                        }
                        5 -> {
                            //语音视频通话
                            XPopup.Builder(requireContext())
                                .asBottomList("", arrayOf(R.string.chat_audio, R.string.chat_with_video).map {
                                    it.toStringValue()
                                }.toTypedArray()
                                ) { _, _ ->
                                }
                                .show()
                        }
                    }
                }
            })
            .setSendClickListener(object : SendClickListener {
                override fun onSendClick(
                    view: View?,
                    content: String?
                ) {
                    // A null content is sent as an empty string; notifyToSendMsg applies the
                    // friend and expiry rules.
                    goSendText(content ?: "")
                }

                override fun onSendReply(view: View?, content: String?, packId: String?) {
                    // A reply is a text message of type 94. objectId holds the JSON of the quoted
                    // message, looked up by the packId that replyMsg passed to the input view.
                    val bean = MessageHelper.getTextMsgBean(mUserId, mUserName, mChatId, mChatName, content ?: "")
                    bean.type = 94
                    bean.objectId = ChatMessageDao.getInstance().findMsgById(mUserId, mChatId, packId).toJsonString()
                    notifyToSendMsg(bean, toUserId = mChatId)
                }
            })
            .setVoiceOverListener(object : VoiceOverListener {
                override fun noPermission(permission: String) {
                    // Asks for the missing permission reported by the recorder and shows a toast
                    // only when not every permission in the request was granted.
                    XXPermissions.with(requireContext())
                        .permission(permission)
                        .request { _, all ->
                            if (!all) {
                                "录音权限获取失败".showToast()
                            }
                        }
                }

                override fun onOver(fileName: String, filePath: String, duration: Int) {
                    LogUtils.d("录音时长：$duration 秒，$filePath")
                    // The finished recording is sent with an empty burn-after-reading list, so the
                    // voice message's objectId is built from no ids.
                    goSendVoice(filePath, duration, arrayListOf())
                }
            })
    }

    private fun setTitle() {
        // The title starts as the friend's name; the online timer, remark events and rename events
        // later overwrite tvPageTitle.
        setStatusBarFull(mBinding.viewStatus, isShowBlack = false)
        setToolBarStyle(
            mBinding.toolbar.toolbar,
            mChatName,
            needBack = true,
            bgColor = R.color.transparent,
            showRightIcon = true,
            rightIcon = R.drawable.ic_chat_more
        )
    }

    /**
     * A 10 s countdown with 1 s ticks. Nothing happens on ticks; only onFinish updates the title.
     * initView starts it and onStop cancels it.
     */
    var onlineStatusTimer: CountDownTimer = object : CountDownTimer(10000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            val isOpenOnlineStatus =
                CoreManager.getInstance(requireContext()).config.isOpenOnlineStatus
            // The online suffix is added only when the core config enables online status;
            // otherwise the title is reset to the bare name.
            if (isOpenOnlineStatus) {
                //如果开启在线状态，则标题为 "在线"
                mBinding.toolbar.tvPageTitle.text = mChatName + getString(R.string.chat_online)
            } else {
                mBinding.toolbar.tvPageTitle.text = mChatName
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here means onFinish cannot touch the binding while the page is stopped.
        onlineStatusTimer.cancel()
    }

    private fun registerBroadcast() {
        if (mReceiver != null) return // once for the fragment, whose view may be made again
        mReceiver = RefreshBroadcastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("Refresh")
        intentFilter.addAction("com.chat.mimessageTYPE_INPUT")
        intentFilter.addAction("com.chat.mimessageMSG_BACK")
        intentFilter.addAction("com.chat.mimessageNAME_CHANGE")
        intentFilter.addAction("com.chat.mimessageREMARK_CHANGE")
        intentFilter.addAction("com.chat.mimessageMULTI_LOGIN_READ_DELETE")
        intentFilter.addAction("com.chat.mimessagechat_message_delete")
        intentFilter.addAction("com.chat.mimessageshow_more_select_menu")
        intentFilter.addAction("com.chat.mimessageTYPE_DELALL")
        intentFilter.addAction("com.chat.mimessagechat_history_empty")
        intentFilter.addAction("com.chat.mimessageQC_FINISH")
        intentFilter.addAction("com.chat.mimessage.action.refresh_current_chat_activity")
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // The receiver is registered on the activity as not exported, so only broadcasts from this
        // app reach it; onDetach unregisters it from the same activity. Actions listed here that
        // have no branch in onReceive do nothing.
        requireActivity().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    // 广播
    inner class RefreshBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {

            // Actions are compared as exact strings; an action with no matching branch falls
            // through without effect.
            when (intent.action) {
                "Refresh" -> {
                }

                "com.chat.mimessageREMARK_CHANGE" -> if (intent.getStringExtra("userId") == mChatFriend?.userId) {
                    // A remark change applies only when its userId matches this friend and a
                    // non-null name came with it; the new name replaces both mChatName and the
                    // title.
                    intent.getStringExtra("name")?.let {
                        mChatName = it
                        mBinding.toolbar.tvPageTitle.text = mChatName
                    }
                }

                "com.chat.mimessageTYPE_DELALL" -> {
                    // When the matching user clears everything, this page pops itself off the
                    // navigation stack.
                    val fromUserId = intent.getStringExtra("userId")
                    LogUtils.d("收到 TYPE_DELALL---》$fromUserId")
                    if (fromUserId == mChatFriend?.userId) {
                        findNavController().popBackStack()
                    }
                }

                "com.chat.mimessageMSG_BACK" -> {
                    // A withdrawn message is refreshed from the database. Every row in the shared
                    // list with this packetId takes the stored type and content, and then the list
                    // is published again.
                    val packetId = intent.getStringExtra("packetId")
                    if (packetId.isNullOrEmpty()) return
                    val currentChatList = imViewModel.currentChatList
                    currentChatList.forEach {
                        if (it.packetId == packetId) {
                            val msg = ChatMessageDao.getInstance()
                                .findMsgById(mUserId, mChatId, packetId) ?: return // another chat's
                            it.type = msg.type
                            it.content = msg.content
                        }
                    }
                    imViewModel.updateMsgList(currentChatList)
                }

                "com.chat.mimessageIsRead" -> {
                    if (intent.extras == null) return
                    isAdded
                }
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        //监听列表数据
        imViewModel.mCurrentMsgList.observe(viewLifecycleOwner) {
            // A non-empty list is de-duplicated and shown, and the view scrolls to the last row.
            if (it.isNotEmpty()){
                //过滤掉重复数据
                val distinctList = it.distinct()
                mChatAdapter?.submitList(distinctList)
                mBinding.ryChat.scrollToPosition(mChatAdapter?.items?.lastIndex ?: 0)
            } else mChatAdapter?.submitList(it) // an emptied chat shows no message
        }
    }

    override fun initListener() {
        super.initListener()
        // Opens chat settings for the friend, passing the room id only for groups.
        mBinding.toolbar.ivRight.safeClick {
            findNavController().navigateChatSetting(
                friendId = mChatFriend?.userId!!,
                roomId = if (isGroup) mChatFriend?.roomId else null
            )
        }
        // During multi-select, a long press is consumed with no popup; otherwise showPop decides
        // whether this row type gets a menu.
        mChatAdapter?.setOnItemLongClickListener { adapter, view, position ->
            if (moreSelectObserver.value == true) {
                return@setOnItemLongClickListener true
            }
            showPop(adapter, position, view)
            true
        }
        // Clicks are debounced and ignored during multi-select; otherwise the message type picks
        // the target screen or action.
        mChatAdapter?.setOnDebouncedItemClick { adapter, view, position ->
            //多选时不响应
            if (moreSelectObserver.value == true) {
                return@setOnDebouncedItemClick
            }
            // getItem returns null for a position outside the list, and then nothing happens.
            val data = adapter.getItem(position)
            if (data != null) when (data.type) {
                // Builds a preview list from every image row in display order, using packetId as
                // fileName so the clicked one can be found. For example, rows [image A, text,
                // image B] give medias [A at 0, B at 1], and clicking B opens the preview at index
                // 1.
                2 -> {
                    //图片类型
                    val imageList =
                        mChatAdapter?.items?.filter { it.type == 2 }
                    val medias = mutableListOf<LocalMedia>()
                    imageList?.forEachIndexed { index, chatMessage ->
                        medias.add(LocalMedia().apply {
                            path = chatMessage.content
                            this.position = index
                            fileName = chatMessage.packetId
                        })
                    }

                    val selectIndex = medias.indexOfFirst { it.fileName == data.packetId }

                    // When no image entry has the clicked packetId, no preview opens.
                    if (selectIndex != -1) {
                        PictureHelper.toPreviewPhoto(this@JolnChatFragment, medias, selectIndex)
                    }

                }

                // Plays the voice through the row's VoiceAnimView; a row without that view does
                // nothing.
                3 -> {
                    //语音类型
                    view.findViewById<VoiceAnimView>(R.id.voice_view)?.let {
                        VoicePlayer.instance().playVoice(it)
                    }
                }

                // Video preview gets type 1 and the message content as the url.
                6 -> {
                    //视频类型
                    findNavController().navigate(R.id.action_to_preFragment, Bundle().apply {
                        putInt("type", 1)
                        putString("url", data.content)
                    })
                }

                // Opens the room notice screen for this friend's roomId.
                905 -> {
                    findNavController().navigate(R.id.action_to_notice, Bundle().apply {
                        putString("roomId", mChatFriend?.roomId)
                    })
                }

                // Card messages keep the contact's userId in objectId, which the user info screen
                // receives as user_id.
                8 -> {
                    //好友信息
                    findNavController().navigate(R.id.action_to_user_info, Bundle().apply {
                        putString("user_id", data.objectId)
                    })
                }

                9 -> {
                    //文件类型
                    LogUtils.d("TYPE_FILE===>${data.content}====>${data.filePath}")
                    // filePath is preferred over content. The suffix is the text after the last
                    // dot, lowercased, e.g. "a.PDF" -> "pdf". With no dot the suffix is null
                    // and getFileType gets "".
                    val suffix = if (data.filePath.isNullOrEmpty()) {
                        data.content.lastIndexOf(".").let {
                            if (it > -1) {
                                data.content.substring(it + 1).lowercase(Locale.getDefault())
                            } else null
                        }
                    } else {
                        data.filePath.lastIndexOf(".").let {
                            if (it > -1) {
                                data.filePath.substring(it + 1)
                                    .lowercase(Locale.getDefault())
                            } else null
                        }

                    }
                    // nickname carries the local filePath and url the content. The packetId serves
                    // as name, and the type comes from the suffix worked out above.
                    val fileBean = FileBean().apply {
                        nickname = data.filePath
                        url = data.content
                        name = data.packetId
                        size = data.fileSize.toLong()
                        type = XfileUtils.getFileType(suffix ?: "")
                    }

                    findNavController().navigate(R.id.action_to_file_detail, Bundle().apply {
                        putSerializable("fileBean", fileBean)
                    })
                }

                // A merged forward (type 85) keeps its title in objectId and the JSON array of
                // forwarded messages in content; both go to the history screen.
                85 -> {
                    findNavController().navigate(R.id.action_to_chat_his, Bundle().apply {
                        putString("title", data.objectId)
                        putString("content", data.content)
                    })
                }

                // Invite rows keep the room name in content, the member count in fileSize and the
                // room jid in objectId; the inviter comes from the sender fields.
                45 -> {
                    //邀请进群处理
                    findNavController().navigate(R.id.action_to_invite_join_room, Bundle().apply {
                        putString("friendUserId", mChatFriend?.userId)
                        putString("roomId", mChatFriend?.roomId)
                        putString("messageId", data.packetId)
                        putString("roomName", data.content)
                        putInt("roomNumber", data.fileSize)
                        putString("roomJid", data.objectId)
                        putString("inviteSelfInvitedUserId", data.fromUserId)
                        putString("inviteSelfInvitedUserName", data.fromUserName)
                    })
                }

                10 -> {
                    //提示消息处理
                    LogUtils.d("提示消息点击${data.objectId}==>$mUserId${data.fromUserId}")
                    // Tips only react when they carry an objectId and were not sent by this user.
                    // They open the invite confirmation only when the objectId text contains all
                    // three of userIds, userNames and isInvite.
                    if (data.objectId.isNotEmpty() && mUserId != data.fromUserId) {
                        if (data.objectId.contains("userIds") && data.objectId.contains("userNames") && data.objectId.contains(
                                "isInvite"
                            )
                        ) {
                            //处理群邀请确认
                            LogUtils.d("提示消息点击群邀请确认")
                            findNavController().navigate(R.id.action_to_confirm_invite, Bundle().apply {
                                putString("friendUserId", mChatFriend?.userId)
                                putString("roomId", mChatFriend?.roomId)
                                putString("messageId", data.packetId)
                            })
                        }
                    }
                }
            }
        }
        // Avatar taps open the sender's profile. In groups, when the room's allowSendCard is not 1
        // and this user's own member role is 3, a toast is shown instead.
        mChatAdapter?.addOnItemChildClickListener(R.id.iv_avatar) { adapter, view, position ->
            if (isGroup) { // 群聊中判断是否允许查看成员资料
                if (roomInfo?.allowSendCard != 1) {
                    if (roomInfo?.member?.role == 3) {
                        "群主已经禁止普通成员私聊".showToast()
                        return@addOnItemChildClickListener
                    }
                }
            }
            // Tapping your own avatar does nothing.
            if (mChatAdapter?.items?.get(position)?.isMySend == true) {
                return@addOnItemChildClickListener
            }
            findNavController().navigate(R.id.action_to_user_info, Bundle().apply {
                putString("user_id", mChatAdapter?.items?.get(position)?.fromUserId)
            })
        }
        mBinding.tvNotice.setOnClickListener { showCurrentNotice() }
        setMoreListener()
        // The bus observers live as long as the fragment: they are added for its first view only.
        if (observing) return
        observing = true
        // Matches remark events by chat id and shows an empty title when the event's name is null.
        remarkObserver.observe(this) {
            LogUtils.d("收到 remarkObserver---》\$")
            if (mChatId == it.userId) {
                mChatName = it.name ?: ""
                mBinding.toolbar.tvPageTitle.text = mChatName
            }
        }
        // Upload progress events find the row whose packetId matches and store the rate in
        // uploadSchedule, redrawing only that row. notifyToSendMsg posts these events while a file
        // uploads.
        chatMsgObserver.observe(this) { rate ->
            LogUtils.d("上传" + rate.rate)
            mChatAdapter?.items?.run {
                forEachIndexed { index, message ->
                    if (rate.id == message.packetId) {// 找到更新的那条数据
                        message.uploadSchedule = rate.rate
                        mChatAdapter?.notifyItemChanged(index)
                    }
                }
            }
        }

        bannedObserver.observe(this) { banned ->
            LogUtils.d("收到 banned---》${banned.isBanned}-${banned.time}-${banned.type}-${banned.roomId}--${mChatFriend?.roomId}")
            // Mute events apply only to this friend's room; loadRoomInfo and updateInfo post them
            // here.
            if (banned.roomId == mChatFriend?.roomId) {
                updateBanned(banned)
            }
        }
        // An empty notice hides the bar, and the previous noticeContent is kept. A non-empty one
        // shows the localized prefix plus the text and stores it for showCurrentNotice.
        noticeObserver.observe(this) { notice ->
            if (notice.isNotEmpty()) {
                mBinding.tvNotice.text = getString(R.string.notice) + ": " + notice
                mBinding.tvNotice.visibility = View.VISIBLE
                noticeContent = notice
            } else {
                mBinding.tvNotice.visibility = View.GONE
            }
        }

        // A room-info update event for this room triggers a fresh loadRoomInfo, which in turn
        // posts new mute and notice events.
        roomInfoObserver.observe(this) {
            if (it == mChatFriend?.roomId) {
                loadRoomInfo()
            }
        }
        // Send-state events find the row by packetId, store the new messageState and redraw just
        // that row.
        messageObserver.observe(this) { statue ->
            mChatAdapter?.items?.forEachIndexed { index, message ->
                if (statue.packId == message.packetId) {
                    message.messageState = statue.statue
                    mChatAdapter?.notifyItemChanged(index)
                }
            }
        }
        friendStatueObserver.observe(this) {
            // The friend status stored here is what notifyToSendMsg checks before allowing a
            // single-chat send.
            mChatFriend?.status = it
        }
        LiveDataBus.getInstance().with<String>("friendNameUpDate")
            .observe(this) {
                // A rename for this chat reloads the friend's nickName from the database and shows
                // it as the title.
                if (mChatId == it) {
                    mChatName = FriendDao.getInstance().getFriend(mUserId, mChatId).nickName
                    mBinding.toolbar.tvPageTitle.text = mChatName
                }
            }

        // True switches the page into multi-select: the adapter shows selection and the toolbar
        // swaps back and settings for a cancel button. The action bar replaces the input.
        moreSelectObserver.observe(this) {
            if (it) {
                mChatAdapter?.isMoreSelect = true
                mChatAdapter?.notifyDataSetChanged()
                mBinding.toolbar.toolbar.findViewById<View>(R.id.ll_back).visibility = View.GONE
                mBinding.toolbar.toolbar.findViewById<View>(R.id.tv_more_select_cancel).visibility = View.VISIBLE
                mBinding.toolbar.toolbar.findViewById<View>(R.id.iv_right).visibility = View.GONE
                mBinding.more.llMore.visibility = View.VISIBLE
                mBinding.bottomInput.visibility = View.GONE
            } else {
                mBinding.toolbar.toolbar.findViewById<View>(R.id.ll_back).visibility = View.VISIBLE
                mBinding.toolbar.toolbar.findViewById<View>(R.id.tv_more_select_cancel).visibility = View.GONE
                mBinding.toolbar.toolbar.findViewById<View>(R.id.iv_right).visibility = View.VISIBLE
                mChatAdapter?.isMoreSelect = false
                mBinding.more.llMore.visibility = View.GONE
                mBinding.bottomInput.visibility = View.VISIBLE
                // Leaving multi-select clears isMoreSelected on every adapter item and on every
                // shared-list item. The filter results are discarded; the lambdas run only to
                // reset the flags.
                mChatAdapter?.items?.filter {item ->
                    if(item.isMoreSelected)item.isMoreSelected = false
                    (item.isMoreSelected)
                }
                imViewModel.currentChatList.filter { item ->
                    if(item.isMoreSelected)item.isMoreSelected = false
                    (item.isMoreSelected)
                }
                mChatAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Guards the bus observers so they are added only once for the fragment, since initListener
     * can run again for a new view.
     */
    private var observing = false

    /**
     * The LiveDataBus channels are looked up lazily by key. Other parts of the app post to the
     * same keys to reach this page.
     */
    val bannedObserver: LiveDataWrapper<EventBanned> by lazy { LiveDataBus.getInstance().with<EventBanned>("bannedObserver") }
    val noticeObserver: LiveDataWrapper<String> by lazy { LiveDataBus.getInstance().with<String>("noticeObserver") }
    val roomInfoObserver: LiveDataWrapper<String> by lazy { LiveDataBus.getInstance().with<String>("roomInfoUpdate") }
    val messageObserver: LiveDataWrapper<MessageSendStatue> by lazy { LiveDataBus.getInstance().with<MessageSendStatue>("messageObserver") }
    val friendStatueObserver: LiveDataWrapper<Int> by lazy { LiveDataBus.getInstance().with<Int>("friendStatue") }
    val moreSelectObserver: LiveDataWrapper<Boolean> by lazy { LiveDataBus.getInstance().with<Boolean>("moreSelectObserver") }

    /**
     * Returns true as soon as any adapter item is selected, through the non-local return inside
     * the lambda. With no selected item, or no items at all, it returns false.
     */
    private fun hasChoose(): Boolean {
        mChatAdapter?.items?.filter { item ->
            if (item.isMoreSelected) return true
            (item.isMoreSelected)
        }
        return false
    }


    private fun setMoreListener() {
        // Cancel posts false, and the moreSelectObserver branch restores the normal toolbar and
        // input and clears the selection flags.
        mBinding.toolbar.toolbar.findViewById<TextView>(R.id.tv_more_select_cancel).setOnClickListener {
            moreSelectObserver.postValue(false)
        }
        // Forwarding needs at least one selected row. Bottom-list position 0 is a merged forward
        // and position 1 sends each message separately, to every contact picked in the popup.
        mBinding.more.llMore.findViewById<ImageView>(R.id.more_select_forward_iv).setOnClickListener {
            if (!hasChoose()) {
                "请选择消息记录".showToast()
                return@setOnClickListener
            }
            XPopup.Builder(requireContext())
                .asBottomList("", arrayOf("合并转发", "逐条转发"), IntArray(0)) { position, _ ->
                    val popUp = SelectContactPopUp(
                        requireContext(),
                        viewLifecycleOwner, isForward = true
                    )
                    popUp.showPopupWindow()
                    popUp.bindData {
                        if (position == 0) {
                            mergeForward(it)
                        } else {
                            oneByOneForward(it)
                        }
                    }
                }
                .show()
        }
        // Collects all selected rows as one request; on success collectionEmotion leaves
        // multi-select.
        mBinding.more.llMore.findViewById<ImageView>(R.id.more_select_collection_iv).setOnClickListener {
            val select = mutableListOf<ChatMessage>()
            mChatAdapter?.items?.filter { item ->
                if (item.isMoreSelected) select.add(item)
                (item.isMoreSelected)
            }
            collectionEmotion(select, true, isGroup, mChatId)
        }
        // Deletes selected rows one by one, 200 ms apart. For example, three rows run at 0, 200
        // and 400 ms. Each step asks the server to delete and then marks the row expired locally.
        mBinding.more.llMore.findViewById<ImageView>(R.id.more_select_delete_iv).setOnClickListener {
            val listCurrent = imViewModel.currentChatList
            val select = mutableListOf<ChatMessage>()
            mChatAdapter?.items?.filter { item ->
                if (item.isMoreSelected) select.add(item)
                (item.isMoreSelected)
            }
            select.forEachIndexed { index, message ->
                mBinding.more.llMore.postDelayed({
                    deleteMsgByService(message.packetId, 1, isGroup)
                    // Only a successful local update removes the row from listCurrent, the shared
                    // list taken when the button was clicked. The toast, list publish and exit
                    // from multi-select happen only when the last row's local update succeeds.
                    if (ChatMessageDao.getInstance().updateExpiredStatus(mUserId, mChatId, message.packetId)) {
                        listCurrent.removeIf { it.packetId == message.packetId }
                        if (index == select.size - 1) {
                            R.string.delete_all_succ.toStringValue().showToast()
                            imViewModel.updateMsgList(listCurrent)
                            moreSelectObserver.postValue(false)
                        }
                    }
                }, (index * 200).toLong())

            }
        }
        mBinding.more.llMore.findViewById<ImageView>(R.id.more_select_email_iv).setOnClickListener {
        }
    }

    /**
     * Forwards the selection to each picked contact, then shows the success toast and leaves
     * multi-select. The toast does not depend on the outcome of each save.
     */
    fun oneByOneForward(list: List<Friend>) {
        list.forEach { oneByOneForward(it) }
        "发送成功".showToast()
        moreSelectObserver.postValue(false)
    }

    /**
     * Each selected row is reloaded from the database by packetId and rewritten as a new outgoing
     * message from this user to the friend. It gets a fresh packetId and send time, and fromId and
     * toId are cleared.
     */
    private fun oneByOneForward(friend: Friend) {
        val messages: MutableList<ChatMessage> = mutableListOf()
        mChatAdapter?.items?.filter {
            if (it.isMoreSelected) {
                val msg =
                    ChatMessageDao.getInstance().findMsgById(mUserId, mChatId, it.packetId).apply {
                        fromUserId = mUserId
                        fromUserName = mUserName
                        toUserId = friend.userId
                        isUpload = true
                        isMySend = true
                        // A random UUID with its dashes removed gives a 32-character hex packetId.
                        packetId = UUID.randomUUID().toString().replace("-", "")
                        timeSend = TimeUtils.sk_time_current_time()
                        val timeOut = friend.chatRecordTimeOut
                        // chatRecordTimeOut is in days and deleteTime in seconds. For example, a
                        // timeout of 1.0 with the clock at 5,000,000 ms gives 5000 + 86400 =
                        // 91400. A timeout of 0 or -1 gives -1, meaning no expiry.
                        if (timeOut != 0.0 && timeOut != -1.0) {
                            // 计算阅后即焚时间
                            deleteTime =
                                (TimeUtils.sk_time_current_time() / 1000 + timeOut * 24 * 60.0 * 60L).toLong()
                        } else {
                            deleteTime = -1
                        }
                        fromId = null
                        toId = null
                    }
                messages.add(msg)
            }
            (it.isMoreSelected)
        }
        // Each copy is saved under the target friend and posted with that friend's room flag. It
        // is added to this page only when the target is the open chat itself.
        messages.forEach {
            it.apply {
                isGroup = friend.roomFlag == 1
                ChatMessageDao.getInstance()
                    .saveNewSingleChatMessage(mUserId, friend.userId, this)
                postMsgToChannel(this, friend.roomFlag == 1)
                if (friend.userId == mChatId) {
                    imViewModel.addMsgAndNotifyChatPage(this)
                }
            }
        }
    }

    /**
     * Sends one merged message to each picked contact, then shows the toast and leaves
     * multi-select.
     */
    fun mergeForward(list: List<Friend>) {
        list.forEach {
            goMergeForward(it)
        }
        "发送成功".showToast()
        moreSelectObserver.postValue(false)
    }

    /**
     * Serializes each selected row to a JSON string and wraps those strings in a JSON array. The
     * array becomes the content of a single type 85 message.
     */
    private fun goMergeForward(friend: Friend) {
        val jsons: MutableList<String> = mutableListOf()
        mChatAdapter?.items?.filter {
            if (it.isMoreSelected) {
                jsons.add(it.toJsonString())
            }
            (it.isMoreSelected)
        }
        jsons.let {
            // For example, two selected rows give content like ["{...}","{...}"]: an array of
            // strings that each hold a message JSON.
            val content = JSON.toJSONString(it)
            ChatMessage().apply {
                type = 85
                fromUserId = mUserId
                fromUserName = mUserName
                toUserId = friend.userId
                isUpload = true
                isMySend = true
                isGroup = friend.roomFlag == 1
                packetId = UUID.randomUUID().toString().replace("-", "")
                timeSend = TimeUtils.sk_time_current_time()
                this.content = content
                val timeOut = friend.chatRecordTimeOut
                if (timeOut != 0.0 && timeOut != -1.0) {
                    // 计算阅后即焚时间
                    this.deleteTime =
                        (TimeUtils.sk_time_current_time() / 1000 + timeOut * 24 * 60.0 * 60L).toLong()
                } else {
                    this.deleteTime = -1
                }
                // objectId holds the history title: the current chat name followed by the
                // localized history word. The type 85 click handler shows it as the title.
                objectId = "$mChatName 的${getString(R.string.str_history)}"
                ChatMessageDao.getInstance()
                    .saveNewSingleChatMessage(mUserId, friend.userId, this)
                postMsgToChannel(this, friend.roomFlag == 1)
                if (friend.userId == mChatId) {
                    imViewModel.addMsgAndNotifyChatPage(this)
                }
            }
            // Returns from goMergeForward itself, since the return sits in the let lambda, not in
            // a separate function.
            return
        }
    }

    /**
     * Shows the stored notice text in a confirm dialog whose confirm action is empty.
     */
    private fun showCurrentNotice() {

        XPopup.Builder(requireContext()).asConfirm(
            getString(R.string.notice),
            noticeContent,
            null,
            null,
            {
            },
            null,
            true
        ).show()
    }

    /**
     * 更新禁言
     */
    private fun updateBanned(banned: EventBanned?) {
        LogUtils.d("禁言 banned---》${banned?.isBanned}-${banned?.time}-${banned?.type}")
        // Mute state applies only when this friend's roomRole is 3; otherwise both mute slots are
        // cleared. For type 1 events the input stays muted while banned.time (seconds) times 1000
        // is later than now in milliseconds; for example, time 100 gives 100000 ms. Any other
        // event sets slot 2 from isBanned, and a null event clears it.
        if (mChatFriend?.roomRole == 3)
            if (banned != null && banned.type == 1) {
                if ((banned.time * 1000) > TimeUtils.sk_time_current_time())
                    mBinding.bottomInput.setBanned(1, true)
                else mBinding.bottomInput.setBanned(1, false)
            } else {
                mBinding.bottomInput.setBanned(2, banned?.isBanned ?: false)
            }
        else {
            mBinding.bottomInput.setBanned(1, false)
            mBinding.bottomInput.setBanned(2, false)
        }
    }

    /**
     * Builds the long-press menu for text (type 1), the media and file types in isFileTypes, and
     * the card type in isNoTextTypes; other rows get no popup.
     */
    private fun showPop(
        adapter: BaseQuickAdapter<ChatMessage, *>,
        position: Int,
        view: View
    ) {
        val item = adapter.getItem(position)
        val isSelf = item?.fromUserId == mUserId
        //判断是否需要弹窗
        if (item != null && (item.type == 1
                    || isFileTypes.contains(item.type)
                    || isNoTextTypes.contains(item.type))
        ) {
            val cs = ChatSelectPupUp(requireContext(), isSelf)
            val y = view.y
            // When more than 350 dp lies between the row's top and the input bar's top, the popup
            // uses TOP gravity, otherwise BOTTOM. Own messages align END and others' START. For
            // example, a 400 dp gap on an own message gives END|TOP.
            if (mBinding.bottomInput.y - y > AutoSizeUtils.dp2px(requireContext(), 350f)) {
                if (isSelf) {
                    cs.setPopupGravity(
                        BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
                        Gravity.END or Gravity.TOP
                    )
                } else {
                    cs.setPopupGravity(
                        BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
                        Gravity.START or Gravity.TOP
                    )
                }
            } else {
                if (isSelf) {
                    cs.setPopupGravity(
                        BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
                        Gravity.END or Gravity.BOTTOM
                    )
                } else {
                    cs.setPopupGravity(
                        BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
                        Gravity.START or Gravity.BOTTOM
                    )
                }
            }
            cs.addPopUpListener(this)
            // 自己不是角色3时，判断消息发送者是否为角色3
            var isGroupAdmin = false
            // When this user's member role is not 3, isGroupAdmin becomes true if the message
            // sender is a room member with role 3. The popup receives this flag together with the
            // type, position and packetId.
            if (roomInfo?.member?.role != 3) {
                roomInfo?.members?.forEach {
                    if (it.userId == item.fromUserId && it.role == 3) {
                        isGroupAdmin = true
                    }
                }
            }
            cs.bindData(
                adapter.getItem(position)!!.type,
                position, view, adapter.getItem(position)!!.packetId, isGroupAdmin
            )
            // The popup is anchored on the row's bubble view, cl_bubble, rather than on the whole
            // row.
            cs.showPopupWindow(view.findViewById(R.id.cl_bubble))
        }
    }

    /**
     * Copies only when the row has a tv_content view, so rows without a text view copy nothing.
     * The copied text is the adapter item's content, or an empty string when that item is missing.
     */
    override fun copyText(position: Int, itemView: View) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        if (itemView.findViewById<TextView>(R.id.tv_content) != null) {
            clipboard?.setPrimaryClip(
                ClipData.newPlainText(
                    null, mChatAdapter?.items?.get(position)?.content ?: ""
                )
            )
            (R.string.str_pop_copy.toStringValue() + R.string.str_success.toStringValue()).showToast()
        }
    }

    /**
     * Finds the message by msgId once position is within the adapter list. The input then gets a
     * "reply" title with sender and short content, plus the packetId that onSendReply later uses
     * to load the quoted message.
     */
    override fun replyMsg(msgId: String, position: Int, itemView: View) {
        mChatAdapter?.items?.let {
            if (position < it.size) {
                val message = it.firstOrNull { item -> item.packetId == msgId }
                message?.let { replied ->
                    val title: String =
                        R.string.str_pop_reply.toStringValue() + replied.fromUserName + ":" + replied.getSimpleContent(
                            requireContext()
                        )
                    "回复消息".showToast()
                    mBinding.bottomInput.setReplyMessage(title, replied.packetId)
                }
            }
        }
    }

    /**
     * Reads from the shared view model list at this position. Burn-after-read messages are
     * refused; others open the forward screen with this chat's id and the message packetId.
     */
    override fun forwardMsg(position: Int, itemView: View) {
        val list = imViewModel.currentChatList
        if (position < list.size) {
            val message = list[position]
            if (message.isReadDel) {
                R.string.cannot_forwarded.toStringValue().showToast()
            } else {
                Intent(requireContext(), InstantMessageActivity::class.java).run {
                    putExtra("fromUserId", mChatId)
                    putExtra("messageId", message.packetId)
                    requireContext().startActivity(this)
                }
            }
        }
    }

    /**
     * Burn-after-read and signed messages cannot be collected. When no row has msgId, message is
     * null, the signature check finds it empty, and the let does nothing.
     */
    override fun collectMsg(msgId: String, position: Int, itemView: View) {
        mChatAdapter?.items?.let {
            val message = it.firstOrNull { item -> item.packetId == msgId }
            if (message != null) {
                if (message.isReadDel) {
                    R.string.tip_cannot_collect_burn.toStringValue().showToast()
                    return
                }
            }
            if (!message?.signature.isNullOrEmpty()) {
                R.string.secure_msg_not_support_collection.toStringValue()
                    .showToast()
            } else {
                message?.let { item ->
                    collectionEmotion(Collections.singletonList(item), true, isGroup, mChatId)
                }
            }
        }
    }


    /**
     * 收藏消息
     *
     * @param messageList
     * @param isNeedUserInfo 是否附带消息及会话信息
     */
    private fun collectionEmotion(
        messageList: List<ChatMessage>,
        isNeedUserInfo: Boolean,
        isGroup: Boolean,
        toUserId: String,
        isShowSuccess: Boolean = true
    ) {
        // Runs in the view's lifecycle scope, so the request is cancelled with the view. A failure
        // shows the server message; a success, when isShowSuccess is set, shows the toast and
        // leaves multi-select.
        viewLifecycleOwner.lifecycleScope.launch {
            val param = collectionParam(messageList, isNeedUserInfo, isGroup, toUserId)
            chatViewModel.addCollect(param ?: "").let {
                if (it.failure) {
                    it.message?.showToast()
                }
                if (it.success || it.failure) {
                    if (it.success) {
                        if (isShowSuccess) {
                            R.string.collection_success.toStringValue().showToast()
                            moreSelectObserver.postValue(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * 生成收藏请求参数
     *
     * @param messageList
     * @param isNeedUserInfo 是否附带消息及会话信息
     */
    private fun collectionParam(
        messageList: List<ChatMessage>,
        isNeedUserInfo: Boolean,
        isGroup: Boolean,
        toUserId: String
    ): String? {
        // Builds one JSON object per message and returns them as a JSON array text through
        // List.toString. For example, two messages give "[{...}, {...}]" and an empty list gives
        // "[]".
        val result: MutableList<String> = ArrayList()
        for (message in messageList) {
            LogUtils.dTag("需要搜藏的message", message.toString())
            // With user info, message type 2 maps to 1, 6 to 2, 9 to 3, 3 to 4, 1 and 94 to 5, and
            // 82 to 7. Every other type maps to 6, and without user info the type is always 6.
            val type: Int = if (isNeedUserInfo) {
                when (message.type) {
                    2 -> {
                        1
                    }

                    6 -> {
                        2
                    }

                    9 -> {
                        3
                    }

                    3 -> {
                        4
                    }

                    1,
                    94 -> {
                        5
                    }

                    82 -> {
                        7
                    }

                    else -> {
                        6
                    }
                }
            } else {
                6
            }

            val jsonObject = JSONObject()
            jsonObject.put("type", type.toString())
            jsonObject.put("msg", message.content)
            // With user info, the message id and target are added: groups use the room jid, room
            // id and targetType 3, and single chats use the sender with targetType 4. Without it
            // only the content is added, again as url.
            if (isNeedUserInfo) {
                jsonObject.put("msgId", message.packetId)
                if (isGroup) {
                    jsonObject.put("roomJid", toUserId) // 群roomJid
                    jsonObject.put("targetId", mChatFriend?.roomId) // 群组id
                    jsonObject.put("targetType", 3)
                    jsonObject.put("toUserId", message.fromUserId)
                } else {
                    jsonObject.put("userId", message.fromUserId)
                    jsonObject.put("targetId", message.fromUserId)
                    jsonObject.put("targetType", 4)
                    jsonObject.put("toUserId", message.fromUserId)
                }
            } else {
                jsonObject.put("url", message.content)
            }
            val json = jsonObject.toString()
            result.add(json)
        }
        return result.toString()
    }

    /**
     * The message at this position in the shared list is deleted on the server, in the background,
     * and then marked expired locally. Only a successful local update removes it from the list and
     * republishes it; a position past the end only shows the failure toast.
     */
    override fun deleteMsg(position: Int, itemView: View) {
        val list = imViewModel.currentChatList
        if (position < list.size) {
            val message = list[position]
            deleteMsgByService(message.packetId, 1, isGroup)
            //本地直接删除
            val result = ChatMessageDao.getInstance().updateExpiredStatus(mUserId, mChatId, message.packetId)
            if (result) {
                list.removeAt(position)
                imViewModel.updateMsgList(list)
                R.string.delete_all_succ.toStringValue().showToast()
            } else {
                R.string.delete_failed.toStringValue().showToast()
            }
        } else {
            R.string.delete_failed.toStringValue().showToast()
        }

    }

    /**
     * Fires the server delete without waiting for it or checking its result; a null packetId is
     * sent as an empty string.
     */
    private fun deleteMsgByService(packetId: String?, deleteType: Int, isGroup: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            chatViewModel.deleteMsg(packetId ?: "", deleteType, isGroup)
        }
    }

    /**
     * Setting the value directly switches on multi-select at once through the moreSelectObserver
     * branch; the row and position are not used.
     */
    override fun multipleChoose(position: Int, itemView: View) {
        moreSelectObserver.value = true
    }

    /**
     * Withdraw asks the server to delete with type 2 and, on success, broadcasts a withdraw
     * notice. It then rewrites the row locally as a type 10 tip.
     */
    override fun withdrawMsg(msgId: String, position: Int, itemView: View) {
        val list = mChatAdapter?.items
        list?.let { chatList ->
            if (position < chatList.size) {
                val message = chatList.firstOrNull { item -> item.packetId == msgId }
                message?.let { mess ->
                    viewLifecycleOwner.lifecycleScope.launch {
                        chatViewModel.deleteMsg(mess.packetId, 2, isGroup).let {
                            if (it.failure) {
                                it.message?.showToast()
                            }
                            if (it.success) {
                                // The notice's content carries the withdrawn packetId, and it gets
                                // its own new packetId and send time. In groups the sender name is
                                // the room nickname when one is set.
                                val bean = MessageHelper.getWithDrawMsgBean(mUserId, mUserName, mChatId, mChatName)
                                if (isGroup && mChatFriend != null) {
                                    if (!mChatFriend?.roomMyNickName.isNullOrEmpty()) {
                                        bean.fromUserName = mChatFriend?.roomMyNickName
                                    }
                                }
                                bean.content = mess.packetId
                                bean.packetId = UUID.randomUUID().toString().replace("-", "")
                                bean.timeSend = TimeUtils.sk_time_current_time()
                                postMsgToChannel(bean)
                                // 本地进行修改、刷新
                                ChatMessageDao.getInstance()
                                    .updateMessageBack(
                                        mUserId,
                                        mChatFriend!!.userId,
                                        mess.packetId,
                                        R.string.you.toStringValue()
                                    )
                                // The stored message is updated through updateMessageBack with the
                                // localized "you". The in-memory row changes to type 10 with the
                                // "already withdrawn" text, so it shows as a tip at once.
                                mess.type = 10
                                mess.content = R.string.already_with_draw.toStringValue()

                                // The changed row is put into a copy of the adapter list at the
                                // same position, and the copy is published through the view model.
                                chatList.toMutableList().let { newList ->
                                    newList[position] = mess
                                    imViewModel.updateMsgList(newList)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun translateToText(position: Int, itemView: View) {
    }

    /**
     * Shows stored history first, then fetches roaming messages unless the chat is a device chat
     * (isDevice 1). Rooms also load room info for mutes and notices.
     */
    override fun initData() {
        super.initData()
        loadLocalHistory()
        if (mChatFriend?.isDevice != 1) {
            getNetMsg()
        }
        if (mChatFriend?.roomFlag == 1) {
            loadRoomInfo()
        }
    }

    /**
     * On success, stores the room and copies this member's talkTime into the friend's roomTalkTime
     * before updateInfo posts mute and notice events. Result code 100401 opens the lock dialog.
     */
    private fun loadRoomInfo() {
        viewLifecycleOwner.lifecycleScope.launch {
            chatViewModel.getRoomInfo(mChatFriend?.roomId ?: "").let {
                if (it.success || it.failure) {
                    if (it.success) {
                        roomInfo = it.data
                        // my own mute as the server has it now
                        it.data?.member?.let { me -> mChatFriend?.roomTalkTime = me.talkTime.toInt() }
                        updateInfo()
                    }
                    if (it.code == 100401) {
                        showLockDialog()
                    }
                }
            }
        }
    }


    /**
     * Its only action button pops this page off the stack.
     */
    private fun showLockDialog() {
        XPopup.Builder(requireContext())
            .asConfirm("", "该群因涉及违反相关条例，已经临时封停，暂不能使用", "", "确定", {
                findNavController().popBackStack()
            }, {

            }, true)
            .show()
    }

    /**
     * Always posts a type 2 mute event built from the room id and talkTime, banned when talkTime
     * is above 0, and then posts the first notice's text, or an empty string when there are no
     * notices.
     */
    private fun updateInfo() {
        roomInfo?.let {
            bannedObserver.postValue(
                EventBanned(2, it.id, it.talkTime, it.talkTime > 0)
            )
            // When the room has no global mute and this member's roomTalkTime is set, a type 1
            // event with that time is also posted. updateBanned then compares the time with the
            // clock.
            if (mChatFriend?.roomTalkTime != null && it.talkTime <= 0) {
                bannedObserver.postValue(
                    EventBanned(
                        1,
                        mChatFriend!!.roomId,
                        mChatFriend?.roomTalkTime!!.toLong(),
                        false
                    )
                )
            }
            if (!it.notices.isNullOrEmpty()) {
                noticeObserver.postValue(it.notices[0].text)
            } else noticeObserver.postValue("")
        }
    }

    /**
     * Reloads one page of stored messages for this chat into mChatMsg, drops expired ones and
     * hands the rest to updateMsg. addNetMessage calls it again after saving roaming messages.
     */
    private fun loadLocalHistory() {
        mUserName = UserDao.getInstance().getUserByUserId(mUserId).nickName
        mChatMsg.clear()
        //查询最后一条
        val last = ChatMessageDao.getInstance().getLastChatMessage(mUserId, mChatId, timeBound)
        // The bound sits one above the newest message's timeSend, for example 5000 gives 5001.
        // With no message, or a zero send time, it falls back to now.
        timeBound = if (last != null && last.timeSend != 0L) last.timeSend + 1 else TimeUtils.sk_time_current_time()
        // Asks for at most mPageSize messages below timeBound for this user and chat.
        val oneChatMessages = ChatMessageDao.getInstance().getOneGroupChatMessages(
            ArrayList(),
            mUserId,
            mChatId,
            timeBound,
            mPageSize
        )
        val currentTime = TimeUtils.sk_time_current_time()
        if (!oneChatMessages.isNullOrEmpty()) {
            oneChatMessages.forEach { message ->
                LogUtils.d("message.deleteTime==>${message.deleteTime}===》currentTime==》$currentTime")
                // deleteTime is in seconds, so it is compared with the clock divided by 1000.
                // Expired messages are deleted from the database and skipped, and messages whose
                // signature check failed are skipped too.
                if (message.deleteTime > 0 && message.deleteTime < currentTime / 1000) {
                    ChatMessageDao.getInstance()
                        .deleteSingleChatMessage(mUserId, mChatId, message.packetId)
                } else if (!message.isVerifySignatureFailed
                ) {
                    message.isGroup = isGroup
                    // Inserting each kept message at index 0 reverses the query order. For
                    // example, a result of [c, b, a] becomes [a, b, c].
                    mChatMsg.add(0, message)
                }
            }
            updateMsg()
        }
    }

    /**
     * Fetches roaming messages from start time "0". Single chats and rooms use different
     * endpoints, and only a non-empty success goes on to addNetMessage.
     */
    private fun getNetMsg() {
        val startTime = "0"
        //开始获取漫游消息
        viewLifecycleOwner.lifecycleScope.launch {
            val resource = if (mChatFriend?.roomFlag != 1) {
                chatViewModel.getNetMessage(mChatId, startTime)
            } else {
                chatViewModel.getRoomNetMessage(mChatId, startTime)
            }
            if (resource.success || resource.failure) {
                if (resource.success) {
                    if (resource.data.isNullOrEmpty()) {
                        LogUtils.d("roomNet==>success0")
                    } else {
                        LogUtils.d("roomNet==>success${resource.data?.size}")
                        addNetMessage(resource.data!!)
                    }

                }
                if (resource.failure) {
                    LogUtils.d("roomNet==>fail")
                }
            }

        }
    }

    /**
     * Converts each server record to a local message, marks it as sent, read and uploaded, and
     * saves it. It then reloads local history so the saved messages appear.
     */
    private fun addNetMessage(chatRecord: List<ChatRecord>) {
        val gson = Gson()
        for (record in chatRecord) {
            // Each record's message field is JSON for the im.msg ChatMessage class, and
            // toSkMessage turns it into the local entity for this user.
            val archived = gson.fromJson(
                record.message,
                com.chat.mimessage.im.msg.ChatMessage::class.java
            )
            val message = archived.toSkMessage(mUserId)
            if (!message.fromUserId.isNullOrEmpty()
                && message.fromUserId == mUserId
            ) {
                message.isMySend = true
            }
            message.readPersons = record.readCount
            message.isSendRead = true
            message.isUpload = true
            message.uploadSchedule = 100
            message.messageState = 1
            // A message without a packetId takes the record's messageId, or a new dash-free UUID
            // when that is empty too.
            if (message.packetId.isNullOrEmpty()) {
                message.packetId =
                    if (record.messageId.isNullOrEmpty()
                    ) UUID.randomUUID().toString().replace("-", "")
                    else record.messageId
            }
            message.seqNo = record.seqNo
            // A withdraw notice turns the withdrawn message into the tip, as when it arrives live.
            // Only types accepted by filterRoamingMessage are saved; the rest are dropped.
            val name = if (message.isMySend) R.string.you.toStringValue() else message.fromUserName
            if (message.type == 10 && ChatMessageDao.getInstance().findMsgById(mUserId, mChatId, message.content) != null) {
                ChatMessageDao.getInstance().updateMessageBack(mUserId, mChatId, message.content, name)
            } else if (MessageUtil.filterRoamingMessage(message.type, (mChatFriend?.roomFlag == 1))) {
                // a withdraw notice whose message is not held is the tip itself
                if (MessageUtil.isWithdrawNotice(message)) message.content = name + R.string.already_with_draw.toStringValue()
                ChatMessageDao.getInstance().saveRoamingChatMessage(
                    mUserId,
                    mChatId,
                    message,
                    mChatFriend?.roomFlag == 1
                )
            }
        }
        loadLocalHistory()
    }

    /**
     * Replaces this page's earlier copies in the shared list, appends the page, sorts by timeSend
     * and publishes the result. The adapter is also given the page directly and scrolled smoothly
     * to its last row.
     */
    private fun updateMsg() {
        if (mChatMsg.isNotEmpty()) {
            val listCurrent = imViewModel.currentChatList
            listCurrent.removeAll(mChatMsg) // a page loaded again replaces its earlier copy
            mChatMsg.forEach {
                listCurrent.add(it)
            }
            if (listCurrent.size > 1)//排序
                listCurrent.sortBy { it.timeSend }
            imViewModel.updateMsgList(listCurrent)
        }
        mChatAdapter?.submitList(mChatMsg)
        //滚动定位到最后一条
        if (mChatMsg.isNotEmpty()) {
            mBinding.ryChat.smoothScrollToPosition(mChatMsg.size - 1)
        }
    }

    /**
     * Clears the current chat id so the view model no longer treats this chat as open. It also
     * stops voice playback and unregisters the receiver that registerBroadcast set up.
     */
    override fun onDetach() {
        super.onDetach()
        imViewModel.mCurrentChatId = ""
        VoicePlayer.instance().stop()
        requireActivity().unregisterReceiver(mReceiver)
    }

    /**
     * Lazily looked-up bus channels for remark changes and upload progress; notifyToSendMsg posts
     * progress to chatMsgObserver.
     */
    val remarkObserver: LiveDataWrapper<EventUser> by lazy { LiveDataBus.getInstance().with<EventUser>("remark") }
    val chatMsgObserver: LiveDataWrapper<ChatMsgRateUpdate> by lazy { LiveDataBus.getInstance().with<ChatMsgRateUpdate>("chatMsgObserver") }

    /**
     * Types that get a long-press menu in showPop besides text type 1.
     */
    private val isFileTypes = listOf(9, 2, 3, 6)

    private val isNoTextTypes = listOf(8)

    /**
     * Types that go through UploadHelper before being posted, when the message is not yet marked
     * isUpload.
     */
    private val needUploadTypeList = listOf(3, 2, 6, 9, 4)

    /**
     * 发送消息
     * @param message 消息对象
     * @param index 消息位置
     */
    private fun notifyToSendMsg(
        message: ChatMessage,
        index: Int = -1,
        toUserId: String
    ) {
        // 单聊时判断是否是好友，不是的话，不发这条消息
        if (mChatFriend?.roomFlag != 1) {
            // In single chats a message is sent only when the friend status is 2 or 8; otherwise a
            // toast asks to add the friend first and nothing is saved.
            if (mChatFriend?.status != 2 && mChatFriend?.status != 8) {
                LogUtils.d("statue=" + mChatFriend?.status)
                "请先添加好友".showToast()
                return
            }
        }

        val privacySettings = PrivacySettingHelper.getPrivacySettings(requireContext())

        // fromId is "android" when the multiple-devices privacy setting is 1, and "chat"
        // otherwise.
        if (privacySettings.multipleDevices == 1) {
            message.fromId = "android"
        } else {
            message.fromId = "chat"
        }

        if (mChatFriend != null) {
            // In a device chat the friend's userId goes into toUserName and this user becomes
            // toUserId. Device chats skip the expiry calculation.
            if (mChatFriend!!.isDevice == 1) {
                message.toUserName = mChatFriend!!.userId
                message.toUserId = mUserId
            } else {
                // A timeout of 0 or less means no expiry (-1); otherwise days are turned into
                // seconds past now, as in the forward paths.
                if (mChatFriend!!.chatRecordTimeOut <= 0) {
                    message.deleteTime = -1
                } else {
                    // 计算阅后即焚时间
                    val deleteTime = mChatFriend!!.chatRecordTimeOut
                    message.deleteTime =
                        (TimeUtils.sk_time_current_time() / 1000 + deleteTime * 24 * 60.0 * 60L).toLong()
                }
            }
        }
        message.isDecrypted = true
        // A message that already has a resend count keeps it; otherwise the DAO fills one in for
        // its type.
        if (message.reSendCount <= 0) {
            message.reSendCount = ChatMessageDao.fillReCount(message.type)
        }
        // Forwarded messages already have a packetId and keep it; new ones get a dash-free UUID.
        // timeSend is always reset to now.
        if (message.packetId.isNullOrEmpty()) {
            message.packetId = UUID.randomUUID().toString().replace("-", "")
        }
        message.timeSend = TimeUtils.sk_time_current_time()
        // The message is saved before any upload, keyed by the toUserId argument, which callers
        // pass as the open chat.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(
            mUserId,toUserId, message
        )
        // Media and file messages are posted to the channel only from the upload success callback,
        // while progress goes to chatMsgObserver to redraw the row. All other messages are posted
        // at once.
        if (needUploadTypeList.contains(message.type) && !message.isUpload) {
            UploadHelper.uploadFile(viewLifecycleOwner, mUserId, message.toUserId, message, { _, _ ->
            }, { _, msg ->
                LogUtils.d("上传成功")
                postMsgToChannel(msg)

            }, { id, rate ->
                chatMsgObserver.postValue(ChatMsgRateUpdate(id, rate))

            }
            )
        } else {
            postMsgToChannel(message)
        }
        // The message is added to the page right away, so an uploading message shows its progress
        // in place.
        imViewModel.addMsgAndNotifyChatPage(message)
    }

    /**
     * Posts with channel code 8195 for rooms and 8193 otherwise. By default the choice follows
     * this chat's isGroup; forwards pass the target's room flag instead.
     */
    private fun postMsgToChannel(message: ChatMessage, isRoom: Boolean = this.isGroup) {
        ChannelTools.postChannel(
            if (isRoom) 8195 else 8193,
            message
        )
    }

    /**
     * Builds a plain text message to the open chat and sends it through notifyToSendMsg.
     */
    private fun goSendText(content: String) {
        notifyToSendMsg(MessageHelper.getTextMsgBean(mUserId, mUserName, mChatId, mChatName, content), toUserId = mChatId)
    }

    /**
     * Builds an image message from the local file; notifyToSendMsg uploads it before posting.
     */
    fun sendImage(filePath: String) {
        notifyToSendMsg(MessageHelper.getImageMsgBean(mUserId, mUserName, mChatId, mChatName, File(filePath)), toUserId = mChatId)
    }

    private fun goSendVoice(
        outFilePath: String,
        recordTime: Int,
        burnAfterReadingUserIdList: List<String>
    ) {
        // An empty recording path sends nothing.
        if (TextUtils.isEmpty(outFilePath)) {
            return
        }
        notifyToSendMsg(getVoiceMessage(outFilePath, recordTime, burnAfterReadingUserIdList, mChatId, mChatName), toUserId = mChatId)
    }

    /**
     * Builds a voice message whose content and filePath both hold the local path. fileSize is the
     * file length in bytes, timeLen is the recorded length, and objectId is the burn-after-reading
     * ids joined by commas.
     */
    private fun getVoiceMessage(file: String, len: Int, burnAfterReadingUserIdList: List<String>, id: String, name: String): ChatMessage {
        val fileLen = File(file).length()
        val chatMessage = ChatMessage()
        chatMessage.type = 3
        chatMessage.fromUserId = mUserId
        chatMessage.fromUserName = mUserName
        chatMessage.toUserId = id
        chatMessage.toUserName = name
        chatMessage.content = file
        chatMessage.filePath = file
        chatMessage.fileSize = fileLen.toInt()
        chatMessage.timeLen = len
        chatMessage.objectId = burnAfterReadingUserIdList.joinToString(",")
        chatMessage.setIsReadDel(0)
        return chatMessage
    }

    /**
     * Builds a video message from the local file; notifyToSendMsg uploads it before posting.
     */
    fun sendVideo(filePath: String) {
        notifyToSendMsg(MessageHelper.getVideoMsgBean(mUserId, mUserName, mChatId, mChatName, File(filePath)), toUserId = mChatId)
    }

    /** Each picked or taken picture or video goes out as its own message. */
    private fun sendMedias(medias: List<LocalMedia>) = medias.forEach {
        if (PictureMimeType.isHasVideo(it.mimeType)) sendVideo(it.realPath) else sendImage(it.realPath)
    }

    /**
     * A file is sent by name: image names go out as images and video names as videos. Any other
     * file becomes a file message.
     */
    fun sendFile(file: File) {
        if (FileUtils.isImageFile(file.name)) {
            sendImage(file.absolutePath)
        } else if (FileUtils.isVideoFile(file.name)) {
            sendVideo(file.absolutePath)
        } else
            notifyToSendMsg(MessageHelper.getFileMsgBean(mUserId, mUserName, mChatId, mChatName, file), toUserId = mChatId)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for REQUEST_CODE_SELECT_FILE is handled here. A picked document whose
        // path cannot be resolved shows a toast; everything else goes to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_SELECT_FILE -> {
                    val filePath = FileUtils.getPath(requireContext(), data?.data)
                    if (filePath.isNullOrEmpty()) {
                        "不支持的文件类型".showToast()
                        return
                    }
                    sendFile(File(filePath))
                }
                else -> {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
