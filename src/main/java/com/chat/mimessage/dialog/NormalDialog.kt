/*
 * A two-button confirm dialog. showAndBindData inflates the layout, fills in the title and
 * content, and wires each button to close the dialog and then run its own callback before showing
 * it.
 */
package com.chat.mimessage.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.chat.mimessage.R

/**
 * 确认弹框：标题、内容，左边“确定”、右边“取消”，点哪个都会关闭
 */
class NormalDialog(context: Context) : Dialog(context) {

    companion object {
        fun build(ctx: Context): NormalDialog = NormalDialog(ctx)
    }

    fun showAndBindData(title: String, content: String, left: () -> Unit, right: () -> Unit) {
        setContentView(R.layout.dialog_normal)
        findViewById<TextView>(R.id.tv_dialog_title).text = title
        findViewById<TextView>(R.id.tv_dialog_content).text = content
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            left()
        }
        // Closing the dialog by back press or by an outside touch runs neither callback, because
        // no cancel listener is set.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            right()
        }
        show()
    }
}
