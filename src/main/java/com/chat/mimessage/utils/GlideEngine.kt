/*
 * Implements the picture library's ImageEngine with Glide, so picker and preview screens load
 * images through it. Full images load at their own size or within the given bounds; album covers
 * and grid cells are cut to 180 and 200 px, cropped, and show the color_999999 placeholder while
 * loading. pauseRequests and resumeRequests forward to Glide's request pausing for that context.
 */
package com.chat.mimessage.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chat.mimessage.R
import com.luck.picture.lib.engine.ImageEngine

/**
 * 相册、预览里的图片加载（Glide）
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        // Decoded as a bitmap; the crop runs before the 8 px corner rounding, so the corners are
        // cut from the already cropped square.
        Glide.with(context).asBitmap().load(url).override(180, 180)
            .transform(CenterCrop(), RoundedCorners(8)).placeholder(R.color.color_999999).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().placeholder(R.color.color_999999).into(imageView)
    }

    override fun pauseRequests(context: Context) {
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        Glide.with(context).resumeRequests()
    }

    companion object {
        /**
         * The constructor is private, so this factory is the way to get an engine; each call makes
         * a new one.
         */
        fun createGlideEngine() = GlideEngine()
    }
}
