/*
 * Extends IPanel with soft-keyboard open and close hooks, plus listeners for input-state changes
 * and animation between PanelType values.
 */
package com.chat.mimessage.widget.keyboard

import kotlin.jvm.functions.Function4

interface IInputPanel : IPanel {
    fun onSoftKeyboardOpened()
    fun onSoftKeyboardClosed()
    fun setOnInputStateChangedListener(listener: OnInputPanelStateChangedListener)
    fun setOnLayoutAnimatorHandleListener(listener: Function4<PanelType, PanelType, Float, Float, Unit>)
}
