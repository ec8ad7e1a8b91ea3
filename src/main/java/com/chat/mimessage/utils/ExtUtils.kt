/*
 * Extension forms of the CommonUtils helpers plus view, phone-number and screen-size shortcuts;
 * the string and color forms need BaseApplication.context set.
 */
package com.chat.mimessage.utils

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.chat.mimessage.base.BaseApplication

/*
 * Extension forms. Their plain-function twins (same JVM signatures) are in CommonUtils.kt.
 */

fun @receiver:StringRes Int.toStringValue(): String = toStringValue(this)

fun @receiver:ColorRes Int.toColorValue(): Int = toColorValue(this)

fun Context.colorValue(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** 防重复点击的间隔 */
fun View.setTriggerDelay(delay: Long) {
    triggerDelay = delay
}

/** 中国大陆手机号：1 开头的 11 位数字 */
fun String.isMobileNO(): Boolean = matches(Regex("1[3-9]\\d{9}"))

/**
 * The receiver string is the toast text, passed to the top-level showToast.
 */
fun String.showToast() = showToast(this)

/** 屏幕宽度（px） */
val screenWidth: Int
    get() = getScreenWidth()

/** 状态栏高度（px） */
val statusBarHeight: Int
    get() = getStatusBarHeight()

/**
 * Same as toStringValueFormat(id, args); the receiver is the string id.
 */
fun @receiver:StringRes Int.toStringValueFormat(vararg args: Any?): String =
    BaseApplication.context!!.getString(this, *args)
