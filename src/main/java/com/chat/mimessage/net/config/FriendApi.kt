/*
 * Lists endpoint paths for searching, following, updating and deleting contacts, remarks, the
 * blacklist, reports, account cancellation and clearing a single chat's history.
 */
package com.chat.mimessage.net.config

/**
 * desc : 好友相关接口
 */
object FriendApi {
    //好友接口
    const val SEARCH_FRIEND = "/friends/page"//按昵称查询我的联系人
    const val SEARCH_USER_ADD_FRIEND = "/nearby/user"//加好友查询
    const val ADD_FRIEND = "/friends/attention/add"//添加关注
    const val UPDATE_FRIEND = "/friends/update"//修改关注对象
    const val DELETE_FRIEND = "/friends/delete"//删除关注
    const val AGREE_FRIEND = "/friends/add"//同意关注
    const val CONTACT_LIST = "/friends/attention/list"//关注列表
    const val RECENTLY_FRIEND = "/friends/newFriend/list"//最近关注未关注用户显示
    const val FRIEND_INFO = "/friends/get"//获取好友信息
    /**
     * The one path in this object written without a leading slash.
     */
    const val ADD_REMARK = "friends/remark"//备注
    const val BLACK_LIST_FRIEND = "/friends/blacklist"//黑名单

    const val ADD_BLACK_FRIEND = "/friends/blacklist/add"//黑名单添加

    const val DELETE_ACCOUNT = "/account/cancellation"//注销账号

    /**
     * Same endpoint as ChatApi.CONTRACT_UPDATE apart from the leading slash.
     */
    const val FRIEND_TOP_NOTIFICATION = "/friends/update/OfflineNoPushMsg"//联系人消息免打扰

    const val DELETE_BLACK_FRIEND = "/friends/blacklist/delete"//黑名单移除

    const val REPORT_LIST = "/reportType"//举报列表


    const val REPORT = "/user/report"//举报

    const val CLEAR_HISTORY_SINGLE = "/message/emptyMyMsg"//清除好友聊天内容
}
