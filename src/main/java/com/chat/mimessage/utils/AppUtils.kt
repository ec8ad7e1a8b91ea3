package com.chat.mimessage.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object AppUtils {

    /** A black-on-white QR code of the content, w by h pixels; null when it cannot be encoded. */
    fun createQRCode(content: String, w: Int, h: Int): Bitmap? = try {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        Bitmap.createBitmap(IntArray(w * h) { if (matrix[it % w, it / w]) Color.BLACK else Color.WHITE }, w, h, Bitmap.Config.ARGB_8888)
    } catch (e: Exception) {
        null
    }
}
