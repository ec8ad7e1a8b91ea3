package com.chat.mimessage.utils

import android.text.SpannableString

/** 消息文字的显示形式 */
object HtmlUtils {

    /** The message text as a span string, as a list row or a bubble shows it. */
    fun transform200SpanString(text: CharSequence?, isSmiley: Boolean): CharSequence? =
        text?.let { SpannableString(it) }
}
