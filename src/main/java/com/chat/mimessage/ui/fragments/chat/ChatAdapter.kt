/*
 * Binds a list of chat messages to row holders chosen by message type and by whether the current
 * user sent the message. getItemViewType packs both into one int, and onCreateViewHolder unpacks
 * it to pick a holder class and a left or right layout. onBindViewHolder runs the common setData
 * first and then each holder's own bindData.
 */
package com.chat.mimessage.ui.fragments.chat

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.R
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.ui.fragments.chat.holder.BaseChatHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatCardHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatHistoryHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatImageHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatNewLoginHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatReplyHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatRoomNoticeHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatSystemHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatTextLeftHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatTextRightHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatVideoHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatVoiceHolder

/**
 * 聊天消息列表：每种消息类型一种行（自己发的在右，别人发的在左），系统提示居中。
 * The view type is the row kind times two, plus one for my own messages.
 */
class ChatAdapter(data: ArrayList<ChatMessage>, private val userId: String, private val isGroup: Boolean) :
    BaseQuickAdapter<ChatMessage, BaseChatHolder>(data) {

    /** 多选模式：每行显示勾选框 */
    var isMoreSelect = false

    /**
     * For example, a voice message (type 3, kind 2) sent by userId gives 2 * 2 + 1 = 5; from
     * anyone else it gives 4.
     */
    override fun getItemViewType(position: Int, list: List<ChatMessage>): Int {
        val item = list[position]
        return kindOf(item.type) * 2 + if (item.fromUserId == userId) 1 else 0
    }

    /**
     * A null item or a null packetId hashes to 0 through Kotlin's null-safe hashCode.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.packetId.hashCode().toLong()

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseChatHolder {
        // Odd view types are the user's own: 5 % 2 is 1 and 5 / 2 is 2, so view type 5 builds a
        // right-side ChatVoiceHolder.
        val mine = viewType % 2 == 1
        // Picks the left or right layout for the kinds that have both.
        fun row(left: Int, right: Int) = if (mine) right else left
        return when (viewType / 2) {
            REPLY -> ChatReplyHolder(row(R.layout.item_chat_left_reply, R.layout.item_chat_right_reply), parent, mine)
            VOICE -> ChatVoiceHolder(row(R.layout.item_chat_left_voice, R.layout.item_chat_right_voice), parent, mine)
            IMAGE -> ChatImageHolder(row(R.layout.item_chat_left_image, R.layout.item_chat_right_image), parent, mine)
            VIDEO -> ChatVideoHolder(row(R.layout.item_chat_left_video, R.layout.item_chat_right_video), parent, mine)
            CARD -> ChatCardHolder(row(R.layout.item_chat_left_card, R.layout.item_chat_right_card), parent, mine)
            HISTORY -> ChatHistoryHolder(row(R.layout.item_chat_left_history, R.layout.item_chat_right_history), parent, mine)
            // Notice rows choose their layout by side, but their holder is not told which side it
            // is on.
            NOTICE -> ChatRoomNoticeHolder(row(R.layout.item_chat_left_notice, R.layout.item_chat_right_notice), parent)
            // System and new-login rows share one layout whoever sent them.
            SYSTEM -> ChatSystemHolder(R.layout.item_chat_system, parent)
            NEW_LOGIN -> ChatNewLoginHolder(R.layout.item_chat_system, parent)
            else -> if (mine) ChatTextRightHolder(R.layout.item_chat_right_text, parent)
            else ChatTextLeftHolder(R.layout.item_chat_left_text, parent)
        }
    }

    override fun onBindViewHolder(holder: BaseChatHolder, position: Int, item: ChatMessage?) {
        // The multi-select flag is read only at bind time, so toggling isMoreSelect changes rows
        // only when they are rebound.
        holder.setData(context, holder, position, item, isMoreSelect)
        // Recomputed from the item rather than from the view type. A null item is never mine,
        // since userId is not null.
        val mine = item?.fromUserId == userId
        // Text and system holders get only setData, and the image holder skips bindData for a null
        // item.
        when (holder) {
            is ChatReplyHolder -> holder.bindData(context, mine, holder, position, item)
            is ChatVoiceHolder -> holder.bindData(context, mine, holder, position, item)
            is ChatImageHolder -> if (item != null) holder.bindData(context, mine, holder, position, item)
            is ChatVideoHolder -> holder.bindData(context, mine, holder, position, item)
            is ChatCardHolder -> holder.bindData(context, mine, holder, position, item)
            is ChatHistoryHolder -> holder.bindData(context, mine, holder, position, item)
            is ChatRoomNoticeHolder -> holder.bindData(context, mine, holder, position, item)
            is ChatNewLoginHolder -> holder.bindData(context, mine, holder, position, item)
        }
    }

    companion object {
        /**
         * Kinds run consecutively from 0, so kind * 2 plus the side bit gives each kind and side
         * its own small view type.
         */
        private const val TEXT = 0
        private const val REPLY = 1
        private const val VOICE = 2
        private const val IMAGE = 3
        private const val VIDEO = 4
        private const val CARD = 5
        private const val HISTORY = 6
        private const val NOTICE = 7
        private const val SYSTEM = 8
        private const val NEW_LOGIN = 9

        /** The row kind of a message type: text for 1 and any type without a row of its own. */
        fun kindOf(type: Int) = when (type) {
            94 -> REPLY
            3 -> VOICE
            2 -> IMAGE
            6 -> VIDEO
            // Three message types share the card row, among them 45, the type
            // InviteJoinRoomFragment handles.
            8, 9, 45 -> CARD
            85 -> HISTORY
            905 -> NOTICE
            10 -> SYSTEM
            982 -> NEW_LOGIN
            else -> TEXT
        }
    }
}
