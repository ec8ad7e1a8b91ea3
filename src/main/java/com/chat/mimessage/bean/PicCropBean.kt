package com.chat.mimessage.bean

/** Crop options: a circle or a widthAs:heightAs rectangle; maxScale 0 leaves the zoom limit. */
data class PicCropBean(
    var isCircle: Boolean = false,
    var showGrid: Boolean = true,
    var widthAs: Float = 1f,
    var heightAs: Float = 1f,
    var maxScale: Float = 0f
)
