package com.chat.mimessage.utils

import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.im.entity.ChatMessage

/**
 * 消息的文字形式（合并转发的预览行）
 */
object StringUtils {

    /** "name: preview" when withName, else the preview alone. */
    fun getMessageContent(msg: ChatMessage, withName: Boolean): String? {
        val preview = msg.getSimpleContent(BaseApplication.context!!)
        return if (withName) "${msg.fromUserName ?: ""}: $preview" else preview
    }

    /** Line breaks and tabs become spaces, so the text fits on one line. */
    fun replaceSpecialChar(s: String?): String? = s?.replace(Regex("[\\r\\n\\t]+"), " ")
}
