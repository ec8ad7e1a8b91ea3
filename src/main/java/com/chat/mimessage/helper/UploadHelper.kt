/*
 * Uploads files over OkHttp to the configured upload URL. Three public entry points adapt their
 * callbacks to one private upload, which posts the raw file on the IO dispatcher inside the
 * owner's lifecycleScope. Failure, progress and success callbacks all reach the main thread.
 */
package com.chat.mimessage.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.livedatabus.event.MessageSendStatue
import com.google.gson.JsonParser
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

/**
 * 文件上传：把文件传到配置的 uploadUrl（参数 userId、name），回复的 data.url 是文件的下载地址。
 * Callbacks run on the main thread; the failure callback gets the id (or path) and the reason.
 */
object UploadHelper {
    /**
     * One client is shared by every upload, so all uploads reuse its connection pool and threads.
     */
    private val client = OkHttpClient()

    /**
     * A message's file: on success its content becomes the download URL and it counts as uploaded;
     * on failure the message is marked failed (messageState 2) in the store and on "messageObserver".
     */
    fun uploadFile(
        owner: LifecycleOwner, userId: String, toUserId: String?, msg: ChatMessage,
        onFail: (String, String) -> Unit, onSuccess: (String, ChatMessage) -> Unit, onProgress: (String, Int) -> Unit
    ) {
        upload(owner, userId, msg.filePath, emptyMap(), {
            // The store and the messageObserver listeners learn of the failure before the caller's
            // onFail runs.
            msg.messageState = 2
            ChatMessageDao.getInstance().updateMessageState(userId, toUserId, msg.packetId, 2)
            LiveDataBus.getInstance().with<MessageSendStatue>("messageObserver").postValue(MessageSendStatue(msg.packetId, 2))
            onFail(msg.packetId, it)
        }, { url ->
            msg.content = url
            msg.isUpload = true
            // Success changes only the in-memory message; storing the URL is left to onSuccess.
            msg.uploadSchedule = 100
            onSuccess(msg.packetId, msg)
        }) { onProgress(msg.packetId, it) }
    }

    /** Any file (a room's shared file): on success the download URL. */
    fun uploadFileOther(
        owner: LifecycleOwner, userId: String, path: String,
        onFail: (String, String) -> Unit, onSuccess: (String, String) -> Unit, onProgress: (String, Int) -> Unit
    ) {
        upload(owner, userId, path, emptyMap(), { onFail(path, it) }, { onSuccess(path, it) }) { onProgress(path, it) }
    }

    /** An avatar (type 3: a room's, by its jid). */
    fun uploadFile2(
        owner: LifecycleOwner, jid: String, type: Int, path: String, isAvatar: Boolean,
        onFail: () -> Unit, onSuccess: () -> Unit
    ) {
        // The jid goes out as the userId parameter and type as an extra query parameter; progress
        // is dropped.
        upload(owner, jid, path, mapOf("type" to type.toString()), { onFail() }, { onSuccess() }) { }
    }

    private fun upload(
        owner: LifecycleOwner, userId: String, path: String?, extra: Map<String, String>, onFail: (String) -> Unit,
        onSuccess: (String) -> Unit, onProgress: (Int) -> Unit
    ) {
        val file = File(path ?: "")
        // lifecycleScope runs on the main thread, so everything after withContext, including
        // onSuccess, runs there.
        owner.lifecycleScope.launch {
            val url = withContext(Dispatchers.IO) {
                try {
                    val context = BaseApplication.context!!
                    val target = HttpUrl.get(CoreManager.getInstance(context).config.uploadUrl).newBuilder()
                        .addQueryParameter("userId", userId).addQueryParameter("name", file.name)
                    extra.forEach { target.addQueryParameter(it.key, it.value) }
                    // writeTo runs on the IO thread, so each report is relaunched on
                    // lifecycleScope to reach onProgress on the main thread.
                    val body = ProgressBody(file) { rate -> owner.lifecycleScope.launch { onProgress(rate) } }
                    client.newCall(Request.Builder().url(target.build()).post(body).build()).execute().use {
                        val reply = JsonParser.parseString(it.body()!!.string()).asJsonObject
                        // Only resultCode 1 yields data.url. Any other code is thrown with
                        // resultMsg as the reason and ends in the catch below.
                        if (reply["resultCode"].asInt == 1) reply["data"].asJsonObject["url"].asString
                        else throw IllegalStateException(reply["resultMsg"].asString)
                    }
                } catch (e: Exception) {
                    // This catches a missing context or config, a bad URL, network errors and a
                    // rejected reply. The reason falls back to 上传失败 when the exception carries no
                    // message.
                    withContext(Dispatchers.Main) { onFail(e.message ?: "上传失败") }
                    // null tells the code below that onFail has already run, so onSuccess is
                    // skipped.
                    null
                }
            }
            if (url != null) onSuccess(url)
        }
    }

    /** The file as the request body, reporting the percentage sent. */
    private class ProgressBody(private val file: File, private val onProgress: (Int) -> Unit) : RequestBody() {
        override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")

        override fun contentLength() = file.length()

        override fun writeTo(sink: BufferedSink) {
            Okio.source(file).use { source ->
                val total = contentLength().coerceAtLeast(1)
                var sent = 0L
                var read: Long
                while (source.read(sink.buffer(), 8192).also { read = it } != -1L) {
                    sent += read
                    // Flushing each chunk of up to 8192 bytes makes sent track bytes handed to the
                    // connection rather than bytes still sitting in the buffer.
                    sink.flush()
                    // For example, 4096 of 16384 bytes gives 4096*100/16384 = 25; multiplying
                    // before dividing keeps whole percents in Long.
                    onProgress((sent * 100 / total).toInt())
                }
            }
        }
    }
}
