/*
 * Drives a phone-number registration screen. The user picks a dialing prefix, requests an SMS
 * code, types it and ticks the agreement box; the code is then verified before moving to the
 * password screen with the phone, prefix, code and invite code. Both network calls go through the
 * activity-scoped CommonViewModel inside the view lifecycle scope. The fields mobilePrefix,
 * inviteCode and isShowInvite carry state between the click handlers. A successful send starts a
 * one-second countdown that keeps the send button disabled until it ends.
 */
package com.chat.mimessage.ui.fragments.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentRegisterBinding
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.ui.getSoftInputHeight
import com.chat.mimessage.ui.hasSoftInput
import com.chat.mimessage.ui.setWindowSoftInput
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.isMobileNO
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toColorValue
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.widget.popup.SelectPrefixPopUp
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 手机号注册页面
 */
class RegisterFragment : BaseFragment<FragmentRegisterBinding>(), View.OnClickListener {
    /**
     * Scoped to the hosting activity, so other fragments of that activity get the same instance.
     */
    private val viewModel: CommonViewModel by activityViewModels()

    /**
     * Kept so that a new send can cancel the countdown still running from an earlier send.
     */
    private var mCountdownJob: Job? = null

    /**
     * Dialing prefix used by both the send and verify requests; it stays 86 until the prefix popup
     * returns another value.
     */
    private var mobilePrefix = 86
    /**
     * Set only from a send-code tap with a non-empty invite code, then passed to the password
     * screen after verification; the latest non-empty value wins.
     */
    var inviteCode = ""

    override fun getViewBinding(): FragmentRegisterBinding =
        FragmentRegisterBinding.inflate(layoutInflater)


    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        // 配置信息
        isShowInvite = CoreManager.getInstance(requireContext()).config.registerInviteCode == 1
        // The invite row appears only when the config flag registerInviteCode equals 1, and the
        // same flag makes an invite code required before a code can be sent.
        if (isShowInvite) {
            mBinding.llInvite.visibility = View.VISIBLE
        } else mBinding.llInvite.visibility = View.GONE


        // Joins two strings into one line and colours only the second one.
        SpanUtils.with(mBinding.tvRegister).append(R.string.has_account.toStringValue())
            .append(R.string.login.toStringValue())
            .setForegroundColor(R.color.ff0157e0.toColorValue()).create()

        mBinding.tvRegister.setOnClickListener(this)

        // 发送验证码
        mBinding.tvCode.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (!it.clickEnable()) return@setOnClickListener

                // The number is trimmed before the check, and an invalid number stops here without
                // any request.
                val mbNum = mBinding.etMobile.text.toString().trim()
                if (!mbNum.isMobileNO()) {
                    showToast(getString(R.string.tip_phone))
                    return@setOnClickListener
                }

                // 邀请码
                val inviteCode = mBinding.etInvite.text.toString()
                if (isShowInvite && inviteCode.isEmpty()) {
                    showToast(getString(R.string.tip_invite_code))
                    return@setOnClickListener
                }
                requestSendCode(mbNum, inviteCode)
                // Only a non-empty code is stored, so an empty field never overwrites a value kept
                // from an earlier send.
                if (inviteCode.isNotEmpty()) this@RegisterFragment.inviteCode = inviteCode
            }
        }

        // 提交注册信息并检验注册信息
        mBinding.btnLogin.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (!it.clickEnable()) return@setOnClickListener
                if (checkInputInfo()) {
                    toRegister()
                }
            }
        }

        // 用户条约
        mBinding.tvUserNotice.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (!it.clickEnable()) return@setOnClickListener
                findNavController().navigate(
                    R.id.action_web_page_login, Bundle().apply {
                        // The address is the configured h5Url with a fixed path appended, so h5Url
                        // must end with a slash for the two to join correctly.
                        putString("url", CoreManager.getInstance(requireContext()).config.h5Url + "about/agreement")
                        putString("title", R.string.str_app_notice.toStringValue())
                    }
                )
            }
        }
        // 隐私协议
        mBinding.tvUserProxy.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (!it.clickEnable()) return@setOnClickListener
                findNavController().navigate(
                    R.id.action_web_page_login, Bundle().apply {
                        putString("url", CoreManager.getInstance(requireContext()).config.h5Url + "about/privacy")
                        putString("title", R.string.str_app_privacy.toStringValue())
                    }
                )
            }
        }

        // 获取邀请码网站
        mBinding.tvInviteCode.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (!it.clickEnable()) return@setOnClickListener
                findNavController().navigate(
                    R.id.action_web_page_login,
                    Bundle().apply { putString("url", "https://invite-code.example") }
                )
            }
        }

        // When the keyboard changes, a positive height is saved under keyboard_height, so a closed
        // keyboard never replaces the last open height. isAdded is checked first because
        // requireActivity throws once the fragment is detached.
        setWindowSoftInput(mBinding.llCode, onChange = {
            lifecycleScope.launch {
                if (isAdded && requireActivity().hasSoftInput()) {
                    LogUtils.eTag("键盘高度", getSoftInputHeight().toString())
                    if (getSoftInputHeight() > 0) {
                        SPUtils.getInstance().put("keyboard_height", getSoftInputHeight())
                    }
                }
            }
        })

    }


    override fun initListener() {
        super.initListener()

        // 选择手机号前缀
        mBinding.llPrefix.setOnClickListener {
            // The popup reports the chosen prefix as an Int; picking 852 sets mobilePrefix to 852
            // and the label to +852.
            SelectPrefixPopUp(requireContext(), viewLifecycleOwner).apply {
                showPopupWindow()
                bindData {
                    mobilePrefix = it
                    mBinding.tvPrefix.text = "+${mobilePrefix}"
                }
            }
        }
    }


    private fun toRegister() {
        val mbNum = mBinding.etMobile.text.toString().trim()
        val smsCode = mBinding.etCode.text.toString().trim()
        viewLifecycleOwner.lifecycleScope.launch {
            // Uses the trimmed phone and code, the device language as areaCode and the prefix as
            // text such as "86"; type 1 matches the value sent with the code request.
            val verifyResp = viewModel.verifyCode(
                phone = mbNum,
                areaCode = Locale.getDefault().language,
                telephonePrefix = "$mobilePrefix",
                type = 1,
                smsCode = smsCode
            )
            // A response that is neither success nor failure leaves the screen unchanged.
            if (verifyResp.success || verifyResp.failure) {
                // success
                if (verifyResp.success) {
                    // Passes on the same phone, prefix and code that were just verified, together
                    // with the stored invite code.
                    SettingPasswordFragment.toPage(
                        findNavController(), mbNum, "$mobilePrefix", smsCode, inviteCode
                    )
                }
                // failure
                if (verifyResp.failure) {
                    verifyResp.message?.let { showToast(it) }
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    private fun requestSendCode(mobile: String, inviteCode: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The invite code argument comes from the field at tap time, which may be empty when
            // the invite row is hidden.
            val resp = viewModel.sendCode(
                phone = mobile,
                areaCode = Locale.getDefault().language,
                telephonePrefix = "$mobilePrefix",
                type = 1,
                inviteCode = inviteCode
            )
            if (resp.success) {
                // On success the returned code is written into the code field and the countdown
                // starts; a success with null data does neither.
                resp.data?.let {
                    mBinding.etCode.setText(it.code)
                    startCountdown()
                }
            }
            if (resp.failure) {
                resp.message?.let { showToast(it) }
            }
        }
    }

    /**
     * 开启验证码获取倒计时
     */
    private fun startCountdown() {
        // 验证码倒计时
        mCountdownJob?.cancel()
        // Cancelling first keeps two countdowns from writing to the send button at the same time.
        mCountdownJob = null
        if (mCountdownJob == null) {
            // With 60 the button shows 60s down to 0s, about 61 seconds, before onFinish
            // re-enables it and restores its label.
            mCountdownJob = countDown(
                60,
                viewLifecycleOwner.lifecycleScope,
                onTick = {
                    mBinding.tvCode.text = "${it}s"
                },
                onStart = { mBinding.tvCode.isEnabled = false },
                onFinish = {
                    mBinding.tvCode.apply {
                        isEnabled = true
                        text = R.string.str_send_identify_code.toStringValue()
                    }

                })
        }
        mCountdownJob?.start()
    }


    /**
     * Only tv_register is handled here, and it pops back to the previous destination.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_register -> {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Emits time, time-1 and so on down to 0, pausing one second after each value, so 60 gives 61
     * ticks. onStart runs before the first tick, and onCompletion runs after the last tick or when
     * the job is cancelled. launchIn starts collecting at once and returns the Job that controls
     * the countdown.
     */
    private fun countDown(
        time: Int = 60,
        scope: CoroutineScope,
        onTick: ((Int) -> Unit)?,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null,
    ) =
        flow {
            for (i in time downTo 0) {
                emit(i)
                delay(1000)
            }
        }
            .flowOn(Dispatchers.Main)
            .onStart { onStart?.invoke() }
            .onCompletion { onFinish?.invoke() }
            .onEach {
                onTick?.invoke(it)
            }
            .launchIn(scope)


    /**
     * Set in initView from the config and read by the send-code handler.
     */
    private var isShowInvite = false
    /**
     * Checks the phone format, then a non-empty code, then the agreement checkbox, in that order,
     * and shows a toast only for the first failure; the invite code is not checked again here.
     */
    private fun checkInputInfo(): Boolean {
        val mbNum = mBinding.etMobile.text.toString().trim()
        val smsCode = mBinding.etCode.text.toString().trim()

        if (!mbNum.isMobileNO()) {
            showToast("请输入正确的手机号码")
            return false
        }
        if (smsCode.isEmpty()) {
            showToast("请输入验证码")
            return false
        }
        if (!mBinding.cbCheck.isChecked) {
            showToast("请阅读并同意《用户条款》及《隐私协议》")
            return false
        }
        return true
    }
}
