/*
 * Formats a byte count in 1024-based units with one decimal, so 1536 becomes 1.5KB; Locale.US
 * keeps the decimal point.
 */
package com.chat.mimessage.im.util

import java.util.Locale

/** 文件大小的显示：B、KB、MB、GB */
object XfileUtils {

    fun fromatSize(size: Long): String = when {
        size < 1024 -> "${size}B"
        size < 1024 * 1024 -> String.format(Locale.US, "%.1fKB", size / 1024.0)
        size < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024)
        else -> String.format(Locale.US, "%.1fGB", size / 1024.0 / 1024 / 1024)
    }
}
