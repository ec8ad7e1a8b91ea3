/*
 * Resets a forgotten password on one screen in two steps. The first step asks the server for a
 * verification code for the typed mobile number. The second step sends the number, the code and
 * the new password, which must be typed twice alike. Both steps check the number with isMobileNO()
 * before any request. Both send the country prefix chosen in the popup, which is 86 until it is
 * changed. On success the screen pops back; otherwise the server's message is shown.
 */
package com.chat.mimessage.ui.fragments.login

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentForgetPasswordBinding
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.isMobileNO
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.widget.popup.SelectPrefixPopUp
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 忘记密码：验证码验证手机号后设置新密码
 */
class ForgetPasswordFragment : BaseFragment<FragmentForgetPasswordBinding>() {
    private val viewModel: CommonViewModel by activityViewModels()

    /**
     * This is the country prefix as a number, sent as text with both requests, and it stays 86
     * unless the popup picks another.
     */
    private var mobilePrefix = 86

    override fun getViewBinding() = FragmentForgetPasswordBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, R.string.str_forgot_password.toStringValue())
    }

    override fun initListener() {
        super.initListener()
        mBinding.llPrefix.setOnClickListener {
            // A new popup is built on each tap; its callback updates both the stored prefix and
            // the "+prefix" label.
            SelectPrefixPopUp(requireContext(), viewLifecycleOwner).apply {
                showPopupWindow()
                bindData {
                    mobilePrefix = it
                    mBinding.tvPrefix.text = "+${mobilePrefix}"
                }
            }
        }
        mBinding.tvCode.apply {
            // setTriggerDelay(600) is set on the same view whose clicks pass through
            // clickEnable(). A code is only requested when clickEnable() returns true.
            setTriggerDelay(600)
            setOnClickListener {
                if (it.clickEnable()) sendCode()
            }
        }
        mBinding.btnLogin.apply {
            // The reset button uses the same delay-and-clickEnable() guard as the code button.
            setTriggerDelay(600)
            setOnClickListener {
                if (it.clickEnable()) resetPassword()
            }
        }
    }

    private fun sendCode() {
        val mbNum = mBinding.etMobile.text.toString().trim()
        // An invalid number shows a hint and sends no request.
        if (!mbNum.isMobileNO()) {
            showToast(getString(R.string.tip_phone))
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The device's language code and the prefix as text go with the number.
            val resp = viewModel.sendCode(mbNum, Locale.getDefault().language, "$mobilePrefix", 2, "")
            // On success the code returned by the server is filled into the code field; otherwise
            // only the server's message is shown.
            if (resp.success) mBinding.etCode.setText(resp.data?.code) else showToast(resp.message)
        }
    }

    private fun resetPassword() {
        val mbNum = mBinding.etMobile.text.toString().trim()
        val smsCode = mBinding.etCode.text.toString().trim()
        // The checks run in order (number, then code, then passwords); the first one that fails
        // shows its hint and stops.
        if (!mbNum.isMobileNO()) {
            showToast(getString(R.string.tip_phone))
            return
        }
        if (smsCode.isEmpty()) {
            showToast(getString(R.string.str_input_identify_pls))
            return
        }
        val password =
            SettingPasswordFragment.checkPassword(mBinding.etPassword, mBinding.etPasswordAgain) ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val resp = viewModel.forgetPassword(mbNum, "$mobilePrefix", smsCode, password)
            // A successful reset goes back to the previous screen.
            if (resp.success) findNavController().popBackStack() else showToast(resp.message)
        }
    }
}
