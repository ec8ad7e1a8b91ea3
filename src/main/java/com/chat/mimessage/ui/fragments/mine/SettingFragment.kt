/*
 * Holds the settings entries: privacy settings and the black list each open through their
 * navigation action, and logout ends the session. Logout clears the stored login, logs out
 * CoreManager and replaces the navigation graph with the login graph.
 */
package com.chat.mimessage.ui.fragments.mine

import androidx.navigation.fragment.findNavController
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentSettingBinding
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.utils.safeClick
import com.chat.mimessage.utils.toStringValue

/**
 * 设置：隐私、黑名单、退出登录
 */
class SettingFragment : BaseFragment<FragmentSettingBinding>() {

    override fun getViewBinding() = FragmentSettingBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, R.string.str_mine_setting.toStringValue(), true)
    }

    override fun initListener() {
        super.initListener()
        mBinding.stPrivacySetting.safeClick {
            findNavController().navigate(R.id.action_settingFragment_to_privacySettingFragment)
        }
        mBinding.stBlackList.safeClick {
            findNavController().navigate(R.id.action_settingFragment_to_blackListFragment)
        }
        // 退出登录：清除登录信息，断开 IM，回到登录页
        mBinding.btnLogout.safeClick {
            // The steps run in order: the stored login is cleared, then CoreManager logs out, then
            // the graph is swapped.
            UserSp.getInstance(requireContext()).clearLogin()
            CoreManager.getInstance(requireContext()).logout()
            // setGraph() replaces the current graph and its back stack, so back cannot return to
            // the signed-in screens.
            findNavController().setGraph(R.navigation.login_navigation)
        }
    }
}
