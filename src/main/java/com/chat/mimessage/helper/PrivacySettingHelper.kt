package com.chat.mimessage.helper

import android.content.Context
import com.chat.mimessage.bean.PrivacySetting
import com.google.gson.Gson

/** Keeps the last privacy settings the server sent, as JSON. */
object PrivacySettingHelper {

    private const val KEY = "privacy_settings"

    /** The kept settings, or the defaults when none are kept. */
    fun getPrivacySettings(context: Context): PrivacySetting {
        val json = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(KEY, null)
        return Gson().fromJson(json, PrivacySetting::class.java) ?: PrivacySetting()
    }

    fun setPrivacySettings(context: Context, settings: PrivacySetting?) {
        context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit()
            .putString(KEY, Gson().toJson(settings)).apply()
    }
}
