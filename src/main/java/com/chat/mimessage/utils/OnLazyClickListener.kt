/*
 * Click listener that ignores null views and calls onLazyClick only when the view's clickEnable()
 * returns true.
 */
package com.chat.mimessage.utils

import android.view.View

interface OnLazyClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        if (v == null) return
        if (v.clickEnable()) {
            onLazyClick(v)
        }
    }

    fun onLazyClick(v: View)
}
