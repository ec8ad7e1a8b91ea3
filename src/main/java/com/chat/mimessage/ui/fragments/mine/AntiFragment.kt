/*
 * Shows the anti screen under a full status bar and a transparent toolbar titled from the string
 * resources. It has no content logic or listeners of its own.
 */
package com.chat.mimessage.ui.fragments.mine

import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentAntiBinding
import com.chat.mimessage.utils.toStringValue

class AntiFragment : BaseFragment<FragmentAntiBinding>() {
    override fun getViewBinding() = FragmentAntiBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(
            mBinding.toolbar.root,
            R.string.str_anti.toStringValue(),
            true,
            bgColor = R.color.transparent
        )
    }
}
