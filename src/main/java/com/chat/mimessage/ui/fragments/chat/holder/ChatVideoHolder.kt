/*
 * Loads a video message's thumbnail into iv_thumb with Glide. The image is center-cropped and
 * shows a grey color if loading fails. The source is the message content when that is present, and
 * the local file path otherwise.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chat.mimessage.R
import com.chat.mimessage.im.entity.ChatMessage
import com.google.android.material.imageview.ShapeableImageView
import java.io.File

class ChatVideoHolder(resId: Int,parent: ViewGroup, private var isMySend: Boolean) :
    BaseChatHolder(resId, parent) {
    fun bindData(context: Context, isMine: Boolean, holder: BaseChatHolder, position: Int, item: ChatMessage?) {
        // When getViewOrNull yields null, no image is loaded.
        holder.getViewOrNull<ShapeableImageView>(R.id.iv_thumb)?.let {
            // Null or empty content selects the local filePath, which must be non-null here, since
            // the !! throws on a null item or a null path.
            if (item?.content.isNullOrEmpty()){
                Glide.with(context)
                    .load(File(item?.filePath!!))
                    .centerCrop()
                    .error(R.color.color_999999)
                    .into(it)
            }else {
                Glide.with(context)
                    .load(item?.content)
                    .centerCrop()
                    .error(R.color.color_999999)
                    .into(it)
            }

        }
    }
}
