/*
 * A Fragment for a group chat's admin settings: it shows a room's switches, expiry, name and
 * avatar, and sends each change to the server. toManagerPage packs the room and role into the
 * navigation bundle, and operateParams unpacks them into mRoom and mRole. The view draws first
 * from that copy, then redraws from a server reload. Switch and dialog changes all go through
 * updateSetting, which reloads or redraws depending on the result. Leaving the group deletes the
 * room on the server, clears its local rows and broadcasts, then pops the chat off the back stack.
 */
package com.chat.mimessage.ui.fragments.chat

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.LogUtils
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.broadcast.MsgBroadcast
import com.chat.mimessage.broadcast.MucgroupUpdateUtil
import com.chat.mimessage.databinding.FragmentGroupManagerBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.MsgRoamTaskDao
import com.chat.mimessage.db.dao.RoomMemberDao
import com.chat.mimessage.db.dao.UserAvatarDao
import com.chat.mimessage.helper.PictureHelper
import com.chat.mimessage.helper.UploadHelper
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.net.entity.Resource
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.PreferenceUtils
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.ChatViewModel
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.launch

class GroupManagerFragment : BaseFragment<FragmentGroupManagerBinding>() {

    companion object {
        private const val ROOM_KEY = "room"
        /**
         * Writes the room under ROOM_KEY and the role under "role", the same keys operateParams
         * reads; a missing role is read back as 0.
         */
        fun toManagerPage(controller: NavController, room: MucRoom, role: Int) {
            val bundle = Bundle()
            bundle.putSerializable(ROOM_KEY, room)
            bundle.putInt("role", role)
            controller.navigate(R.id.action_groupSettingFragment_to_groupManagerFragment, bundle)
        }
    }

    /**
     * Only role 1 makes the manager-list entry visible in updateUI; the value is also passed on to
     * ManagerListFragment.
     */
    var mRole = 0
    private val chatViewModel: ChatViewModel by activityViewModels()
    var mRoom: MucRoom? = null
    /**
     * Computed once, on first access, from the logged-in user id and mRoom's id (or "" if mRoom is
     * null then); later changes to mRoom do not recompute it.
     */
    val mFriend: Friend by lazy {
        val userId = UserSp.getInstance(requireContext()).getUserId("")
        FriendDao.getInstance().getMucFriendByRoomId(userId, mRoom?.id ?: "")
    }

    override fun getViewBinding(): FragmentGroupManagerBinding {
        return FragmentGroupManagerBinding.inflate(layoutInflater)
    }

    override fun operateParams() {
        super.operateParams()
        arguments?.apply {
            getSerializable(ROOM_KEY)?.let { mRoom = it as MucRoom }
            mRole = getInt("role", 0)
        }
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus, false, false)
        setToolBarStyle(
            mBinding.toolbar.toolbar,
            toStringValue(R.string.str_group_manager),
            true,
            null,
            false,
            R.color.transparent,
            false,
            R.drawable.ic_chat_more
        )

        // Draws the passed-in room at once so the screen is filled before loadData's server reply
        // arrives.
        mRoom?.let { updateUI(it) }
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    /**
     * Fetches the room by id in the view's lifecycle scope, so the call is cancelled with the
     * view. Only a successful result with data replaces mRoom and redraws; otherwise the earlier
     * values stay on screen.
     */
    private fun loadData() {
        mRoom?.apply {
            viewLifecycleOwner.lifecycleScope.launch {
                val result: Resource<MucRoom> = chatViewModel.getRoomInfo(id)
                if (result.success) {
                    result.data?.let {
                        mRoom = it
                        updateUI(it)
                    }
                }
            }
        }
    }

    private fun updateUI(mucRoom: MucRoom) {
        mBinding.stManager.visibility = if (mRole == 1) View.VISIBLE else View.GONE
        // The all-banned switch is on for any positive talkTime, matching the listener, which
        // writes a future timestamp to turn it on and "0" to turn it off.
        mBinding.sivAllBaned.setButtonChecked(mucRoom.talkTime > 0)
        mBinding.sivJoinIdentify.setButtonChecked(mucRoom.isNeedVerify == 1)
        mBinding.sivAllowUpload.setButtonChecked(mucRoom.allowUploadFile == 1)
        mBinding.sivAllEdit.setButtonChecked(mucRoom.allowModifyCard == 1)
        mBinding.sivShowLogcat.setButtonChecked(mucRoom.isAttritionNotice == 1)
        mBinding.sivAllowChat.setButtonChecked(mucRoom.allowSendCard == 1)
        mBinding.stMessageExpire.setRightContent(expireTime(mucRoom.chatRecordTimeOut))
        mBinding.stRoomName.setRightContent(mucRoom.name)
        ImageUtils.loadGroupAvatar(requireContext(), mFriend, mBinding.ivAvatar)
    }

    /**
     * Maps a stored expiry in days to its label by exact Double equality, so 0.04 shows one hour.
     * Both 0.0 and -1.0 show never, and any unlisted value, such as 365.0 or 14.0, falls through
     * to one year.
     */
    fun expireTime(outTime: Double): String {
        return when (outTime) {
            0.0, -1.0 -> toStringValue(R.string.never_no)
            0.04 -> toStringValue(R.string.one_hour)
            1.00 -> toStringValue(R.string.one_day)
            7.00 -> toStringValue(R.string.one_week)
            30.00 -> toStringValue(R.string.one_month)
            90.00 -> toStringValue(R.string.one_season)
            else -> toStringValue(R.string.one_year)
        }
    }

    /**
     * Sends one key and value for mRoom's id, or "" if there is no room. A result that is neither
     * success nor failure does nothing. On success, an expiry change updates only its label and
     * the local Friend; any other key triggers a full reload through initData.
     */
    private fun updateSetting(key: String, value: Any) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = chatViewModel.updateRoomSetting(mRoom?.id ?: "", key, value)
            if (result.success || result.failure) {
                if (result.success) {
                    if (key == "chatRecordTimeOut") {
                        // The cast holds because only showChooseExpireTime sends this key, with
                        // getOutTime's Double.
                        mBinding.stMessageExpire.setRightContent(expireTime(value as Double))
                        FriendDao.getInstance().updateChatRecordTimeOut(mRoom?.id, value)
                    } else {
                        // A rename is also written to the local Friend record and the room jid is
                        // posted on "friendNameUpDate", so other screens show the new name.
                        if (key == "roomName") {
                            FriendDao.getInstance().updateNickName(
                                UserSp.getInstance(requireContext()).getUserId(""),
                                mRoom?.id,
                                value as String
                            )
                            LiveDataBus.getInstance().with("friendNameUpDate")
                                .postValue(mRoom?.jid)
                            mBinding.stRoomName.setRightContent(value)
                        }
                        // Re-fetches the room so every switch shows the server's state after the
                        // change.
                        initData()
                    }
                } else {
                    // A refused setting shows why and puts the switches back as the room was read.
                    result.message?.showToast()
                    mRoom?.let { updateUI(it) }
                }
            }
        }
    }

    private fun showPhotoChoose() {
        // Position 0 opens the camera and 1 the album; the title is empty and no icons are given.
        XPopup.Builder(requireContext())
            .asBottomList(
                "",
                arrayOf("拍摄", "相册"),
                intArrayOf()
            ) { position, text ->
                when (position) {
                    0 -> {
                        showChooseCamara()
                    }

                    1 -> {
                        showChooseThumb()
                    }
                }
            }
            .show()
    }

    /**
     * Picks one image and uploads the first result's realPath against the room jid. An empty pick
     * is ignored. On success it saves a new update time for mFriend's userId and reloads the
     * avatar after a delay.
     */
    private fun showChooseThumb() {
        PictureHelper.openThumb(this, true, {
            if (it.isNotEmpty()) {
                LogUtils.d("准备上传头像" + it[0].realPath)
                UploadHelper.uploadFile2(
                    viewLifecycleOwner,
                    mRoom?.jid ?: "",
                    3, it[0].realPath, true, {
                        showToast("上传失败")
                    }, {
                        showToast("上传成功")
                        LogUtils.d("tt==>" + UserAvatarDao.getInstance().saveUpdateTime(mFriend.userId))
                        refreshAvatar()
                    })
            }
        }, {
            showToast("上传失败")
        })
    }

    private fun refreshAvatar() {
        // The 500 ms delay gives the saved update time and upload a moment before the group avatar
        // is loaded again.
        mBinding.ivAvatar.postDelayed({
            ImageUtils.loadGroupAvatar(requireContext(), mFriend, mBinding.ivAvatar)

        }, 500)
    }

    /**
     * Unlike the album path, a successful camera upload stores the local file path in preferences
     * under mFriend's userId and reloads the avatar at once, without saving an update time.
     */
    private fun showChooseCamara() {
        PictureHelper.openCamera(this, 0, true, {
            if (it.isNotEmpty()) {
                val path = it[0].realPath
                LogUtils.d("准备上传头像$path")
                UploadHelper.uploadFile2(
                    viewLifecycleOwner,
                    mRoom?.jid ?: "",
                    3,
                    path,
                    true,
                    {
                        showToast("上传失败")
                    },
                    {
                        showToast("上传成功")
                        PreferenceUtils.putString(requireContext(), mFriend.userId, path)
                        ImageUtils.loadGroupAvatar(requireContext(), mFriend, mBinding.ivAvatar)
                    }
                )
            }
        }, {
            showToast("上传失败")
        })
    }

    override fun initListener() {
        super.initListener()

        // 防止重复点击：点击间隔内的点击被忽略
        val stManager = mBinding.stManager
        stManager.setTriggerDelay(600)
        stManager.setOnClickListener {
            if (stManager.clickEnable()) {
                mRoom?.apply {
                    ManagerListFragment.toManagerListPage(findNavController(), this, mRole)
                }
            }
        }

        val stRoomAvatar = mBinding.stRoomAvatar
        stRoomAvatar.setTriggerDelay(600)
        stRoomAvatar.setOnClickListener {
            if (stRoomAvatar.clickEnable()) {
                mRoom?.apply {
                   showPhotoChoose()
                }
            }
        }

        val stBannedList = mBinding.stBannedList
        stBannedList.setTriggerDelay(600)
        stBannedList.setOnClickListener {
            if (stBannedList.clickEnable()) {
                mRoom?.apply {
                    BanedListFragment.toBannedListPage(findNavController(), this)
                }
            }
        }

        val stMessageExpire = mBinding.stMessageExpire
        stMessageExpire.setTriggerDelay(600)
        stMessageExpire.setOnClickListener {
            if (stMessageExpire.clickEnable()) {
                showChooseExpireTime()
            }
        }

        // Each switch listener returns early unless the button is pressed, so only a touch sends a
        // setting; state changes made while not pressed, as from updateUI, send nothing.
        mBinding.sivAllBaned.setSwitchListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setSwitchListener
            }
            // When on, the value is sk_time_current_time divided by 1000 plus 15*24*60*60 =
            // 1,296,000, sent as a String; off sends "0".
            updateSetting(
                "talkTime",
                if (isChecked) (TimeUtils.sk_time_current_time() / 1000 + 15 * 24 * 60 * 60).toString() else "0"
            )
        }

        mBinding.sivAllowUpload.setSwitchListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setSwitchListener
            }
            // This and the switches below send 1 for on and 0 for off, matching the == 1 checks in
            // updateUI.
            updateSetting("allowUploadFile", if (isChecked) 1 else 0)
        }

        mBinding.sivAllowChat.setSwitchListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setSwitchListener
            }
            updateSetting("allowSendCard", if (isChecked) 1 else 0)
        }

        mBinding.sivJoinIdentify.setSwitchListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setSwitchListener
            }
            updateSetting("isNeedVerify", if (isChecked) 1 else 0)
        }

        mBinding.sivAllEdit.setSwitchListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setSwitchListener
            }

            updateSetting("allowModifyCard", if (isChecked) 1 else 0)
        }

        mBinding.sivShowLogcat.setSwitchListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setSwitchListener
            }
            updateSetting("isAttritionNotice", if (isChecked) 1 else 0)
        }

        val btnQuite = mBinding.btnQuite
        btnQuite.setTriggerDelay(600)
        btnQuite.setOnClickListener {
            if (btnQuite.clickEnable()) {
                // Falls back to "" when there is no room, so the request still goes out.
                deleteRoom(mRoom?.id ?: "")
            }
        }

        val stRoomName = mBinding.stRoomName
        stRoomName.setTriggerDelay(600)
        stRoomName.setOnClickListener {
            if (stRoomName.clickEnable()) {
                showUpdateRoomName()
            }
        }

    }

    /**
     * Null or empty input only shows an error toast. A name of 33 or more characters is rejected,
     * while exactly 32 is sent as "roomName".
     */
    private fun showUpdateRoomName() {
        XPopup.Builder(requireContext())
            .asInputConfirm(
                "修改群名",
                "",
                "",
                "请输入群组名称"
            ) { name ->
                if (name == null || name.isEmpty()) {
                    showToast("群组名称输入有误")
                } else {
                    if (name.length > 32) {
                        showToast("群组名称不能超过32个字符")
                        return@asInputConfirm
                    }
                    updateSetting("roomName", name)
                }
            }.show()
    }

    /**
     * The labels follow the same order as expireTime. The chosen item's text, not its index, is
     * turned into days by getOutTime.
     */
    private fun showChooseExpireTime() {
        val data = arrayOf(
            toStringValue(R.string.never_no),
            toStringValue(R.string.one_hour),
            toStringValue(R.string.one_day),
            toStringValue(R.string.one_week),
            toStringValue(R.string.one_month),
            toStringValue(R.string.one_season),
            toStringValue(R.string.one_year)
        )
        XPopup.Builder(requireContext()).asCenterList(
            "",
            data,
            { index, text -> updateSetting("chatRecordTimeOut", getOutTime(text)) }
        ).show()
    }

    /**
     * Compares the label against the same string resources that built the list. Never maps to -1.0
     * and anything unmatched maps to 365.0, so expireTime(getOutTime(label)) shows the chosen
     * label again.
     */
    private fun getOutTime(text: String): Double {
        return when (text) {
            toStringValue(R.string.never_no) -> -1.0
            toStringValue(R.string.one_hour) -> 0.04
            toStringValue(R.string.one_day) -> 1.0
            toStringValue(R.string.one_week) -> 7.0
            toStringValue(R.string.one_month) -> 30.0
            toStringValue(R.string.one_season) -> 90.0
            else -> 365.0
        }
    }

    /**
     * On success, local data is cleared first, while the fragment is still attached for
     * requireContext, then the stack is popped. On failure only a present message is shown.
     */
    fun deleteRoom(roomId: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = chatViewModel.deleteRoom(roomId)
            if (result.success || result.failure) {
                if (result.success) {
                    //退室成功，清空保存的数据
                    deleteFriend()
                    // The true flag also removes chatFragment itself, not just the screens above
                    // it.
                    findNavController().popBackStack(R.id.chatFragment, true)
                } else {
                    result.message?.apply {
                        showToast(this)
                    }
                }
            }
        }
    }


    /**
     * 删除群聊相关数据
     */
    private fun deleteFriend() {
        // Requires mRoom to be set. Rows are keyed by the room's jid, the stored members by its id.
        val loginUserId =
            UserSp.getInstance(requireContext()).getUserId("")
        // 删除聊天记录
        FriendDao.getInstance().deleteFriend(loginUserId, mRoom!!.jid)
        // Messages and roam tasks are removed per logged-in user and room jid, the same pair used
        // for the Friend row.
        ChatMessageDao.getInstance().deleteMessageTable(loginUserId, mRoom!!.jid)
        // 删除群成员
        RoomMemberDao.getInstance().deleteRoomMemberTable(mRoom!!.id)
        MsgRoamTaskDao.getInstance()
            .deleteFriendMsgRoamTaskList(loginUserId, mRoom!!.jid)
        // 重置未读消息数量
        MsgBroadcast.broadcastMsgNumReset(requireContext())
        // 通知刷新界面
        MsgBroadcast.broadcastMsgUiUpdate(requireContext())

        // Sent after the unread reset and message UI broadcasts, so group screens refresh once the
        // local rows are gone.
        MucgroupUpdateUtil.broadcastUpdateUi(requireContext())
        // Leaving the chat on the core connection is the last step, after all local cleanup and
        // broadcasts.
        CoreManager.getInstance(requireContext()).exitMucChat(mRoom!!.jid)
    }
}
