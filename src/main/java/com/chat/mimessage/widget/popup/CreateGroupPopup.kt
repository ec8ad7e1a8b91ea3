/*
 * Shows a form popup for creating a group. Confirming checks the trimmed name first and then the
 * trimmed description. It shows a toast prompt for the first one that is blank. Otherwise it
 * passes both trimmed values to the callback stored by bindData and dismisses. bindData should be
 * called before the user can confirm, because a null callback still lets the popup close without
 * reporting anything.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.LayoutInflater
import com.chat.mimessage.R
import com.chat.mimessage.databinding.PopupCreateGroupBinding
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue

class CreateGroupPopup(context: Context) : BaseAppPopUp<PopupCreateGroupBinding>(context) {


    override fun getViewBinding(): PopupCreateGroupBinding {
        return PopupCreateGroupBinding.inflate(LayoutInflater.from(context))
    }

    override fun setPopUpOptions() {
        super.setPopUpOptions()
    }

    override fun initListener() {
        super.initListener()
        mBinding.ivClose.setTriggerDelay(600L)
        mBinding.ivClose.setOnClickListener {
            if (mBinding.ivClose.clickEnable()) {
                dismiss()
            }
        }
        mBinding.btnConfirm.setTriggerDelay(600L)
        mBinding.btnConfirm.setOnClickListener {
            if (mBinding.btnConfirm.clickEnable()) {
                // Name is checked before description, so with both blank only the name prompt
                // appears, and whitespace-only input such as "  " counts as blank.
                if (mBinding.etGroupName.text.toString().trim().isEmpty()) {
                    showToast(R.string.str_input_pls.toStringValue() + R.string.str_popup_group_name.toStringValue())
                } else if (mBinding.etGroupDesc.text.toString().trim().isEmpty()) {
                    showToast(R.string.str_input_pls.toStringValue() + R.string.str_popup_group_desc.toStringValue())
                } else {
                    // Both values are trimmed again here, so "  Team " arrives at the callback as
                    // "Team".
                    mOnConfirm?.invoke(
                        mBinding.etGroupName.text.toString().trim(),
                        mBinding.etGroupDesc.text.toString().trim()
                    )
                    dismiss()
                }
            }
        }
    }


    var mOnConfirm: ((groupName: String, groupDesc: String) -> Unit)? = null
    fun bindData(onConfirm: (groupName: String, groupDesc: String) -> Unit) {
        this.mOnConfirm = onConfirm
    }

}
