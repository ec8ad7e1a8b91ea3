/*
 * Holder for voice message rows, whose binding hands the whole message to fillData on the
 * VoiceAnimView found at voice_view.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.chat.mimessage.R
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.widget.VoiceAnimView
import kotlinx.coroutines.Job

class ChatVoiceHolder(resId: Int,parent: ViewGroup, private var isMySend: Boolean) : BaseChatHolder(resId, parent) {
    /**
     * bindData neither reads nor sets these public fields.
     */
    var ivAudio: ImageView? = null
    var mSeekBar: SeekBar? = null
    var mTextView: TextView? = null
    var isPlayProgress = false
    var job: Job? = null
    fun bindData(context: Context, isMine: Boolean, holder: BaseChatHolder, position: Int, item: ChatMessage?) {
        holder.getView<VoiceAnimView>(R.id.voice_view)?.fillData(item)
    }
}
