package com.chat.mimessage.widget.popup

/**
 * 转发确认弹窗（message_instantconfirm_new）：选择联系人页只留有它的位置，从未打开
 */
class InstantMessageConfirmNew
