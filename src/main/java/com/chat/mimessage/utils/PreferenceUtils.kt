/*
 * Reads and writes strings and booleans in one private preferences file, mimessage_preferences.
 * Writes use apply, so they reach disk asynchronously while later reads in the same process
 * already see them.
 */
package com.chat.mimessage.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * 应用级的 SharedPreferences
 */
object PreferenceUtils {

    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("mimessage_preferences", Context.MODE_PRIVATE)

    fun putString(context: Context, key: String, value: String) {
        getPreferences(context).edit().putString(key, value).apply()
    }

    /**
     * null when the key was never written.
     */
    fun getString(context: Context, key: String): String? = getPreferences(context).getString(key, null)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        getPreferences(context).edit().putBoolean(key, value).apply()
    }

    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        getPreferences(context).getBoolean(key, defaultValue)
}
