/*
 * Binds a room notice row by copying the message content into tv_notice; a null message leaves the
 * view unchanged.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.content.Context
import android.view.ViewGroup
import com.chat.mimessage.R
import com.chat.mimessage.im.entity.ChatMessage

class ChatRoomNoticeHolder(resId: Int, parent: ViewGroup) :
    BaseChatHolder(resId,  parent){
    fun bindData(context: Context, isMine: Boolean, holder: BaseChatHolder, position: Int, item: ChatMessage?) {
        item?.let {
            holder.setText(R.id.tv_notice, item.content)
        }
    }
}
