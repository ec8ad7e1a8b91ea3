/*
 * Top-level helpers that read strings, colors and dp sizes through the application context held by
 * BaseApplication, wrap toasts and screen and bar sizes from utility libraries, and run an action
 * behind a runtime permission request. The forms without a Context force BaseApplication.context
 * non-null, so they throw if it is not yet set.
 */
package com.chat.mimessage.utils

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chat.mimessage.base.BaseApplication
import com.hjq.toast.Toaster
import me.jessyan.autosize.utils.AutoSizeUtils

/*
 * Plain-function forms, usable where no Context is at hand (they use the application's).
 */

fun toStringValue(@StringRes id: Int): String = BaseApplication.context!!.getString(id)

fun toColorValue(@ColorRes id: Int): Int = ContextCompat.getColor(BaseApplication.context!!, id)

fun showToast(msg: String?) {
    Toaster.show(msg)
}

/** 防重复点击的间隔（View.setTriggerDelay 的函数形式） */
fun setTriggerDelay(view: View, delay: Long) = view.setTriggerDelay(delay)

fun getScreenHeight(): Int = ScreenUtils.getScreenHeight()

fun getStatusBarHeight(): Int = BarUtils.getStatusBarHeight()

fun getNavBarHeight(): Int = BarUtils.getNavBarHeight()

/**
 * args fill the string's format placeholders in order.
 */
fun toStringValueFormat(@StringRes id: Int, vararg args: Any?): String =
    BaseApplication.context!!.getString(id, *args)

fun getAppColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()

/**
 * Converts dp to pixels through AutoSizeUtils with the application context; the Int form goes
 * through this one.
 */
fun getDp(value: Float): Int = AutoSizeUtils.dp2px(BaseApplication.context, value)

fun getDp(value: Int): Int = getDp(value.toFloat())

/** Runs onGranted once the permissions are granted, asking the user through the activity for those that are not. */
fun requestPermission(fragment: Fragment, permissions: List<String>, onGranted: () -> Unit) {
    // requireContext throws when the fragment is not attached, so this must be called while it is.
    val context = fragment.requireContext()
    if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
        onGranted()
        return
    }
    // Declared before registering so the callback can unregister the launcher once its single
    // result arrives.
    var launcher: ActivityResultLauncher<Array<String>>? = null
    // Registered on the activity's registry under the fixed key "requestPermission"; the whole
    // list is asked again, not only the missing ones.
    launcher = fragment.requireActivity().activityResultRegistry.register(
        "requestPermission", ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        launcher?.unregister()
        // onGranted runs only when every asked permission came back granted; any denial skips it
        // with no other callback.
        if (result.values.all { it }) onGranted()
    }
    launcher.launch(permissions.toTypedArray())
}
