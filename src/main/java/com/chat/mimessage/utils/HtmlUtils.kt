package com.chat.mimessage.utils

import android.text.SpannableString

/** 消息文字的显示形式 */
object HtmlUtils {

    /** The text as a span string of at most 200 characters (a list row or a bubble shows no more). */
    fun transform200SpanString(text: CharSequence?, isShort: Boolean): CharSequence? =
        text?.let { SpannableString(if (isShort && it.length > 200) it.subSequence(0, 200) else it) }
}
