/*
 * Reads the keyboard (IME) state from the window's root insets and keeps a chosen view clear of
 * the keyboard through one insets listener on the decor view. Missing insets read as no keyboard
 * and a height of 0.
 */
package com.chat.mimessage.ui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.chat.mimessage.utils.lastKeyboardHeight

/*
 * 软键盘：是否弹出、高度，以及弹出时把指定的 view 顶到键盘上方
 */

fun Activity.hasSoftInput(): Boolean =
    ViewCompat.getRootWindowInsets(window.decorView)?.isVisible(WindowInsetsCompat.Type.ime()) == true

fun Fragment.getSoftInputHeight(): Int =
    ViewCompat.getRootWindowInsets(requireActivity().window.decorView)
        ?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0

/**
 * While the keyboard shows, [float] is lifted just above it (moved up, or with setPadding its
 * bottom padding takes the keyboard height); [onChange] runs on every change of the insets.
 */
fun Fragment.setWindowSoftInput(
    float: View? = null,
    setPadding: Boolean = false,
    onChange: (() -> Unit)? = null
) {
    val decorView = requireActivity().window.decorView
    // A view holds only one such listener, so a later call from another fragment replaces this
    // one.
    ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, insets ->
        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // Only non-zero heights are kept, so lastKeyboardHeight still holds the last real height
        // after the keyboard hides.
        if (imeHeight > 0) lastKeyboardHeight = imeHeight
        float?.let {
            if (setPadding) {
                it.updatePadding(bottom = imeHeight)
            } else {
                val rect = Rect()
                it.getGlobalVisibleRect(rect)
                // Subtracting the current translation measures from the unlifted position, so
                // repeated insets do not stack the lift. With a 2000 px window, a bottom at 1800
                // while lifted by 100 and an 800 px keyboard, below is 300 and the view moves to
                // -500.
                val below = decorView.height - rect.bottom - it.translationY.toInt()
                it.translationY = -maxOf(0, imeHeight - below).toFloat()
            }
        }
        onChange?.invoke()
        // Passes the insets on to the default handling, which this listener would otherwise
        // replace.
        ViewCompat.onApplyWindowInsets(view, insets)
    }
}

fun Fragment.hideSoftInput() {
    val window = requireActivity().window
    ViewCompat.getWindowInsetsController(window.decorView)?.hide(WindowInsetsCompat.Type.ime())
}
