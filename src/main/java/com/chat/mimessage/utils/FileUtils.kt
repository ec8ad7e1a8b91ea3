package com.chat.mimessage.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.chat.mimessage.R

object FileUtils {

    /** The gallery Uri of the image saved last by saveImageToGallery2. */
    var shareUri: Uri? = null

    /**
     * Saves the bitmap as a PNG into the gallery (Pictures) and returns its Uri as text, or null;
     * showToast tells the user it was saved.
     */
    fun saveImageToGallery2(context: Context, bitmap: Bitmap, showToast: Boolean): String? {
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
}
