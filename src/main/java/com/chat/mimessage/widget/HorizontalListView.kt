package com.chat.mimessage.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * 横向列表：转发时已选对象的横排
 */
class HorizontalListView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs)
