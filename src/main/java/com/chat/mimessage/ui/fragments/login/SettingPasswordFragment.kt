/*
 * Ends registration: it takes the mobile, prefix, SMS code and invite code passed from the
 * previous page, asks for a password twice and registers, then hands the response to loggedIn.
 * toPage is the entry point, and it puts the four values under the same private keys that
 * operateParams reads back. checkPassword is also used by ForgetPasswordFragment.
 */
package com.chat.mimessage.ui.fragments.login

import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentSettingPasswordBinding
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.CommonViewModel
import kotlinx.coroutines.launch

/**
 * 注册：设置密码后完成注册并登录
 */
class SettingPasswordFragment : BaseFragment<FragmentSettingPasswordBinding>() {
    private val viewModel: CommonViewModel by activityViewModels()

    /**
     * These four values stay empty strings until operateParams() fills them, and a missing key
     * also gives "".
     */
    private var mobile = ""
    private var prefix = ""
    private var smsCode = ""
    private var inviteCode = ""

    override fun getViewBinding() = FragmentSettingPasswordBinding.inflate(layoutInflater)

    override fun operateParams() {
        super.operateParams()
        // With no arguments at all, the four values stay empty and register() still sends them.
        arguments?.let {
            mobile = it.getString(KEY_MOBILE, "")
            prefix = it.getString(KEY_PREFIX, "")
            smsCode = it.getString(KEY_SMS_CODE, "")
            inviteCode = it.getString(KEY_INVITE_CODE, "")
        }
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, R.string.str_setting_password.toStringValue())
    }

    override fun initListener() {
        super.initListener()
        mBinding.btnLogin.apply {
            // Register clicks act only when clickEnable() returns true on this view, which has
            // setTriggerDelay(600).
            setTriggerDelay(600)
            setOnClickListener {
                if (it.clickEnable()) register()
            }
        }
    }

    private fun register() {
        // checkPassword() shows its own hint when it gives null.
        val password = checkPassword(mBinding.etPassword, mBinding.etPasswordAgain) ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // The register response goes through loggedIn just as a login does, with this mobile
            // as the account to remember.
            loggedIn(viewModel, mobile, viewModel.register(mobile, prefix, password, smsCode, inviteCode))
        }
    }

    companion object {
        private const val KEY_MOBILE = "mobile"
        private const val KEY_PREFIX = "prefix"
        private const val KEY_SMS_CODE = "smsCode"
        private const val KEY_INVITE_CODE = "inviteCode"

        /**
         * This is the one place the four arguments are packed, under the keys that operateParams()
         * expects.
         */
        fun toPage(controller: NavController, mobile: String, prefix: String, smsCode: String, inviteCode: String) {
            controller.navigate(
                R.id.action_registerFragment_to_settingPasswordFragment, bundleOf(
                    KEY_MOBILE to mobile, KEY_PREFIX to prefix, KEY_SMS_CODE to smsCode,
                    KEY_INVITE_CODE to inviteCode
                )
            )
        }

        /** The password when it is given twice alike; otherwise shows why not and gives null. */
        fun checkPassword(password: EditText, again: EditText): String? {
            // The text is not trimmed and is compared as it stands, so "abc" and "abc " count as
            // different and give the mismatch hint.
            val text = password.text.toString()
            when {
                // Emptiness is checked before equality, so two empty fields give the "enter a
                // password" hint instead of passing.
                text.isEmpty() -> showToast(R.string.str_input_password_pls.toStringValue())
                text != again.text.toString() -> showToast(R.string.str_input_second_password_error.toStringValue())
                else -> return text
            }
            // This is reached only after one of the two hints has been shown.
            return null
        }
    }
}
