/*
 * NONE means no panel is open; the other values name the panels.
 */
package com.chat.mimessage.widget.keyboard

/**
 * 输入栏下方当前显示的面板
 */
enum class PanelType {
    INPUT_MOTHOD, VOICE, EXPRESSION, MORE, NONE
}
