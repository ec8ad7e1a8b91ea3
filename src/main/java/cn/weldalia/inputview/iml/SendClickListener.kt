package cn.weldalia.inputview.iml

import android.view.View

/**
 * 发送点击
 */
interface SendClickListener {
    /**
     * 点击事件，发送文本消息
     * @param view
     * @param content
     */
    fun onSendClick(view: View?, content: String?)

    /**
     *   点击事件，发送 混合、回复、文件、图片等 富文本消息
     */
    fun onSendReply(
        view: View?,    //当前点击的View
        content: String?,   //要发送的文本消息
        packId: String?
    )
}
