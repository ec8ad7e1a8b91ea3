package com.chat.mimessage.ui.fragments.search

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.showToast
import java.util.UUID

/**
 * 转发：列出好友和群组，点一个就把消息（extras fromUserId 会话中的 messageId）发给它
 */
class InstantMessageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "选择转发对象"
        val me = UserCache.getUserId(this)
        val targets = FriendDao.getInstance().getAllFriends(me) + FriendDao.getInstance().getAllRooms(me)
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, targets.map { it.showName })
        list.setOnItemClickListener { _, _, position, _ ->
            val target = targets[position]
            val message = ChatMessageDao.getInstance()
                .findMsgById(me, intent.getStringExtra("fromUserId"), intent.getStringExtra("messageId"))
            if (message != null) {
                message.fromUserId = me
                message.fromUserName = UserDao.getInstance().getUserByUserId(me)?.nickName
                message.toUserId = target.userId
                message.isMySend = true
                message.isUpload = true
                message.messageState = 0
                message.packetId = UUID.randomUUID().toString().replace("-", "")
                message.timeSend = TimeUtils.sk_time_current_time()
                ChatMessageDao.getInstance().saveNewSingleChatMessage(me, target.userId, message)
                ChannelTools.postChannel(if (target.roomFlag == 1) 8195 else 8193, message)
                "发送成功".showToast()
            }
            finish()
        }
        setContentView(list)
    }
}
