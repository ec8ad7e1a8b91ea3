/*
 * Shows the upgrade dialog when the server's version number is higher than
 * BuildConfig.VERSION_NAME, comparing dotted versions numerically part by part.
 */
package com.chat.mimessage.utils

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.chat.mimessage.BuildConfig
import com.chat.mimessage.bean.AppUpgradeBean
import com.chat.mimessage.dialog.AppUpgradeDialog

/**
 * 版本更新：服务器上的版本比本应用新时，弹出升级弹窗
 */
object UpdateManger {

    fun checkUpdate(
        context: Context?, address: String?, versionNo: String?, desc: String?,
        isForceUpdate: Int, bean: AppUpgradeBean
    ) {
        // An equal, older or missing versionNo returns here with no dialog.
        if (!isNewer(versionNo, BuildConfig.VERSION_NAME)) return
        // The dialog needs a window, so it is shown on the top activity.
        val ctx = ActivityUtils.getTopActivity() ?: context ?: return
        // isForceUpdate 1 makes the dialog forced; the dismiss callback does nothing.
        AppUpgradeDialog(ctx).apply { needForceUpdate = isForceUpdate == 1 }
            .showDialog(bean, object : OnDialogDismissCallback {
                override fun onDismiss() {}
            })
    }

    /** Compares dotted versions part by part as numbers: "1.1.10" is newer than "1.1.9". */
    fun isNewer(versionNo: String?, current: String): Boolean {
        // Non-numeric parts count as 0, so "1.x.3" against "1.0.3" compares equal and is not
        // newer.
        val new = versionNo?.split(".")?.map { it.trim().toIntOrNull() ?: 0 } ?: return false
        val old = current.split(".").map { it.toIntOrNull() ?: 0 }
        // Missing parts read as 0, so "1.2" equals "1.2.0"; the first differing part decides.
        for (i in 0 until maxOf(new.size, old.size)) {
            val a = new.getOrElse(i) { 0 }
            val b = old.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        return false
    }
}
