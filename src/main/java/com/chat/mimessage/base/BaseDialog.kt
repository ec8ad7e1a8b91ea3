/*
 * Base class for dialogs built on DialogFragment. A subclass supplies a layout, and onCreateView
 * inflates it into a titleless window with a transparent background. onResume then sizes and
 * places the window using widthScale, heightScale and the gravity given in the constructor. A
 * scale of 1.0 means match parent; any other scale multiplies the screen width, or the screen
 * height minus the status and navigation bars. dismiss, dismissAllowingStateLoss and dismissDelay
 * do nothing unless the fragment is attached, and dismissListener runs when the fragment is
 * destroyed.
 */
package com.chat.mimessage.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chat.mimessage.R

/**
 * 弹框基类
 *
 * @param gravity         显示的方位，默认居中
 * @param dismissListener 取消显示的监听
 */
abstract class BaseDialog(
    private val gravity: Int = Gravity.CENTER,
    var dismissListener: (() -> Unit)? = null,
) : DialogFragment() {

    /**
     * These accessors throw IllegalStateException when the fragment is detached; owner is valid
     * only while the fragment's view exists.
     */
    val ctx: Context
        get() {
            return requireContext()
        }

    val aty: FragmentActivity
        get() {
            return requireActivity()
        }

    val owner: LifecycleOwner
        get() {
            return viewLifecycleOwner
        }

    /**
     * 设置是否能够点击外部消除，默认能够
     */
    var cancelAble = true
        set(value) {
            // 要在前面赋值
            isCancelable = value
            field = value
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onResume() {
        // The layout is applied before super.onResume, and only when forceSize returns true. For
        // example, widthScale 0.8 on a screen 1080 px wide gives 864 px.
        if (forceSize()) {
            val width = widthScale()
            val height = heightScale()
            dialog?.window?.setLayout(
                if (width == 1.0f) ViewGroup.LayoutParams.MATCH_PARENT else (ScreenUtils.getScreenWidth() * width).toInt(),
                if (height == 1.0f) ViewGroup.LayoutParams.MATCH_PARENT else (getScreenContentHeight() * height).toInt()
            )
            dialog?.window?.setGravity(gravity)
        }
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including one caused by a configuration change, not only
        // when the user dismisses the dialog.
        dismissListener?.invoke()
    }


    /**
     * 延时消除
     *
     * @param delay
     */
    fun dismissDelay(delay: Long = 200) {
        if (fragmentManager != null && isAdded) {
            // requireView is reached only after the isAdded check. When the delay ends, the
            // overridden dismissAllowingStateLoss checks again, so a fragment removed in between
            // is left alone.
            requireView().postDelayed({
                dismissAllowingStateLoss()
            }, delay)
        }
    }

    /**
     * 仅在已添加时消除
     */
    override fun dismissAllowingStateLoss() {
        if (fragmentManager != null && isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * 仅在已添加时消除
     */
    override fun dismiss() {
        if (fragmentManager != null && isAdded) {
            super.dismiss()
        }
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun getTheme(): Int {
        return R.style.utils_custom_bottom_sheet_dialog_theme
    }

    open fun widthScale(): Float {
        return 1.0f
    }

    /**
     * 高度比例
     * @return Float
     */
    open fun heightScale(): Float {
        return 1.0f
    }

    open fun forceSize(): Boolean {
        return true
    }

    private fun getScreenContentHeight(): Int {
        // Example: a 2400 px screen with an 80 px status bar and a visible 130 px navigation bar
        // gives 2190 px; heightScale 0.5 then gives 1095 px.
        return (ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight()
                - getNavBarHeight())
    }

    private fun getNavBarHeight(): Int {
        val navBarHeight = BarUtils.getNavBarHeight()
        // With no top activity the navigation bar height is still subtracted; otherwise it counts
        // only when the bar is visible on that activity.
        ActivityUtils.getTopActivity()?.let {

            return if (!BarUtils.isNavBarVisible(it)) {
                0
            } else {
                navBarHeight
            }
        } ?: return navBarHeight
    }
}
