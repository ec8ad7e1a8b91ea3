/*
 * Holds relative endpoint paths for chat messages, rooms, notices, versions and emoji collections
 * as compile-time constants, so request code refers to each endpoint by name.
 */
package com.chat.mimessage.net.config

/**
 * desc : 接口工具
 */
object ChatApi {
    const val NET_MESSAGE = "message/chat_msgs"

    const val ROOM_NET_MESSAGE = "message/chat_muc_msgs"

    const val ALL_NOTICE = "notice/config"

    /**
     * Some paths here start with a slash and some do not, so each constant is used exactly as
     * written.
     */
    const val DELETE_MSG = "/message/deleteMsg"

    const val ROAM_MESSAGE = "message/getLastChatList"

    const val VERSION = "version/config/get/last"

    const val COLLECT_ADD = "/user/emoji/add"

    /**
     * Same path as CommonApi.COLLECT_CANCEL.
     */
    const val COLLECT_DELETE = "/user/emoji/delete"

    const val CONTRACT_UPDATE = "friends/update/OfflineNoPushMsg"//好友消息免打扰

    const val CONTRACT_ROOM_UPDATE = "room/member/setOfflineNoPushMsg"//群聊消息免打扰

    const val ROOM_LIST = "/room/list"
    /**
     * Same path as CommonApi.GET_USER_ROOMS.
     */
    const val ROOM_LIST_JOINED= "/room/list/his"
    const val ROOM_CREATE = "/room/add"
    const val GET_ROOM = "/room/getRoom"
    const val ROOM_INFO_GET = "/room/get"
    /**
     * Same path as CONTRACT_ROOM_UPDATE, so both names reach one endpoint.
     */
    const val ROOM_TOP_NOTIFICATION = "/room/member/setOfflineNoPushMsg"

    const val ROOM_HISTORY_CLEAR = "/room/member/setBeginMsgTime"

    const val ROOM_MANAGER_LIST = "/room/getRoomByJid"//群管理列表

    const val ROOM_BE_BANED_LIST = "/room/member/forbidden"//群禁言列表


    const val ROOM_DELETE  = "/room/delete"

    const val ROOM_ADD_MANAGER = "/room/set/admin"//设置管理员

    const val ROOM_UPDATE = "/room/update"

    const val ROOM_FILE  = "room/share/find"
    const val ROOM_FILE_UPLOAD  = "room/add/share"

    const val ROOM_ADD_MEMBER = "/room/member/update"

    const val INVITE_TO_ROOM = "/room/inviteJoinRoom"

    const val ROOM_DELETE_MEMBER = "/room/member/delete"
}
