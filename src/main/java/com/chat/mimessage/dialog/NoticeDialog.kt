/*
 * Shows an announcement in a plain Dialog. However it is closed, the dismiss listener stores the
 * "do not show" choice when it is checked, then tells the caller.
 */
package com.chat.mimessage.dialog

import android.app.Dialog
import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import com.chat.mimessage.R
import com.chat.mimessage.bean.AllStationsNotice
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.utils.OnDialogDismissCallback
import com.chat.mimessage.utils.PreferenceUtils

/**
 * 全员公告弹窗：勾选“不再提示”后，消息页不再显示该公告的横幅
 */
class NoticeDialog(private val context: Context) {

    fun showDialog(notice: AllStationsNotice, callback: OnDialogDismissCallback?) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_notice)
        dialog.findViewById<TextView>(R.id.tv_dialog_content).text = notice.content
        val cbNotShow = dialog.findViewById<CheckBox>(R.id.cb_check)
        dialog.findViewById<TextView>(R.id.btnIKnow).setOnClickListener { dialog.dismiss() }
        // This runs for the button, the back press and an outside touch alike, so the checkbox is
        // read on every close.
        dialog.setOnDismissListener {
            if (cbNotShow.isChecked) {
                // The key joins the notice id and the current user id with no separator. For
                // example, notice 7 for user 100 gives NOTICE_NOT_SHOW7100, so each user's choice
                // is kept per notice.
                PreferenceUtils.putBoolean(
                    context, "NOTICE_NOT_SHOW${notice.id}${UserCache.getUserId(context)}", true
                )
            }
            callback?.onDismiss()
        }
        dialog.show()
    }
}
