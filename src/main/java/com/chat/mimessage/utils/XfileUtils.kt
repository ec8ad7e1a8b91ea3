package com.chat.mimessage.utils

/**
 * 文件类型：1 图片，2 音频，3 视频，4 ppt，5 表格，6 文档，7 压缩包，8 文本，9 其他，10 pdf，11 apk
 */
object XfileUtils {
    fun getFileType(suffix: String): Int = when (suffix.lowercase()) {
        "jpg", "jpeg", "png", "gif", "bmp", "webp" -> 1
        "mp3", "wav", "amr", "m4a", "aac" -> 2
        "mp4", "avi", "mov", "3gp", "mkv" -> 3
        "ppt", "pptx" -> 4
        "xls", "xlsx" -> 5
        "doc", "docx" -> 6
        "zip", "rar", "7z" -> 7
        "txt" -> 8
        "pdf" -> 10
        "apk" -> 11
        else -> 9
    }
}
