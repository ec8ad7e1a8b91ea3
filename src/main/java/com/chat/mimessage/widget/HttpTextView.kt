/*
 * Shows message text with its web addresses turned into clickable links.
 */
package com.chat.mimessage.widget

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 消息文字：其中的网址可以点击打开
 */
class HttpTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setUrlText(text: String) {
        val span = SpannableString(text)
        // The movement method is set only when a link was found, and it stays set for later texts
        // without links.
        if (Linkify.addLinks(span, Linkify.WEB_URLS)) movementMethod = LinkMovementMethod.getInstance()
        setText(span)
    }
}
