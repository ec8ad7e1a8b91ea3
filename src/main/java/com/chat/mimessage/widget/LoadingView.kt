/*
 * Draws a 270-degree arc whose start angle is turned from 0 to 360 degrees by a one-second linear
 * animator. The animator repeats until stopAnim cancels it, and each frame stores the angle and
 * redraws.
 */
package com.chat.mimessage.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.chat.mimessage.R
import com.chat.mimessage.utils.colorValue

/**
 * 加载中：转动的圆弧
 */
class LoadingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var angle = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.colorValue(R.color.white)
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            angle = it.animatedValue as Float
            invalidate()
        }
    }

    fun startAnim() = animator.start()

    /**
     * Cancelling leaves angle at its last value, so the arc stops where it was.
     */
    fun stopAnim() = animator.cancel()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centered on the oval's edge, so insetting by the stroke width keeps the 3
        // dp line inside the view bounds.
        val inset = paint.strokeWidth
        canvas.drawArc(inset, inset, width - inset, height - inset, angle, 270f, false, paint)
    }
}
