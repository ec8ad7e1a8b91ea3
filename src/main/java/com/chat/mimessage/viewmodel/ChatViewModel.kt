/*
 * Wraps ChatService calls for chats and rooms: each suspend method builds a request map from its
 * arguments, calls the service through one Retrofit proxy made per ViewModel, and turns the reply
 * into a Resource with toResource. No state is kept between calls, so they can run in any order
 * from a coroutine.
 */
package com.chat.mimessage.viewmodel

import androidx.lifecycle.ViewModel
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.net.RetrofitClient
import com.chat.mimessage.net.service.ChatService
import com.chat.mimessage.net.toResource

/**
 * Chat and room calls over ChatService; each returns the server's reply as a Resource.
 */
class ChatViewModel : ViewModel() {

    /**
     * Created when the ViewModel is built and shared by every call.
     */
    private val service = RetrofitClient.create(ChatService::class.java)

    /**
     * The text goes to the server under the key "emoji".
     */
    suspend fun addCollect(param: String) = service.addCollect(mapOf("emoji" to param)).toResource()

    /** deleteType 1 deletes, 2 withdraws (for everyone). */
    suspend fun deleteMsg(packetId: String, deleteType: Int, isGroup: Boolean) = service.deleteOrBackMsg(
        mapOf("messageId" to packetId, "delete" to deleteType, "type" to if (isGroup) 2 else 1)
    ).toResource()

    suspend fun getRoomInfo(roomId: String) = service.getRoomInfo(mapOf("roomId" to roomId)).toResource()

    /**
     * Calls getRoomManagerList, keyed by the room jid rather than the room id.
     */
    suspend fun getRoomByJid(roomJid: String) = service.getRoomManagerList(mapOf("roomJid" to roomJid)).toResource()

    /**
     * chatId is sent as "receiver"; startTime goes as text, unchanged.
     */
    suspend fun getNetMessage(chatId: String, startTime: String) =
        service.getNetMessage(mapOf("receiver" to chatId, "startTime" to startTime)).toResource()

    suspend fun getRoomNetMessage(roomJid: String, startTime: String) =
        service.getRoomNetMessage(mapOf("roomJid" to roomJid, "startTime" to startTime)).toResource()

    /**
     * key is the setting's field name, sent beside roomId, so one call changes one setting; a key
     * of "roomId" would replace the id, since the later pair wins in mapOf.
     */
    suspend fun updateRoomSetting(roomId: String, key: String, value: Any) =
        service.updateRoomSetting(mapOf("roomId" to roomId, key to value)).toResource()

    suspend fun deleteRoom(roomId: String) = service.deleteRoom(mapOf("roomId" to roomId)).toResource()

    /** key "nickname" or "talkTime" (0 or -1 lifts, else the end in epoch seconds). */
    suspend fun updateRoomSettingMember(roomId: String, userId: String, key: String, value: Any) =
        service.addRoomMember(mapOf("roomId" to roomId, "userId" to userId, key to value)).toResource()

    suspend fun deleteRoomMember(roomId: String, userId: String) =
        service.deleteRoomMember(mapOf("roomId" to roomId, "userId" to userId)).toResource()

    /**
     * The time sent is the device clock at the call, in milliseconds.
     */
    suspend fun clearRoomHistory(roomId: String) =
        service.clearRoomHistory(mapOf("roomId" to roomId, "time" to System.currentTimeMillis())).toResource()

    /** type 0 mutes notifications, 1 or 2 pins; isOpen 1 turns it on. */
    suspend fun updateTopOrNotification(roomId: String, userId: String, isOpen: Int, type: Int) =
        service.updateTopOrNotification(
            mapOf("roomId" to roomId, "userId" to userId, "offlineNoPushMsg" to isOpen, "type" to type)
        ).toResource()

    /** userIds is a JSON array of user ids. */
    suspend fun addMemberToRoom(roomId: String, userIds: String, type: Int) =
        service.addRoomMember(mapOf("roomId" to roomId, "text" to userIds, "type" to type)).toResource()

    suspend fun getRoomBanedList(roomId: String) =
        service.getRoomBanedList(mapOf("roomId" to roomId)).toResource()

    /** type 2 makes the member a manager, 3 makes a manager a plain member again. */
    suspend fun addRoomManager(roomId: String, userId: String, type: Int = 2) =
        service.addRoomManager(mapOf("roomId" to roomId, "touserId" to userId, "type" to type)).toResource()

    suspend fun getRoomFile(roomId: String) = service.getRoomFile(mapOf("roomId" to roomId)).toResource()

    /**
     * Every file field is a string, size included, and is sent as given.
     */
    suspend fun addRoomFile(roomId: String, userId: String, size: String, url: String, type: String, name: String) =
        service.addRoomFile(
            mapOf("roomId" to roomId, "userId" to userId, "size" to size, "url" to url, "type" to type, "name" to name)
        ).toResource()

    /** Flips the pin of a conversation: a room's through roomTop, a friend's through friendTop. */
    suspend fun friendTop(userId: String, friend: Friend) = (if (friend.topTime == 0L) 1 else 0).let { top ->
        if (friend.roomFlag != 0) {
            // topTime 0 sends 1 (pin), any other topTime sends 0; a room goes by roomId, empty
            // when null, with type 2 as for pinning in updateTopOrNotification.
            service.roomTop(
                mapOf("roomId" to (friend.roomId ?: ""), "userId" to userId, "offlineNoPushMsg" to top, "type" to 2)
            ).toResource()
        } else {
            // A friend goes by toUserId, with the same flag and type as the room call.
            service.friendTop(
                mapOf("userId" to userId, "toUserId" to friend.userId, "offlineNoPushMsg" to top, "type" to 2)
            ).toResource()
        }
    }

    suspend fun getVersion(type: String) = service.getVersion(mapOf("type" to type)).toResource()

    /**
     * Sends an empty parameter map.
     */
    suspend fun getAllNotice() = service.getAllNotice(emptyMap()).toResource()

    suspend fun createRoom(name: String, desc: String) =
        service.createRoom(mapOf("roomName" to name, "desc" to desc)).toResource()
}
