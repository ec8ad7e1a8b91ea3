/*
 * Wraps a platform Dialog that shows a loading animation and a message, built lazily from a view
 * inflated at construction. show creates the dialog on first use and starts the animation, while
 * hide stops the animation and dismisses. Errors in both are caught and printed. The lazy
 * delegates use no locking, so call it from one thread.
 */
package com.chat.mimessage.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.mimessage.R
import com.chat.mimessage.widget.LoadingView
import kotlin.LazyThreadSafetyMode

class LoadingDialog(
    context: Context,
    private var msg: String?,
    private val cancelAble: Boolean = true
) {

    /**
     * Inflated without a parent, so the dialog_view layout is attached only when the dialog is
     * built.
     */
    private val contentView = LayoutInflater.from(context).inflate(
        R.layout.utils_loading_dialog_view,
        null
    )

    private val loadingView: LoadingView by lazy(LazyThreadSafetyMode.NONE) {
        contentView.findViewById(R.id.lv_circularring)
    }

    private val loadingText: TextView by lazy(LazyThreadSafetyMode.NONE) {
        contentView.findViewById(R.id.loading_text)
    }

    private val dialog: Dialog by lazy(LazyThreadSafetyMode.NONE) {
        // Created on the first show or hide; the latest message (the constructor's, or setText's)
        // is written into the text at that point.
        val layout = contentView.findViewById(R.id.dialog_view) as LinearLayout
        loadingText.text = msg
        Dialog(context, R.style.utils_public_loading_dialog)
            .apply {
                // 设置布局
                setContentView(
                    layout,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                )
                // cancelAble governs both back-key cancel and outside-touch cancel.
                setCancelable(cancelAble)
                setCanceledOnTouchOutside(cancelAble)
            }
    }

    fun setText(msg: String?): LoadingDialog {
        // A null message is ignored and keeps the current text.
        if (msg == null) return this
        this.msg = msg
        // Any failure writing the text is swallowed, since msg is already stored.
        try {
            loadingText.text = msg
        } catch (e: Throwable) {
        }
        return this
    }

    /**
     * 显示dialog
     */
    fun show() {
        try {
            dialog.show()
            loadingView.startAnim()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏dialog
     */
    fun hide() {
        try {
            loadingView.stopAnim()
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
