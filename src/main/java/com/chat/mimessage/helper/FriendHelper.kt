package com.chat.mimessage.helper

import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.MsgRoamTaskDao

/** The local side of friend changes. */
object FriendHelper {

    /** Removes the friend: its row, its messages and its pending message fetches. */
    fun removeAttentionOrFriend(ownerId: String?, friendId: String?) {
        FriendDao.getInstance().deleteFriend(ownerId, friendId)
        ChatMessageDao.getInstance().deleteMessageTable(ownerId, friendId)
        MsgRoamTaskDao.getInstance().deleteFriendMsgRoamTaskList(ownerId, friendId)
    }

    /** After a friend is added: the row is a friend (status 2) and its conversation says so. */
    fun addFriendExtraOperation(ownerId: String, friendId: String) {
        FriendDao.getInstance().updateFriendStatus(ownerId, friendId, 2)
        FriendDao.getInstance().updateLastChatMessage(
            ownerId, friendId, BaseApplication.context!!.getString(R.string.be_friendand_chat)
        )
    }

    /**
     * After a blacklist change. The blacklist state is the friend's status, which the caller has
     * already stored, so nothing else is kept locally.
     */
    fun addBlacklistExtraOperation(ownerId: String?, friendId: String?) {
    }
}
