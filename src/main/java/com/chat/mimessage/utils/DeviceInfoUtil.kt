/*
 * Reads the installed app's version name, empty when none is reported.
 */
package com.chat.mimessage.utils

import android.content.Context

object DeviceInfoUtil {

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
