package com.chat.mimessage.bean

import java.io.Serializable

/** A shared or received file; size in bytes, type the file kind code. */
data class FileBean(
    var nickname: String? = null,
    var url: String? = null,
    var name: String? = null,
    var size: Long? = null,
    var type: Int? = null
) : Serializable
