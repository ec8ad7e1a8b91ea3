/*
 * Binds the picture of an image message and, while the user's own upload is in progress, a
 * progress overlay on top of it.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chat.mimessage.R
import com.chat.mimessage.dialog.XuanProgressPar
import com.chat.mimessage.im.entity.ChatMessage
import com.google.android.material.imageview.ShapeableImageView

class ChatImageHolder(resId: Int, parent: ViewGroup, private var isMySend: Boolean) :
    BaseChatHolder(resId, parent) {

    fun bindData(
        context: Context,
        isMine: Boolean,
        holder: BaseChatHolder,
        position: Int,
        item: ChatMessage
    ) {
        val ivThumb = holder.getViewOrNull<ShapeableImageView>(R.id.iv_thumb)
        if (ivThumb != null) {
            // The source is content when it is non-empty, otherwise filePath. Glide crops the
            // image to fill, rounds the corners with a 10-pixel radius and shows color_999999 if
            // loading fails.
            val path = if (item.content.isNullOrEmpty()) {
                item.filePath
            } else {
                item.content
            }
            Glide.with(context)
                .load(path)
                .centerCrop()
                .error(R.color.color_999999)
                .transform(RoundedCorners(10))
                .into(ivThumb)
        }
        var xProgressPar = holder.getViewOrNull<XuanProgressPar>(R.id.x_progress)
        if (xProgressPar!=null) {
            var mImageSendProgress = item.uploadSchedule
            var messageState = item.messageState

            // The overlay shows only while the user's own message is below 100 and messageState is
            // not 1. For example, progress 40 with state 0 shows 40, while progress 40 with state
            // 1 hides the overlay.
            if (item.isMySend && mImageSendProgress < 100 && messageState != 1) {//上传进度小于100，则显示转换的图片进度view
                xProgressPar.visibility = View.VISIBLE
                xProgressPar.update(mImageSendProgress)
            } else {
                xProgressPar.visibility = View.GONE
            }
        }
    }

}
