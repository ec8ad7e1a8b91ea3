package com.chat.mimessage.utils

import com.chat.mimessage.base.BaseApplication
import me.jessyan.autosize.utils.AutoSizeUtils

/** 最近一次量到的软键盘高度（px），setWindowSoftInput 记下 */
var lastKeyboardHeight = 0

/** The last measured keyboard height; 260 dp until the keyboard has shown once. */
fun getKeyboardHeight(): Int =
    if (lastKeyboardHeight > 0) lastKeyboardHeight else AutoSizeUtils.dp2px(BaseApplication.context!!, 260f)
