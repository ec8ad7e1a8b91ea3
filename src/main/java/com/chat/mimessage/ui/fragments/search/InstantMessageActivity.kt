/*
 * Lets the user forward one stored message to another chat. initView reads the source conversation
 * id and message id from the intent, lists recent conversations filtered by the search box, and
 * hands a tapped entry to forward. The other button passes both ids to SelectNewContactActivity
 * and closes this screen. forward rewrites the found message into a new outgoing one for the
 * target, saves it under the target conversation and posts it on a channel chosen by whether the
 * target is a room.
 */
package com.chat.mimessage.ui.fragments.search

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.chat.mimessage.R
import com.chat.mimessage.adapter.MConfirmAdapter
import com.chat.mimessage.base.BaseActivity
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.ActivityMessageinstantBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.safeClick
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import java.util.UUID

/**
 * 转发：点一个最近的聊天，或在"选择联系人"里选好友，就把消息（会话 "fromUserId" 中的 "messageId"）发过去
 */
class InstantMessageActivity : BaseActivity<ActivityMessageinstantBinding>() {

    override fun getViewBinding(): ActivityMessageinstantBinding = ActivityMessageinstantBinding.inflate(layoutInflater)

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus, isDark = true)
        // A missing extra becomes an empty string, so nothing fails here and forward receives the
        // empty id as is.
        val fromUserId = intent.getStringExtra("fromUserId") ?: ""
        val messageId = intent.getStringExtra("messageId") ?: ""
        mBinding.toolbar.llBack.visibility = View.VISIBLE
        mBinding.toolbar.llBack.safeClick { finish() }
        mBinding.toolbar.tvPageTitle.text = R.string.str_pop_forward.toStringValue()
        val recent = FriendDao.getInstance().getNearlyFriendMsg(UserCache.getUserId(this), false)
        // Clicks index into adapter.friends, so the filter must replace that list and call
        // notifyDataSetChanged together; recent stays the unfiltered source for every search.
        val adapter = MConfirmAdapter(recent)
        mBinding.lvRecentlyMessage.adapter = adapter
        // typing keeps the recent chats whose name holds the text; an empty box shows them all
        mBinding.shSearch.doAfterTextChanged { text ->
            adapter.friends = recent.filter { it.showName.orEmpty().contains(text.toString(), ignoreCase = true) }
            adapter.notifyDataSetChanged()
        }
        mBinding.lvRecentlyMessage.setOnItemClickListener { _, _, position, _ ->
            forward(this, fromUserId, messageId, adapter.friends[position])
            "发送成功".showToast()
            finish()
        }
        mBinding.tvCreateNewmessage.safeClick {
            // Both ids go on so the contact picker can forward the same message; finishing here
            // leaves the picker in this screen's place.
            startActivity(Intent(this, SelectNewContactActivity::class.java)
                .putExtra("fromUserId", fromUserId).putExtra("messageId", messageId))
            finish()
        }
    }

    companion object {
        /**
         * Sends my copy of the message to the target chat (a friend, or a room by its jid): a new
         * message with its own id and time, and the target's own expiry.
         */
        fun forward(context: Context, fromUserId: String, messageId: String, target: Friend): ChatMessage? {
            val me = UserCache.getUserId(context)
            // The lookup is in my own store under the source conversation; null ends the forward
            // with nothing saved or posted.
            val message = ChatMessageDao.getInstance().findMsgById(me, fromUserId, messageId) ?: return null
            // The found object itself is rewritten in place and becomes the outgoing message.
            message.apply {
                this.fromUserId = me
                fromUserName = UserDao.getInstance().getUserByUserId(me)?.nickName
                toUserId = target.userId
                // roomFlag 1 marks a room; the same test picks the channel number below.
                isGroup = target.roomFlag == 1
                isMySend = true
                isUpload = true
                messageState = 0
                // A fresh 32-character hex id (a random UUID without its dashes), so the copy has
                // a different id from the original.
                packetId = UUID.randomUUID().toString().replace("-", "")
                timeSend = TimeUtils.sk_time_current_time()
                val timeOut = target.chatRecordTimeOut
                // deleteTime is in seconds: with timeSend 1000000 ms and a 7-day expiry it is 1000
                // + 7 × 86400 = 605800; 0 and -1 both give -1, no expiry.
                deleteTime = if (timeOut != 0.0 && timeOut != -1.0) (timeSend / 1000 + timeOut * 24 * 60 * 60).toLong() else -1
                fromId = null
                toId = null
            }
            // Stored under the target's conversation first, then posted on channel 8195 for a room
            // or 8193 otherwise.
            ChatMessageDao.getInstance().saveNewSingleChatMessage(me, target.userId, message)
            ChannelTools.postChannel(if (target.roomFlag == 1) 8195 else 8193, message)
            return message
        }
    }
}
