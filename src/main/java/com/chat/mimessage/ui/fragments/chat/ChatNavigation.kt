package com.chat.mimessage.ui.fragments.chat

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.chat.mimessage.R
import com.chat.mimessage.cache.UserCache

/**
 * 聊天设置：单聊（roomId 为空）进入聊天设置，群聊进入群设置；参数为对方（或群 jid）和自己的 id。
 * A graph without the settings action leaves the tap doing nothing.
 */
fun NavController.navigateChatSetting(friendId: String, roomId: String?) {
    val action = if (roomId == null) R.id.action_to_chat_setting else R.id.action_to_group_setting
    if (graph.getAction(action) == null) return
    navigate(action, bundleOf("toUserId" to friendId, "userId" to UserCache.getUserId(context)))
}
