/*
 * Callback for hold-to-talk outcomes: denied permission and finished recording.
 */
package cn.weldalia.inputview.iml

/**
 * 按住说话：缺少录音权限时 noPermission，录完时 onOver（duration 为秒）
 */
interface VoiceOverListener {
    fun noPermission(permission: String)
    fun onOver(fileName: String, filePath: String, duration: Int)
}
