package com.chat.mimessage.bean

/** The reply to an add-friend request: type 1 or 3 request sent, 2 or 4 now friends. */
data class AddAttentionResult(var type: Int = 0)
