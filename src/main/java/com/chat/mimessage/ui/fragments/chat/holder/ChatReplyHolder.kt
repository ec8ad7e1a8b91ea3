/*
 * Binds the reply preview of a chat row, writing the reply label and the quoted message's short
 * content into tv_replay.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.content.Context
import android.view.ViewGroup
import com.chat.mimessage.R
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.utils.toStringValue

class ChatReplyHolder(resId: Int, parent: ViewGroup, private var isMySend: Boolean) :
    BaseChatHolder(resId, parent) {
    fun bindData(context: Context, isMine: Boolean, holder: BaseChatHolder, position: Int, item: ChatMessage?) {
        // With a null item or an empty objectId, tv_replay is not written at all and keeps its
        // earlier text.
        if (!item?.objectId.isNullOrEmpty()) {
            val msg = ChatMessage(item?.objectId?:"")
            holder.setText(R.id.tv_replay, "${toStringValue(R.string.str_pop_reply)}:${msg.getSimpleContent(context)}")
        }
    }
}
