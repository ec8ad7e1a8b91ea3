/*
 * Shows the app's name, version and launcher icon under a transparent toolbar, and routes taps on
 * the About rows to other screens. The privacy and agreement rows each build an address from the
 * configured H5 base plus a fixed path and open the shared web-page destination with that address
 * and a title. The anti row opens its own screen with no arguments.
 */
package com.chat.mimessage.ui.fragments.mine

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.LogUtils
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentAboutBinding
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.utils.DeviceInfoUtil
import com.chat.mimessage.utils.toStringValue

class AboutFragment : BaseFragment<FragmentAboutBinding>() {
    override fun getViewBinding() = FragmentAboutBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(
            mBinding.toolbar.root,
            R.string.str_mine_about.toStringValue(),
            false,
            bgColor = R.color.transparent
        )
        // The version is read from the installed package each time the view is set up, so the
        // label follows the build, for example "Version:1.2.0".
        mBinding.tvVersionName.text = "Version:${DeviceInfoUtil.getVersionName(requireContext())}"
        mBinding.tvAppName.text = R.string.app_name.toStringValue()
        mBinding.ivAppLogo.setImageResource(R.mipmap.ic_launcher)
    }

    override fun initListener() {
        super.initListener()
        mBinding.stPrivacySetting.setOnClickListener {
            // The path is added straight after h5Url with no separator, so h5Url must end in a
            // slash to give "<h5Url>about/privacy".
            val url = "${CoreManager.getInstance(requireContext()).config.h5Url}about/privacy"
            LogUtils.d("proUrl===>$url")
            // The web-page destination gets the address and title in the bundle under the keys
            // "url" and "title", so both clicks must use exactly these keys.
            findNavController().navigate(
                R.id.action_web_page, bundleOf(
                    "url" to url,
                    "title" to R.string.str_app_privacy.toStringValue()
                )
            )
        }
        mBinding.stUserAgreement.setOnClickListener {
            // This works like the privacy row, giving "<h5Url>about/agreement" with the notice
            // string as its title.
            val url = "${CoreManager.getInstance(requireContext()).config.h5Url}about/agreement"
            findNavController().navigate(
                R.id.action_web_page, bundleOf(
                    "url" to url,
                    "title" to R.string.str_app_notice.toStringValue()
                )
            )
        }
        mBinding.stAnti.setOnClickListener {
            findNavController().navigate(
                R.id.action_to_anti
            )
        }

    }
}
