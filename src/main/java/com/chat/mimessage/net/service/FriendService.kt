/*
 * Declares the Retrofit HTTP API for contacts: adding and accepting friends, friend details and
 * remarks, nearby users, new-friend and contact lists, deletion, the blacklist, reports,
 * per-friend notification settings and account cancellation. Query-style calls pass a map as GET
 * parameters, while the friend query and the contact list POST a RequestBody built by the caller.
 * Every method returns a Call over a BaseData envelope that runs only when executed or enqueued.
 */
package com.chat.mimessage.net.service

import com.chat.mimessage.bean.AddAttentionResult
import com.chat.mimessage.bean.AttentionUser
import com.chat.mimessage.bean.BaseData
import com.chat.mimessage.bean.Report
import com.chat.mimessage.db.bean.User
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface FriendService {
    /**
     * Uses an absolute path to the same endpoint family that ChatService.friendTop reaches with a
     * relative path, but here the data is typed as AttentionUser rather than Void.
     */
    @GET("/friends/update/OfflineNoPushMsg")
    fun updateTopOrNotification(@QueryMap updateInfo: Map<String, Any?>): Call<BaseData<AttentionUser>>

    @GET("/friends/attention/add")
    fun addFriend(@QueryMap map: Map<String, Any>): Call<BaseData<AddAttentionResult>>

    @GET("/friends/add")
    fun agreeFriend(@QueryMap agreeInfo: Map<String, Any>): Call<BaseData<Any>>

    @GET("/friends/get")
    fun queryFriendInfo(@QueryMap body: Map<String, Any>): Call<BaseData<AttentionUser>>

    /**
     * Typed BaseData<Any>, so the caller must interpret the shape of the payload after the call.
     */
    @POST("/friends/page")
    fun queryFriend(@Body requestBody: RequestBody): Call<BaseData<Any>>

    @GET("/nearby/user")
    fun queryFriendAdd(@QueryMap requestBody: Map<String, Any>): Call<BaseData<MutableList<User>>>

    @GET("/message/emptyMyMsg")
    fun clearHistorySingle(@QueryMap requestBody: Map<String, Any>): Call<BaseData<Any>>

    @GET("/friends/newFriend/list")
    fun queryRecentlyFriend(@QueryMap requestBody: Map<String, Any>): Call<BaseData<Any>>

    /**
     * Any? values compile, but Retrofit throws on a null QueryMap value, so callers must leave
     * absent keys out.
     */
    @GET("/friends/delete")
    fun deleteFriend(@QueryMap deleteFriend: Map<String, Any?>): Call<BaseData<Any>>

    @GET("/friends/update")
    fun updateFriendInfo(@QueryMap updateInfo: Map<String, Any>): Call<BaseData<Any>>

    @GET("/friends/blacklist")
    fun queryBlackList(@QueryMap queryBlackList: Map<String, Any?>): Call<BaseData<MutableList<AttentionUser>>>

    @GET("/user/report")
    fun report(@QueryMap addBlackList: Map<String, Any?>): Call<BaseData<Any>>

    @GET("/friends/blacklist/add")
    fun addFriendToBlack(@QueryMap addBlackList: Map<String, Any?>): Call<BaseData<Any>>

    @GET("/friends/blacklist/delete")
    fun removeFriendByBlack(@QueryMap deleteBlackList: Map<String, Any?>): Call<BaseData<Any>>

    @GET("/account/cancellation")
    fun deleteAccount(@QueryMap deleteInfo: Map<String, Any?>): Call<BaseData<Any>>

    @GET("friends/remark")
    fun addRemark(@QueryMap remarkInfo: Map<String, Any>): Call<BaseData<Any>>

    @POST("/friends/attention/list")
    fun queryContactList(@Body requestBody: RequestBody): Call<BaseData<List<AttentionUser>>>

    @GET("/reportType")
    fun getReportList(@QueryMap requestBody: Map<String, Any>): Call<BaseData<MutableList<Report>>>
}
