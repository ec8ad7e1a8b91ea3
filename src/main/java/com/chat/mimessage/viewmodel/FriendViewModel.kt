/*
 * Turns each friend action of the screens into one suspend call on a FriendService created by
 * RetrofitClient. Each call packs its arguments into a map keyed by the request's field names and
 * wraps the reply with toResource. The service is the only state the class holds, so callers may
 * run the calls in any order, each from a coroutine.
 */
package com.chat.mimessage.viewmodel

import androidx.lifecycle.ViewModel
import com.chat.mimessage.net.RetrofitClient
import com.chat.mimessage.net.service.FriendService
import com.chat.mimessage.net.toResource

/**
 * Friend calls over FriendService; each returns the server's reply as a Resource.
 */
class FriendViewModel : ViewModel() {

    /**
     * Created once per view model and shared by every call below.
     */
    private val service = RetrofitClient.create(FriendService::class.java)

    suspend fun loadFriendInfo(toUserId: String, userId: String) =
        service.queryFriendInfo(mapOf("toUserId" to toUserId, "userId" to userId)).toResource()

    suspend fun addRemark(toUserId: String, remark: String) =
        service.addRemark(mapOf("toUserId" to toUserId, "remarkName" to remark)).toResource()

    /**
     * fromAddType goes out as a number next to both user ids.
     */
    suspend fun addFriend(userId: String, toUserId: String, fromAddType: Int) = service.addFriend(
        mapOf("userId" to userId, "toUserId" to toUserId, "fromAddType" to fromAddType)
    ).toResource()

    suspend fun removeFriend(toUserId: String) = service.deleteFriend(mapOf("toUserId" to toUserId)).toResource()

    suspend fun queryBlackList() = service.queryBlackList(emptyMap()).toResource()

    /**
     * One map serves both directions; isAdd picks the add-to-black request or the
     * remove-from-black request.
     */
    suspend fun operateBlackByUserId(toUserId: String, isAdd: Boolean) = mapOf("toUserId" to toUserId).let {
        if (isAdd) service.addFriendToBlack(it).toResource() else service.removeFriendByBlack(it).toResource()
    }

    /**
     * isSync is sent as the integer field delete: 1 for true, 0 for false.
     */
    suspend fun clearMsgHistoryByUserId(toUserId: String, userId: String, type: Int, isSync: Boolean) =
        service.clearHistorySingle(
            mapOf("toUserId" to toUserId, "userId" to userId, "type" to type, "delete" to if (isSync) 1 else 0)
        ).toResource()

    /** type 0 mutes notifications, 2 pins; isOpen 1 turns it on. */
    suspend fun updateTopOrNotification(toUserId: String, userId: String, isOpen: Int, type: Int) =
        service.updateTopOrNotification(
            mapOf("toUserId" to toUserId, "userId" to userId, "offlineNoPushMsg" to isOpen, "type" to type)
        ).toResource()

    /**
     * chatRecordTimeOut is passed through as text, with no parsing or check here.
     */
    suspend fun updateFriendInfo(toUserId: String, chatRecordTimeOut: String) =
        service.updateFriendInfo(mapOf("toUserId" to toUserId, "chatRecordTimeOut" to chatRecordTimeOut)).toResource()

    /** The users whose nickname or phone holds the keyword. */
    suspend fun queryFriendAdd(keyword: String) = service.queryFriendAdd(mapOf("nickName" to keyword)).toResource()

    suspend fun agreeFriend(userId: String, toUserId: String) =
        service.agreeFriend(mapOf("userId" to userId, "toUserId" to toUserId)).toResource()

    /**
     * reportType goes out under the field name type.
     */
    suspend fun report(reportType: Int, toUserId: String, reason: Int) = service.report(
        mapOf("type" to reportType, "toUserId" to toUserId, "reason" to reason)
    ).toResource()
}
