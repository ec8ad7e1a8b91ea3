/*
 * Text row holder on BaseChatHolder; setTextInfo has an empty body.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.view.ViewGroup

class ChatTextLeftHolder(resId: Int,parent: ViewGroup) :
    BaseChatHolder(resId,parent) {

    fun setTextInfo() {
    }
}
