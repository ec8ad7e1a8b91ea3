/*
 * Guides signing in on the web by showing the app name, version and the website address kept by
 * UserCache. The address can be copied to the clipboard, and the scanner opens from here to read
 * the code shown on the computer.
 */
package com.chat.mimessage.ui.fragments.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.navigation.fragment.findNavController
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentMineWebBinding
import com.chat.mimessage.ui.fragments.scan.ScanFragment
import com.chat.mimessage.utils.DeviceInfoUtil
import com.chat.mimessage.utils.safeClick
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.utils.toStringValueFormat

/**
 * 网页版登录指引：在电脑上打开网址，用手机扫码登录
 */
class MineWebFragment : BaseFragment<FragmentMineWebBinding>() {

    override fun getViewBinding() = FragmentMineWebBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, R.string.str_mine_web.toStringValue(), true)
        mBinding.tvAppName.text = R.string.app_name.toStringValue()
        mBinding.tvVersionName.text =
            R.string.str_version_web.toStringValueFormat(DeviceInfoUtil.getVersionName(requireContext()))
        mBinding.tvWebUrl.text = UserCache.getWebsite()
    }

    override fun initListener() {
        super.initListener()
        mBinding.ivCopy.safeClick {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The text copied is what the address view shows, under the clip label "website".
            clipboard.setPrimaryClip(ClipData.newPlainText("website", mBinding.tvWebUrl.text))
            showToast(R.string.str_pop_copy.toStringValue())
        }
        // This goes to the scanner through ScanFragment.toScan().
        mBinding.btnScan.safeClick { ScanFragment.toScan(findNavController()) }
    }
}
