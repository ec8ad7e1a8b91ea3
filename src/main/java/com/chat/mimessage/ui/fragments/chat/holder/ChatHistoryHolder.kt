/*
 * Shows a chat-history bundle with objectId as the title and up to three preview lines from
 * content. content holds a JSON array of strings, and each string is turned into a ChatMessage
 * through its String constructor. Entries beyond the third are ignored.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.chat.mimessage.R
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.utils.HtmlUtils
import com.chat.mimessage.utils.StringUtils

/**
 * 聊天记录holder
 */
class ChatHistoryHolder(resId: Int, parent: ViewGroup, isMine: Boolean) :
    BaseChatHolder(resId, parent) {

    fun bindData(
        context: Context,
        isMine: Boolean,
        holder: BaseChatHolder,
        position: Int,
        item: ChatMessage?
    ) {
        val tvHistoryTitle = holder.getView<TextView>(R.id.tv_history_title)
        val chatHistoryTv1 = holder.getView<TextView>(R.id.chat_history_tv1)
        val chatHistoryTv2 = holder.getView<TextView>(R.id.chat_history_tv2)
        val chatHistoryTv3 = holder.getView<TextView>(R.id.chat_history_tv3)
        if (item != null) {
            tvHistoryTitle.text = item.objectId
            // Any exception while parsing or filling is caught and dropped, and the text views
            // keep what they showed before.
            try {
                val datas = JSON.parseArray(item.content, String::class.java)
                for (i in 0..2) {
                    // With fewer than three entries, the remaining text views are hidden.
                    if (i < datas.size) {
                        val chatMessage = ChatMessage(datas[i])
                        if (i == 0) {
                            fillChatText(chatHistoryTv1, chatMessage)
                        }
                        if (i == 1) {
                            fillChatText(chatHistoryTv2, chatMessage)
                        }
                        if (i == 2) {
                            fillChatText(chatHistoryTv3, chatMessage)
                        }
                    } else listOf(chatHistoryTv1, chatHistoryTv2, chatHistoryTv3)[i].visibility = View.GONE
                }
            } catch (e: Exception) {
            }
        }
    }

    fun fillChatText(textView: TextView, chatMessage: ChatMessage) {
        // Each preview takes the message's content from getMessageContent, runs it through
        // replaceSpecialChar and then through transform200SpanString. Setting the view visible
        // undoes a GONE left by an earlier bind of a shorter history.
        var span = HtmlUtils.transform200SpanString(
            StringUtils.replaceSpecialChar(
                StringUtils.getMessageContent(chatMessage, true)
            ), true
        )
        textView.visibility = View.VISIBLE
        textView.text = span
    }

}
