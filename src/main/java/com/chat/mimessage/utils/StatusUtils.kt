/*
 * Wraps BarUtils to read the status bar height, pad views below the bar, and set light mode on the
 * status and navigation bars.
 */
package com.chat.mimessage.utils

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.BarUtils

/**
 * 沉浸式状态栏
 */
object StatusUtils {

    val statusBarHeight: Int
        get() = BarUtils.getStatusBarHeight()

    /**
     * Adds the height on top of the current top padding, so calling it twice pads twice.
     */
    fun View.addStatusBarTopPadding() {
        val h = statusBarHeight
        setPadding(paddingLeft, paddingTop + h, paddingRight, paddingBottom)
    }

    fun setStatusLightMode(activity: Activity, isLight: Boolean  = true ) {
        BarUtils.setStatusBarLightMode(activity, isLight)
        BarUtils.setNavBarLightMode(activity, isLight)
    }
}
