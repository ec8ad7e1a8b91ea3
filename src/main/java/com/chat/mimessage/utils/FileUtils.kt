package com.chat.mimessage.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.chat.mimessage.R
import com.luck.picture.lib.interfaces.OnCallbackListener
import java.io.File

/**
 * 文件：按扩展名判断图片、视频；把选中的文档复制到本地；把图片、文件存进相册
 */
object FileUtils {

    /** The gallery Uri of the image saved last by saveImageToGallery. */
    var shareUri: Uri? = null

    /**
     * Saves the bitmap as a PNG into the gallery (Pictures) and returns its Uri as text, or null;
     * showToast tells the user it was saved.
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap, showToast: Boolean): String? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "qr_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: return null
        shareUri = uri
        if (showToast) showToast(context.getString(R.string.tip_saved_qr_code))
        return uri.toString()
    }

    fun isImageFile(name: String): Boolean = XfileUtils.getFileType(name.substringAfterLast('.', "")) == 1

    fun isVideoFile(name: String): Boolean = XfileUtils.getFileType(name.substringAfterLast('.', "")) == 3

    /** A picked document's local path: a file Uri's own path, else a copy in the cache under its display name. */
    fun getPath(context: Context, uri: Uri?): String? {
        uri ?: return null
        if (uri.scheme == "file") return uri.path
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: return null
        val copy = File(File(context.cacheDir, "select").apply { mkdirs() }, name)
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> copy.outputStream().use { source.copyTo(it) } }
        return copy.absolutePath
    }

    /** Saves the file (type "image" or "video") into the shared Pictures or Movies; onCall gets the saved Uri or null. */
    fun saveLocalFile(context: Context, path: String, type: String, listener: OnCallbackListener<String>, isShowToast: Boolean) {
        val file = File(path)
        val video = type == "video"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.RELATIVE_PATH, if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)
        }
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val uri = if (file.exists()) context.contentResolver.insert(collection, values) else null
        uri?.let { context.contentResolver.openOutputStream(it)?.use { out -> file.inputStream().use { it.copyTo(out) } } }
        if (isShowToast) showToast(if (uri != null) "已保存" else "保存失败")
        listener.onCall(uri?.toString())
    }
}
