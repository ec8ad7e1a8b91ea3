/*
 * Keeps the logged-in user's access token and id in the private preferences file user_sp. Each
 * getInstance call builds a new wrapper over the application context, so instances share state
 * only through that file.
 */
package com.chat.mimessage.sp

import android.content.Context

/**
 * 登录用户的信息
 */
class UserSp private constructor(context: Context) {

    private val preferences = context.getSharedPreferences("user_sp", Context.MODE_PRIVATE)

    /**
     * The elvis turns a null read into the default, so callers always get a String.
     */
    fun getAccessToken(defaultValue: String): String =
        preferences.getString(KEY_ACCESS_TOKEN, defaultValue) ?: defaultValue

    fun getUserId(defaultValue: String): String =
        preferences.getString(KEY_USER_ID, defaultValue) ?: defaultValue

    /** Keeps the login: every request sends this token. */
    fun saveLogin(accessToken: String, userId: String) {
        // Both keys go in one edit, so they are stored together. apply writes them to disk in the
        // background.
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).putString(KEY_USER_ID, userId).apply()
    }

    /** Logs out: the token and user id are gone. */
    fun clearLogin() {
        preferences.edit().remove(KEY_ACCESS_TOKEN).remove(KEY_USER_ID).apply()
    }

    companion object {
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_USER_ID = "user_id"

        fun getInstance(context: Context) = UserSp(context.applicationContext)
    }
}
