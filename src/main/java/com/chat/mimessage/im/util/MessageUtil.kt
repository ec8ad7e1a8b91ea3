package com.chat.mimessage.im.util

import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.utils.DateFormatUtil
import com.chat.mimessage.utils.TimeUtils
import java.util.UUID

object MessageUtil {

    /**
     * Whether a message fetched from the server is kept: chat content (types below 100), and in a
     * group also the room notice (905). Control messages are not.
     */
    fun filterRoamingMessage(type: Int, isGroup: Boolean): Boolean = type < 100 || (isGroup && type == 905)

    /** A type-10 message whose content is a packetId as the app makes them (32 hex digits) withdraws that message; other type-10 messages are tips. */
    fun isWithdrawNotice(message: ChatMessage) = message.type == 10 && message.content?.matches(Regex("[0-9a-f]{32}")) == true

    private fun tip(fromUserId: String?, toUserId: String?, text: String) = ChatMessage().apply {
        type = 10
        this.fromUserId = fromUserId
        this.toUserId = toUserId
        content = text
        packetId = UUID.randomUUID().toString().replace("-", "")
        timeSend = TimeUtils.sk_time_current_time()
    }

    /** Stores a tip with the text in the conversation toUserId. */
    fun generateTipMessage(ownerId: String?, toUserId: String?, text: String, isGroup: Boolean) {
        val message = tip(ownerId, toUserId, text)
        message.isGroup = isGroup
        ChatMessageDao.getInstance().saveNewSingleChatMessage(ownerId, toUserId, message)
    }

    /** The tip sent to toUserId when I (nickName) set my messages to expire after days (0 or -1: never). */
    fun generateMessageExpiredAutoDeleteTip(ownerId: String?, nickName: String, toUserId: String?, days: Double): ChatMessage {
        val context = BaseApplication.context!!
        val text = if (days > 0) context.getString(R.string.tip_set_msg_auto_delete, nickName, DateFormatUtil.timeStr(days))
        else context.getString(R.string.tip_set_msg_no_auto_delete, nickName)
        return tip(ownerId, toUserId, text).apply {
            fromUserName = nickName
            isMySend = true
        }
    }
}
