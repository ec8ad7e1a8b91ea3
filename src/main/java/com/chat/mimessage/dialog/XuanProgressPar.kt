/*
 * A circular progress view. update clamps the percentage and invalidates, and onDraw paints the
 * ring and then the centered text, switching one shared Paint between stroke and fill.
 */
package com.chat.mimessage.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 上传进度：圆环和百分比
 */
class XuanProgressPar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = 0xFFFFFFFF.toInt()
        textAlign = Paint.Align.CENTER
        textSize = 24f
    }
    private val oval = RectF()

    fun update(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The 4px inset is more than half of the 6px stroke, so the ring is not clipped at the
        // view's edges.
        oval.set(4f, 4f, width - 4f, height - 4f)
        paint.style = Paint.Style.STROKE
        // The arc starts at twelve o'clock and sweeps clockwise 3.6 degrees per percent, so 25
        // gives 90 degrees.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
        paint.style = Paint.Style.FILL
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text is centered vertically.
        canvas.drawText("$progress%", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
