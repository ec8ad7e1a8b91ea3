/*
 * Shows the user's privacy settings and sends each change to the server. The settings are the
 * typing indicator, group invites, last-online visibility and allowed add-friend sources. On data
 * init, queryUserSetting loads the settings through the activity-scoped CommonViewModel, hands
 * them to PrivacySettingHelper and renders them; if the request fails it renders the helper's
 * cached copy. Every user edit goes through updateSetting as a one-key map, and a successful
 * response is written back through PrivacySettingHelper. The add-friend popup reads its starting
 * selection from that helper, not from the server.
 */
package com.chat.mimessage.ui.fragments.mine

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.bean.PrivacySetting
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentPrivacySettingBinding
import com.chat.mimessage.helper.PrivacySettingHelper
import com.chat.mimessage.utils.DateFormatUtil
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.widget.popup.AddTypePopUp
import com.chat.mimessage.widget.popup.NormalItemPopUp

import kotlinx.coroutines.launch

class PrivacySettingFragment : BaseFragment<FragmentPrivacySettingBinding>() {

    /**
     * Scoped to the host activity, so this fragment shares one CommonViewModel instance with other
     * fragments of the same activity.
     */
    private val viewModel: CommonViewModel by activityViewModels()

    override fun getViewBinding(): FragmentPrivacySettingBinding =
        FragmentPrivacySettingBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(
            mBinding.toolbar.root,
            R.string.str_setting_privacy.toStringValue(),
            true,
            bgColor = R.color.transparent
        )
    }

    override fun initData() {
        super.initData()

        queryUserSetting()
    }

    private fun queryUserSetting() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The success and failure flags are checked separately, so a successful response with
            // null data renders nothing.
            viewModel.getUserSetting(UserCache.getUserId(requireContext())).apply {
                if (success) {
                    data?.let {
                        PrivacySettingHelper.setPrivacySettings(requireContext(), it)
                        updateUI(it)
                    }
                }
                // Fall back to the locally cached settings when the request fails
                if (failure) {
                    PrivacySettingHelper.getPrivacySettings(requireContext())?.let {
                        updateUI(it)
                    }
                }
            }

        }
    }

    /**
     * A flag counts as on only when it equals exactly 1, so 0 or any other value leaves the switch
     * unchecked.
     */
    private fun updateUI(setting: PrivacySetting) {
        mBinding.sivInput.setButtonChecked(setting.isTyping == 1)
        mBinding.sivJoinGroup.setButtonChecked(setting.beInvitedJoinRoom == 1)
        mBinding.stOnline.setRightContent(
            DateFormatUtil.getOnlineStateStr(
                setting.showLastLoginTime
            )
        )

        // Five entries means every add-friend source is allowed
        mBinding.stAllow.setRightContent(
            if (setting.friendFromListArray.size == 5) {
                getString(R.string.str_allow_all)
            } else if (setting.friendFromListArray.isEmpty()) {
                getString(R.string.str_allow_all_not)
            } else {
                // Any other count gives the partial label; for example, 3 entries show
                // str_allow_part.
                getString(R.string.str_allow_part)
            }
        )
    }

    override fun initListener() {
        super.initListener()
        // Together with the clickEnable check below, the 600 ms delay stops a burst of taps from
        // opening several popups.
        mBinding.stOnline.setTriggerDelay(600L)
        mBinding.stOnline.setOnClickListener {
            if (mBinding.stOnline.clickEnable()) {
                val onlineItems = DateFormatUtil.getOnlineItems(requireContext())
                val popUp = NormalItemPopUp(requireContext())
                popUp.showPopupWindow()
                popUp.bindData(
                    R.string.str_allow_see_online.toStringValue(),
                    onlineItems
                ) {
                    // The label is set at once from the chosen text, and getOnlineState maps that
                    // same text back to the value sent to the server.
                    mBinding.stOnline.setRightContent(it)

                    updateSetting(
                        "showLastLoginTime",
                        DateFormatUtil.getOnlineState(it)
                    )
                }
            }
        }
        mBinding.stAllow.setTriggerDelay(600L)
        mBinding.stAllow.setOnClickListener {
            if (mBinding.stAllow.clickEnable()) {
                // The cached settings supply the popup's preselected sources, so they are only as
                // current as the last successful query or update.
                val setting =
                    PrivacySettingHelper.getPrivacySettings(requireContext())
                val friendFromList = setting.friendFromListArray
                val popUp = AddTypePopUp(requireContext())
                popUp.showPopupWindow()
                popUp.bindData(friendFromList)
                popUp.addSelectListener { selectItems, resultStr, isEmpty ->
                    mBinding.stAllow.setRightContent(
                        if (isEmpty) {
                            getString(R.string.str_allow_all_not)
                        } else {
                            resultStr
                        }
                    )
                    // An empty selection is sent as an empty string rather than an empty list.
                    if (isEmpty) {
                        updateSetting("friendFromList", "")
                    } else {
                        // Send the selected sources as a comma-separated list
                        val allow = StringBuffer()
                        selectItems.forEachIndexed { index, item ->
                            allow.append(item)
                            // The separator is skipped after the last item, so items a, b and c
                            // become "a,b,c" and a single item has no comma.
                            if (index < selectItems.size - 1) {
                                allow.append(",")
                            }
                        }
                        updateSetting("friendFromList", allow)
                    }
                }
            }
        }
        // Only react to user-initiated toggles, not to programmatic updates from updateUI
        mBinding.sivJoinGroup.setSwitchListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setSwitchListener

            // Sent as 1 or 0 to match the equals-1 test in updateUI.
            updateSetting("beInvitedJoinRoom", if (isChecked) 1 else 0)
        }
        mBinding.sivInput.setSwitchListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setSwitchListener

            updateSetting("isTyping", if (isChecked) 1 else 0)
        }
    }

    /**
     * The request runs in the view lifecycle scope, so it is cancelled if the view is destroyed
     * first. Nothing happens on failure, so the label or switch keeps the user's choice.
     */
    private fun updateSetting(key: String, value: Any) {
        hashMapOf<String, Any>().apply {
            put(key, value)
        }.run {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.updateUserSetting(
                    this@run
                ).apply {
                    if (success) {
                        data?.let {
                            // The server's returned settings replace the cached copy, which keeps
                            // the add-friend popup's preselection in step with the latest change.
                            PrivacySettingHelper.setPrivacySettings(requireContext(), it.settings)
                        }
                    }
                }
            }
        }
    }
}
