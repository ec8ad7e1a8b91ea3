package com.chat.mimessage.widget.popup

/**
 * 弹窗菜单的一项：文字和图标
 */
data class ChatSelectItem(val item: String, val res: Int)
