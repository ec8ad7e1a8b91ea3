package com.chat.mimessage.ui.fragments.scan

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.chat.mimessage.R

/**
 * 扫一扫（页面随“通讯录”一期提供；此处只有进入它的入口）
 */
class ScanFragment : Fragment() {

    companion object {
        fun toScan(controller: NavController) {
            controller.navigate(R.id.action_to_scan)
        }
    }
}
