package com.chat.mimessage.enums

/** Where an image comes from: a URL, or a local file path. */
enum class ImageLoadType {
    NET_WORK,
    LOCAL
}
