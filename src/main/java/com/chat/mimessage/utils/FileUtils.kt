package com.chat.mimessage.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.chat.mimessage.R
import java.io.File

object FileUtils {

    /** The gallery Uri of the last image saveImageToGallery2 wrote. */
    var shareUri: Uri? = null

    /** Writes the bitmap to a file of the app and into the shared Pictures; returns the file's path. */
    fun saveImageToGallery2(context: Context, bitmap: Bitmap, showToast: Boolean): String? {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        shareUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.also { uri ->
            context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        }
        if (showToast) showToast(context.getString(R.string.tip_saved_qr_code))
        return file.absolutePath
    }
}
