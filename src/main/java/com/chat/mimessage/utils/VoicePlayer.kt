/*
 * Plays one voice message at a time through a single shared instance, holding the player and the
 * view whose animation shows it. Every play first stops the current one, and a tap on the view
 * already playing only stops it.
 */
package com.chat.mimessage.utils

import android.media.MediaPlayer
import com.chat.mimessage.widget.VoiceAnimView
import java.io.File

/**
 * 语音播放：一次只放一条；再点正在放的那条就停下。本地有录音文件时放文件，否则放下载地址
 */
class VoicePlayer private constructor() {
    private var player: MediaPlayer? = null
    private var playing: VoiceAnimView? = null

    fun playVoice(view: VoiceAnimView) {
        // Taken before stop clears playing, so a second tap on the playing view just turns it off.
        val same = playing === view
        stop()
        if (same) return
        val msg = view.message ?: return
        // The local file wins when it exists; otherwise content is used as the source, and neither
        // ends with no playback.
        val source = msg.filePath?.takeIf { File(it).exists() } ?: msg.content ?: return
        try {
            player = MediaPlayer().apply {
                setDataSource(source)
                setOnPreparedListener { it.start() }
                setOnCompletionListener { stop() }
                setOnErrorListener { _, _, _ -> stop(); true }
                prepareAsync()
            }
            playing = view
            view.startAnim()
        } catch (e: Exception) {
            stop()
        }
    }

    fun stop() {
        player?.release()
        player = null
        playing?.stopAnim()
        playing = null
    }

    companion object {
        private val player = VoicePlayer()

        fun instance() = player
    }
}
