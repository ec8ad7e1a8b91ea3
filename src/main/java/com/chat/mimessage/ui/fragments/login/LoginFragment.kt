/*
 * Signs in with a mobile number and password, and defines loggedIn, the step shared by this login
 * and by registration in SettingPasswordFragment. The account field starts with the last login
 * mobile kept by UserCache. The prefix chosen in the popup (86 by default) goes with the login. A
 * login request is sent only after the number, the password and the agreement checkbox pass,
 * checked in that order. The response then goes through loggedIn, which saves it through the view
 * model and switches MainActivity to home.
 */
package com.chat.mimessage.ui.fragments.login

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.SpanUtils
import com.chat.mimessage.MainActivity
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentLoginBinding
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.net.entity.Resource
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.isMobileNO
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toColorValue
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.widget.popup.SelectPrefixPopUp
import kotlinx.coroutines.launch

/**
 * 手机号密码登录
 */
class LoginFragment : BaseFragment<FragmentLoginBinding>() {
    private val viewModel: CommonViewModel by activityViewModels()

    /**
     * This is the country prefix sent with the login, and it stays 86 until the popup picks
     * another.
     */
    private var mobilePrefix = 86

    override fun getViewBinding() = FragmentLoginBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        // 上次登录的账号
        mBinding.etAccount.setText(UserCache.getLoginMobile())
        // The register line is built from two strings, and only the second, the one added just
        // before setForegroundColor, is coloured.
        SpanUtils.with(mBinding.tvRegister).append(R.string.no_account.toStringValue())
            .append(R.string.register_now.toStringValue())
            .setForegroundColor(R.color.ff0157e0.toColorValue()).create()
    }

    override fun initListener() {
        super.initListener()
        // 选择手机号前缀
        mBinding.llPrefix.setOnClickListener {
            SelectPrefixPopUp(requireContext(), viewLifecycleOwner).apply {
                showPopupWindow()
                bindData {
                    mobilePrefix = it
                    mBinding.tvPrefix.text = "+${mobilePrefix}"
                }
            }
        }
        // Registration is reached by destination id, not through an action.
        mBinding.tvRegister.setOnClickListener { findNavController().navigate(R.id.registerFragment) }
        mBinding.tvForget.setOnClickListener {
            findNavController().navigate(R.id.action_loginFragment_to_forgetPassword)
        }
        // The agreement and privacy pages are web pages built by toWebPage from the configured h5
        // base and a fixed path.
        mBinding.tvUserNotice.setOnClickListener { toWebPage("about/agreement", R.string.str_app_notice) }
        mBinding.tvUserProxy.setOnClickListener { toWebPage("about/privacy", R.string.str_app_privacy) }
        mBinding.btnLogin.apply {
            // Login clicks act only when clickEnable() returns true on this view, which has
            // setTriggerDelay(600).
            setTriggerDelay(600)
            setOnClickListener {
                if (it.clickEnable()) login()
            }
        }
    }

    private fun toWebPage(path: String, title: Int) {
        // The url is h5Url and path joined with nothing between them, so h5Url must end with "/".
        // For example, a base ending in "/app/" gives ".../app/about/agreement". The title
        // resource is turned into text before navigating.
        findNavController().navigate(
            R.id.action_web_page_login, bundleOf(
                "url" to CoreManager.getInstance(requireContext()).config.h5Url + path,
                "title" to title.toStringValue()
            )
        )
    }

    private fun login() {
        val mbNum = mBinding.etAccount.text.toString().trim()
        // The password is not trimmed, unlike the number, so leading or trailing spaces are part
        // of it.
        val password = mBinding.etPassword.text.toString()
        // Only the first failing check shows a hint; a request is sent only when all three pass.
        when {
            !mbNum.isMobileNO() -> showToast(getString(R.string.tip_phone))
            password.isEmpty() -> showToast(getString(R.string.str_input_password_pls))
            !mBinding.cbCheck.isChecked -> showToast("请阅读并同意《用户条款》及《隐私协议》")
            else -> viewLifecycleOwner.lifecycleScope.launch {
                // The server's login response goes straight to loggedIn with the typed number as
                // the account to remember.
                loggedIn(viewModel, mbNum, viewModel.login(mbNum, "$mobilePrefix", password))
            }
        }
    }
}

/**
 * After a login or a registration: on success keeps the session and the user, then shows home;
 * otherwise shows the server's message.
 */
internal suspend fun Fragment.loggedIn(viewModel: CommonViewModel, mobile: String, resp: Resource<EncryptedData>) {
    // The data is copied to a local val so that the null check below holds when it is passed to
    // saveLogin().
    val data = resp.data
    if (resp.success && data != null) {
        // saveLogin() gets the mobile and the response data and returns its own result, which
        // decides the next step.
        val user = viewModel.saveLogin(requireContext(), mobile, data)
        // The host must be MainActivity, or the cast throws.
        if (user.success) (requireActivity() as MainActivity).toHome() else showToast(user.message)
    } else {
        // A failed response and a success without data both end here and show the server's
        // message.
        showToast(resp.message)
    }
}
