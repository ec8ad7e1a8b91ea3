package com.chat.mimessage.helper

import java.net.URLConnection

/** 文件的打开方式：按文件名后缀得出 MIME 类型 */
object FileOpenWays {

    // The MIME type of the file's name; any type when the suffix is unknown.
    fun getMIMEType(path: String): String = URLConnection.guessContentTypeFromName(path) ?: "*/*"
}
