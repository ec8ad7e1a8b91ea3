package com.chat.mimessage.bean

/**
 * The login user's relation to the friend toUserId. offlineNoPushMsg 1 mutes the chat, an
 * openTopChatTime above 0 pins it, chatRecordTimeOut is in days (0 or -1: never).
 */
data class AttentionUser(
    var toUserId: String? = null,
    var toNickName: String? = null,
    var remarkName: String? = null,
    var offlineNoPushMsg: Int = 0,
    var openTopChatTime: Long = 0L,
    var chatRecordTimeOut: Double = 0.0
)
