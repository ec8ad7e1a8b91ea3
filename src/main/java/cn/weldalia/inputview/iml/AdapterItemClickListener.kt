/*
 * Callback for taps on function grid cells.
 */
package cn.weldalia.inputview.iml

import android.view.View

/**
 * 功能面板的点击，position 为格子的位置
 */
interface AdapterItemClickListener {
    /**
     * view is the tapped cell.
     */
    fun onItemClick(view: View, position: Int)
}
