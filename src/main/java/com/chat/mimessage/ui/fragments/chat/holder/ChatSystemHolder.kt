/*
 * Declares a system-message row holder that adds nothing to BaseChatHolder.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.view.ViewGroup

class ChatSystemHolder(resId: Int, parent: ViewGroup) :
    BaseChatHolder( resId, parent) {

}
