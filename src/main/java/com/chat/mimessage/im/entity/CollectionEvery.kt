package com.chat.mimessage.im.entity

/** One collected message: its collect type (1 image, 2 video, 3 file, 4 voice, 5 text, 6 other), content and time (ms). */
class CollectionEvery {
    var emojiId: String? = null
    var type: String? = null
    var msg: String? = null
    var createTime: Long = 0
}
