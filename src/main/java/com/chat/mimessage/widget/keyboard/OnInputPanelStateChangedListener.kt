package com.chat.mimessage.widget.keyboard

/**
 * 输入面板状态变化的监听（IInputPanel 的实现登记它）
 */
interface OnInputPanelStateChangedListener
