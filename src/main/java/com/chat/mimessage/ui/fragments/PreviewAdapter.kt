/*
 * Shows a list of image path strings as photo tiles. Each non-empty string is passed to loadImg as
 * a network source, and Glide loads it center-cropped with rounded corners of 10 and a grey color
 * on error.
 */
package com.chat.mimessage.ui.fragments

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R
import com.chat.mimessage.enums.ImageLoadType
import java.io.File

class PreviewAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        // Null or empty entries are skipped, so the tile's image view is left untouched.
        if (!item.isNullOrEmpty()) {
            loadImg(holder.getView(R.id.mineItemPhotoIv), item, ImageLoadType.NET_WORK)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.topic_item_photo_layout, parent);
    }

    private fun loadImg(view: ImageView?, imgPath: String, imgType: ImageLoadType) {
        if (view != null) {
            // NET_WORK passes the string to Glide as it is; any other type wraps it in a File and
            // loads it as a local path.
            Glide.with(context).load(if (imgType == ImageLoadType.NET_WORK) imgPath else File(imgPath)).centerCrop()
                .error(R.color.color_999999).transform(RoundedCorners(10)).into(view);
        }
    }
}
