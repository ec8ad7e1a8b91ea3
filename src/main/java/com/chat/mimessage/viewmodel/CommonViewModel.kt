/*
 * Wraps CommonService calls for server configuration, rooms, collected emoji, sign-up, login,
 * password reset and profile and privacy settings, turning each reply into a Resource. Most bodies
 * are plain maps; login and getUserInfo build theirs with BodyBuilder. saveLogin chains the steps
 * after a login: it stores the session and account locally, then fetches the user and the user's
 * rooms and saves both to the local database.
 */
package com.chat.mimessage.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.net.RetrofitClient
import com.chat.mimessage.net.entity.BodyBuilder
import com.chat.mimessage.net.entity.Resource
import com.chat.mimessage.net.service.CommonService
import com.chat.mimessage.net.toResource
import com.chat.mimessage.sp.UserSp

class CommonViewModel : ViewModel() {

    private val service = RetrofitClient.create(CommonService::class.java)

    suspend fun loadServiceConfig() = service.loadServiceConfig().toResource()

    suspend fun getUserRooms() = service.getUserRooms(emptyMap()).toResource()

    suspend fun getCollectList() = service.getCollectList(emptyMap()).toResource()

    suspend fun cancelCollect(emojiId: String) = service.cancelCollect(mapOf("emojiId" to emojiId)).toResource()

    /**
     * All five fields are sent as given, inviteCode included.
     */
    suspend fun sendCode(
        phone: String, areaCode: String, telephonePrefix: String, type: Int, inviteCode: String
    ) = service.sendCode(
        mapOf(
            "phone" to phone, "areaCode" to areaCode, "telephonePrefix" to telephonePrefix,
            "type" to type, "inviteCode" to inviteCode
        )
    ).toResource()

    suspend fun verifyCode(
        phone: String, areaCode: String, telephonePrefix: String, type: Int, smsCode: String
    ) = service.verifyCode(
        mapOf(
            "phone" to phone, "areaCode" to areaCode, "telephonePrefix" to telephonePrefix,
            "type" to type, "smsCode" to smsCode
        )
    ).toResource()

    /**
     * Unlike sendCode and verifyCode, no areaCode is sent.
     */
    suspend fun register(
        phone: String, telephonePrefix: String, password: String, smsCode: String, inviteCode: String
    ) = service.registerAccount(
        mapOf(
            "phone" to phone, "telephonePrefix" to telephonePrefix, "password" to password,
            "smsCode" to smsCode, "inviteCode" to inviteCode
        )
    ).toResource()

    /**
     * Built with BodyBuilder instead of a map, as getUserInfo is.
     */
    suspend fun login(phone: String, telephonePrefix: String, password: String) =
        service.loginByPassword(
            BodyBuilder().put("phone", phone).put("telephonePrefix", telephonePrefix)
                .put("password", password).build()
        ).toResource()

    suspend fun forgetPassword(
        phone: String, telephonePrefix: String, smsCode: String, newPassword: String
    ) = service.forgetPassword(
        mapOf(
            "phone" to phone, "telephonePrefix" to telephonePrefix, "smsCode" to smsCode,
            "newPassword" to newPassword
        )
    ).toResource()

    /**
     * The token is put in the body as "access_token", so saveLogin can fetch the user with the
     * token it was just handed.
     */
    suspend fun getUserInfo(accessToken: String, userId: String) =
        service.getUserInfo(BodyBuilder().put("access_token", accessToken).put("userId", userId).build())
            .toResource()

    suspend fun updateUserInfo(map: Map<String, Any>) = service.updateUserInfo(map).toResource()

    suspend fun getUserSetting(userId: String) =
        service.getUserPrivacySetting(mapOf("userId" to userId)).toResource()

    /**
     * Takes a HashMap, where updateUserInfo takes a Map; entries are sent unchanged.
     */
    suspend fun updateUserSetting(map: HashMap<String, Any>) = service.updateUserPrivacySetting(map).toResource()

    /**
     * Keeps the session (token and user id) and the account for the next login, then fetches the
     * user and stores it, and the user's rooms.
     */
    suspend fun saveLogin(context: Context, phone: String, data: EncryptedData): Resource<User> {
        // The token, user id and phone are written before any request, so they stay stored
        // whatever the requests after return.
        UserSp.getInstance(context).saveLogin(data.accessToken, data.userId)
        UserCache.setLoginMobile(phone)
        // Uses the new token directly rather than one read back from storage.
        val user = getUserInfo(data.accessToken, data.userId)
        // A reply without data saves nothing but is still returned, so the caller checks it.
        user.data?.let { UserDao.getInstance().saveUser(it) }
        // Rooms are fetched after the user and not returned; when no data comes back, saveRooms is
        // not called.
        getUserRooms().data?.let { FriendDao.getInstance().saveRooms(data.userId, it) }
        return user
    }
}
