/*
 * Declares the Retrofit HTTP API for one-to-one and group chat: conversation lists, message
 * history, notices, app version checks, collected emoji, and group creation, settings, members,
 * files and admins. Every method is a GET that sends its arguments as query parameters from one
 * map. Each returns an unstarted Call wrapping a BaseData envelope, so nothing reaches the network
 * until the caller executes or enqueues it.
 */
package com.chat.mimessage.net.service

import com.chat.mimessage.bean.AllStationsNotice
import com.chat.mimessage.bean.AppUpgradeBean
import com.chat.mimessage.bean.BaseData
import com.chat.mimessage.bean.ChatRecord
import com.chat.mimessage.bean.FileBean
import com.chat.mimessage.bean.InviteResult
import com.chat.mimessage.bean.LastChatHistoryList
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.im.entity.MucRoomMember
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Without this, Kotlin would expose Map<String, Any> to Java with a wildcard value type, and
 * Retrofit rejects parameter types containing wildcards when it builds the interface; this keeps
 * every QueryMap parameter a plain parameterized Map.
 */
@JvmSuppressWildcards
interface ChatService {

    @GET("message/getLastChatList")
    fun getConRoamMessage(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<MutableList<LastChatHistoryList>>>

    /**
     * A path starting with a slash resolves against the host root and drops any path in the base
     * URL, while a path without one, like the same endpoint in roomTop, is appended to the base
     * URL's path; the two reach the same URL only when the base URL has no path.
     */
    @GET("/room/member/setOfflineNoPushMsg")
    fun updateTopOrNotification(@QueryMap requestBody: Map<String, Any>): Call<BaseData<Any>>

    @GET("message/chat_msgs")
    fun getNetMessage(@QueryMap allMessageRequest: Map<String, Any?>): Call<BaseData<MutableList<ChatRecord>>>

    @GET("notice/config")
    fun getAllNotice(@QueryMap body: Map<String, Any>): Call<BaseData<AllStationsNotice>>

    @GET("/message/deleteMsg")
    fun deleteOrBackMsg(@QueryMap body: Map<String, Any>): Call<BaseData<Any>>

    @GET("version/config/get/last")
    fun getVersion(@QueryMap body: Map<String, Any>): Call<BaseData<AppUpgradeBean>>

    @GET("/room/add")
    fun createRoom(@QueryMap body: Map<String, Any>): Call<BaseData<MucRoom>>

    @GET("/room/list/his")
    fun getMyRoomList(@QueryMap body: Map<String, Any>): Call<BaseData<MutableList<MucRoom>>>

    @GET("/room/get")
    fun getRoomInfo(@QueryMap roomId: Map<String, Any>): Call<BaseData<MucRoom>>

    @GET("message/chat_muc_msgs")
    fun getRoomNetMessage(@QueryMap body: Map<String, Any>): Call<BaseData<MutableList<ChatRecord>>>

    @GET("/room/update")
    fun updateRoomSetting(@QueryMap roomBean: Map<String, Any>): Call<BaseData<Any>>

    @GET("/room/member/delete")
    fun deleteRoomMember(@QueryMap memberList: Map<String, Any>): Call<BaseData<InviteResult>>

    @GET("/room/member/update")
    fun addRoomMember(@QueryMap memberList: Map<String, Any>): Call<BaseData<InviteResult>>

    /**
     * The values may be typed nullable here, but Retrofit throws when a QueryMap entry holds null,
     * so callers must leave such keys out.
     */
    @GET("/room/member/setBeginMsgTime")
    fun clearRoomHistory(@QueryMap clearInfo: Map<String, Any?>): Call<BaseData<Any>>

    @GET("room/add/share")
    fun addRoomFile(@QueryMap fileInfo: Map<String, Any>): Call<BaseData<Any>>

    @GET("room/share/find")
    fun getRoomFile(@QueryMap roomJid: Map<String, Any>): Call<BaseData<MutableList<FileBean>>>

    @GET("/user/emoji/add")
    fun addCollect(@QueryMap roomJid: Map<String, Any?>): Call<BaseData<Any>>

    @GET("/room/set/admin")
    fun addRoomManager(@QueryMap memberList: Map<String, Any?>): Call<BaseData<Any>>

    @GET("room/member/setOfflineNoPushMsg")
    fun roomTop(@QueryMap requestBody: Map<String, Any>): Call<BaseData<Void>>

    @GET("/room/member/forbidden")
    fun getRoomBanedList(@QueryMap roomId: Map<String, Any?>): Call<BaseData<MutableList<MucRoomMember>>>

    @GET("/room/getRoomByJid")
    fun getRoomManagerList(@QueryMap roomId: Map<String, Any>): Call<BaseData<MucRoom>>

    @GET("friends/update/OfflineNoPushMsg")
    fun friendTop(@QueryMap requestBody: Map<String, Any>): Call<BaseData<Void>>

    @GET("/room/inviteJoinRoom")
    fun inviteToRoom(@QueryMap invite: Map<String, Any?>): Call<BaseData<Any>>

    @GET("/room/delete")
    fun deleteRoom(@QueryMap invite: Map<String, Any?>): Call<BaseData<Any>>
}
