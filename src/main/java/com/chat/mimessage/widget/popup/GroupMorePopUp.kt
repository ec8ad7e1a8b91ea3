/*
 * Builds a group settings popup whose rows forward user actions to one GroupMoreListener,
 * registered through addListener. bindData fills the group name, member count and the two switch
 * states from a MucRoomMember. The switches report user toggles without closing the popup. The
 * name, clear-history, report and quit rows call the listener and then dismiss. With no listener
 * set, the action rows only dismiss and toggles go nowhere.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.LayoutInflater
import com.chat.mimessage.R
import com.chat.mimessage.databinding.DialogGroupMoreBinding
import com.chat.mimessage.im.entity.MucRoomMember
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.toStringValueFormat

class GroupMorePopUp(context: Context) : BaseAppPopUp<DialogGroupMoreBinding>(context) {

    override fun getViewBinding(): DialogGroupMoreBinding {
        return DialogGroupMoreBinding.inflate(LayoutInflater.from(context))
    }


    override fun initListener() {
        super.initListener()
        mBinding.sivNotification.setSwitchListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setSwitchListener
            listener?.changeNotification(isChecked)
        }
        mBinding.sivAddToTop.setSwitchListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setSwitchListener
            listener?.changeTop(isChecked)
        }
        mBinding.stGroupName.setTriggerDelay(600L)
        mBinding.stGroupName.setOnClickListener {
            if (mBinding.stGroupName.clickEnable()) {
                // The listener is called before dismiss, so its handler runs while the popup is
                // still showing.
                listener?.groupName()
                dismiss()
            }
        }
        mBinding.stClearHistory.setTriggerDelay(600L)
        mBinding.stClearHistory.setOnClickListener {
            if (mBinding.stClearHistory.clickEnable()) {
                listener?.clearHistory()
                dismiss()
            }
        }
        mBinding.stReport.setTriggerDelay(600L)
        mBinding.stReport.setOnClickListener {
            if (mBinding.stReport.clickEnable()) {
                listener?.report()
                dismiss()
            }
        }
        mBinding.btnQuite.setTriggerDelay(600L)
        mBinding.btnQuite.setOnClickListener {
            if (mBinding.btnQuite.clickEnable()) {
                listener?.quitGroup()
                dismiss()
            }
        }
        mBinding.ivCancel.setTriggerDelay(600L)
        mBinding.ivCancel.setOnClickListener {
            if (mBinding.ivCancel.clickEnable()) {
                dismiss()
            }
        }
    }

    /**
     * Notification is checked for any non-zero offlineNoPushMsg (1 gives on, 0 gives off).
     * Pin-to-top is checked only when openTopChatTime is above zero, so 0 or a negative value
     * leaves it off.
     */
    private fun updateUI(room: MucRoomMember, roomSize: Int, roomName: String) {
        //群组名
        mBinding.tvGroupName.text = roomName
        //群人数
        mBinding.tvGroupNum.text = R.string.str_format_group_people_num.toStringValueFormat(roomSize)
        //群消息通知
        mBinding.sivNotification.setButtonChecked(!(room.offlineNoPushMsg == 0))
        //添加顶部
        mBinding.sivAddToTop.setButtonChecked(room.openTopChatTime > 0)
    }

    fun bindData(room: MucRoomMember, roomSize: Int, roomName: String) {
        updateUI(room, roomSize, roomName)
    }


    private var listener: GroupMoreListener? = null


    fun addListener(groupMoreListener: GroupMoreListener) {
        this.listener = groupMoreListener
    }

    interface GroupMoreListener {
        fun changeNotification(isCheck: Boolean)
        fun changeTop(isCheck: Boolean)
        fun groupName()
        fun clearHistory()
        fun report()
        fun quitGroup()
    }
}
