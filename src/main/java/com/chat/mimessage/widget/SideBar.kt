/*
 * An index bar that splits its height into equal cells, one per letter. Each letter is drawn
 * centered in its cell, and the letter under the finger is reported through a callback.
 */
package com.chat.mimessage.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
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

    private var onLetterChanged: ((String) -> Unit)? = null

    /** Shows the letters that have rows (the keys of SortHelper's map), A to Z then #. */
    fun setExistMap(existMap: HashMap<String, *>) {
        // Sorting "#" as "~" puts it after the capital letters, because "~" has a higher character
        // code than "Z".
        setWords(existMap.keys.sortedBy { if (it == "#") "~" else it }.toTypedArray())
    }

    /** Called with the letter under the finger while it touches the bar. */
    fun setOnTouchingLetterChangedListener(listener: (String) -> Unit) {
        onLetterChanged = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (words.isEmpty() || event.action == MotionEvent.ACTION_UP) return true
        // The touch height picks the cell. With 4 letters on a 400 px bar, y = 250 gives 250/400*4
        // = 2.5, which is index 2. coerceIn maps touches above or below the bar to the first or
        // last letter.
        val index = (event.y / height * words.size).toInt().coerceIn(0, words.size - 1)
        onLetterChanged?.invoke(words[index])
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (words.isEmpty()) return
        val cell = height.toFloat() / words.size
        words.forEachIndexed { i, word ->
            canvas.drawText(word, width / 2f, cell * i + (cell + paint.textSize) / 2, paint)
        }
    }
}
