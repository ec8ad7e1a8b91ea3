package com.chat.mimessage.helper

import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.NewFriendMessage
import java.io.File

/**
 * Builds the messages the user sends; the sending path gives them their packetId and time.
 */
object MessageHelper {

    private fun bean(fromId: String, fromName: String, toId: String, toName: String, type: Int) =
        ChatMessage().apply {
            this.type = type
            fromUserId = fromId
            fromUserName = fromName
            toUserId = toId
            toUserName = toName
            isMySend = true
        }

    private fun fileBean(fromId: String, fromName: String, toId: String, toName: String, type: Int, file: File) =
        bean(fromId, fromName, toId, toName, type).apply {
            content = file.absolutePath
            filePath = file.absolutePath
            fileSize = file.length().toInt()
        }

    fun getTextMsgBean(fromId: String, fromName: String, toId: String, toName: String, text: String) =
        bean(fromId, fromName, toId, toName, 1).apply { content = text }

    fun getImageMsgBean(fromId: String, fromName: String, toId: String, toName: String, file: File) =
        fileBean(fromId, fromName, toId, toName, 2, file)

    fun getVideoMsgBean(fromId: String, fromName: String, toId: String, toName: String, file: File) =
        fileBean(fromId, fromName, toId, toName, 6, file)

    fun getFileMsgBean(fromId: String, fromName: String, toId: String, toName: String, file: File) =
        fileBean(fromId, fromName, toId, toName, 9, file)

    /** The notice that a message was withdrawn; the caller puts the withdrawn packetId in content. */
    fun getWithDrawMsgBean(fromId: String, fromName: String, toId: String, toName: String) =
        bean(fromId, fromName, toId, toName, 10)

    /** A friend-system message (500 say hello, 508 direct add) from me to the user to. */
    fun getNewFriendWillMsgBean(me: User, to: User, content: String, type: Int): NewFriendMessage =
        NewFriendMessage.createWillSendMessage(me, type, content, Friend().apply {
            userId = to.userId
            nickName = to.nickName
        })

    /** Tells the friend to that I added (507) or removed (509) them on my blacklist. */
    fun getOperateBlackListMsgBean(me: User, toUserId: String, to: Friend, isAdd: Boolean): NewFriendMessage =
        NewFriendMessage.createWillSendMessage(me, if (isAdd) 507 else 509, null, to)

    /** Marks the conversation read, in the store and in the row shown. */
    fun clearUnReadNumByFriend(ownerId: String, friend: Friend) {
        FriendDao.getInstance().markUserMessageRead(ownerId, friend.userId)
        friend.unReadNum = 0
    }
}
