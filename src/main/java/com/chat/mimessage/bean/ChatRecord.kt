package com.chat.mimessage.bean

/** A message kept by the server: message is the JSON of an im.msg.ChatMessage. */
data class ChatRecord(
    var message: String = "",
    var readCount: Int = 0,
    var messageId: String? = null,
    var seqNo: Long = 0L
)
