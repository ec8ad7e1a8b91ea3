/*
 * Renders a new-device-login notice: the content is parsed as a TeamTip with Gson, and only type
 * 982 writes text into tv_content.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.content.Context
import android.view.ViewGroup
import com.chat.mimessage.R
import com.chat.mimessage.bean.TeamTip
import com.chat.mimessage.im.entity.ChatMessage
import com.google.gson.Gson

class ChatNewLoginHolder(resId: Int, parent: ViewGroup) : BaseChatHolder(resId, parent) {

    fun bindData(
        context: Context,
        isMine: Boolean,
        holder: BaseChatHolder,
        position: Int,
        item: ChatMessage?
    ) {
        item?.let {
            val bean = Gson().fromJson(it.content, TeamTip::class.java)
            if (item.type == 982) {
                val newDeviceLoginContent= context.getString(R.string.new_device_login_content)
                // new_device_login_content serves as the format pattern, and the TeamTip nickName
                // fills its placeholder.
                val format = String.format(newDeviceLoginContent,bean.nickName)
                holder.setText(R.id.tv_content,format)
            }
        }

    }
}
