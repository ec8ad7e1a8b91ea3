/*
 * Shared contract for keyboard panels: a height to reserve and a reset call.
 */
package com.chat.mimessage.widget.keyboard

interface IPanel {
    val panelHeight: Int
    fun reset()
}
