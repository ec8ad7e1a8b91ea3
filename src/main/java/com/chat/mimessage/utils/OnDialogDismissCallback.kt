/*
 * A dismiss callback with no arguments, given both as a function type and as an interface.
 */
package com.chat.mimessage.utils

typealias dialogDismissCallback = () -> Unit;

interface OnDialogDismissCallback {
    fun onDismiss()
}
