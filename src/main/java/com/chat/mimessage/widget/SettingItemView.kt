package com.chat.mimessage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.mimessage.R

/**
 * 设置项：左侧图标和标题，右侧内容
 */
class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvRight = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (52 * resources.displayMetrics.density).toInt()
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        val icon = a.getResourceId(R.styleable.SettingItemView_st_left_icon, 0)
        if (icon != 0) addView(ImageView(context).apply { setImageResource(icon) },
            LayoutParams(padding * 3 / 2, padding * 3 / 2).apply { marginEnd = padding / 2 })
        addView(TextView(context).apply {
            text = a.getString(R.styleable.SettingItemView_st_left_content)
            textSize = 15f
            setTextColor(context.getColor(R.color.black))
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        tvRight.text = a.getString(R.styleable.SettingItemView_st_right_content)
        tvRight.setTextColor(context.getColor(R.color.color_999999))
        addView(tvRight)
        a.recycle()
    }

    fun setRightContent(content: String?) {
        tvRight.text = content
    }
}
