package com.chat.mimessage.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.chat.mimessage.R
import com.chat.mimessage.utils.colorValue

/**
 * 字母索引条：竖排显示索引字母
 */
class SideBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var words: Array<String> = arrayOf()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.colorValue(R.color.color_999999)
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
    }

    fun setWords(words: Array<String>) {
        this.words = words
        invalidate()
    }

    /** Shows the letters that the list holds (the keys of the map that sorting filled). */
    fun setExistMap(map: Map<String, *>) = setWords(map.keys.sorted().toTypedArray())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (words.isEmpty()) return
        val cell = height.toFloat() / words.size
        words.forEachIndexed { i, word ->
            canvas.drawText(word, width / 2f, cell * i + (cell + paint.textSize) / 2, paint)
        }
    }
}
