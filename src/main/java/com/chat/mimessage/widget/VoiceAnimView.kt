/*
 * A voice-message bubble that swaps in a left or a right layout for each message and cycles a
 * speaker icon through three frames, 300 ms apart. It does this by reposting one Runnable on the
 * view's handler. fillData sets the icon and the frames that startAnim and stopAnim use, so it
 * runs first.
 */
package com.chat.mimessage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chat.mimessage.R
import com.chat.mimessage.im.entity.ChatMessage

/**
 * 语音气泡：时长和播放动画（三帧轮换）；自己发的朝右
 */
class VoiceAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var message: ChatMessage? = null
        private set
    private var icon: ImageView? = null
    private var frames = intArrayOf()
    private var frame = 0
    private val nextFrame = object : Runnable {
        override fun run() {
            // The modulo wraps the frame index: stopAnim leaves it at the last index, 2, so the
            // first tick after a start shows frame 0.
            frame = (frame + 1) % frames.size
            icon?.setImageResource(frames[frame])
            postDelayed(this, 300)
        }
    }

    fun fillData(msg: ChatMessage?) {
        stopAnim()
        message = msg
        removeAllViews()
        val mine = msg?.isMySend == true
        LayoutInflater.from(context).inflate(if (mine) R.layout.view_voice_anim_right else R.layout.view_voice_anim, this, true)
        icon = findViewById(if (mine) R.id.voice_anim_iv_right else R.id.voice_anim_iv_left)
        frames = if (mine) intArrayOf(R.drawable.voice_paly_right_1, R.drawable.voice_paly_right_2, R.drawable.voice_paly_right_3)
        else intArrayOf(R.drawable.voice_paly_left_1, R.drawable.voice_paly_left_2, R.drawable.voice_paly_left_3)
        findViewById<TextView>(if (mine) R.id.voice_time_tv_right else R.id.voice_time_tv_left).text = "${msg?.timeLen ?: 0}''"
    }

    /**
     * Counts as running while the next frame is still queued; without an attached handler this
     * reports false.
     */
    val isAnimating: Boolean
        get() = handler?.hasCallbacks(nextFrame) == true

    fun startAnim() {
        stopAnim()
        post(nextFrame)
    }

    fun stopAnim() {
        removeCallbacks(nextFrame)
        frame = frames.size - 1
        if (frames.isNotEmpty()) icon?.setImageResource(frames[frame])
    }
}
