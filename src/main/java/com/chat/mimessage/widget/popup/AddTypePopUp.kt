/*
 * A popup of switch rows, each paired with a numeric type. bindData checks the rows from a saved
 * list, and the confirm button reads them back in row order before dismissing.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.LayoutInflater
import com.chat.mimessage.R
import com.chat.mimessage.databinding.DialogAddTypeBinding
import com.chat.mimessage.widget.SwitchItemView

/**
 * 允许添加我的方式（多选）：二维码 1、名片 2、群组 3、手机号 4、其他 5
 */
class AddTypePopUp(context: Context) : BaseAppPopUp<DialogAddTypeBinding>(context) {

    /**
     * This can read mBinding because the base class sets it before this subclass initializer runs.
     */
    private val types: List<Pair<Int, SwitchItemView>> = mBinding.run {
        listOf(1 to sivQrCode, 2 to sivCard, 3 to sivGroup, 4 to sivPhone, 5 to sivOther)
    }

    override fun getViewBinding(): DialogAddTypeBinding =
        DialogAddTypeBinding.inflate(LayoutInflater.from(context))

    override fun initListener() {
        mBinding.btnCancel.setOnClickListener { dismiss() }
    }

    fun bindData(friendFromList: List<Int>) {
        types.forEach { (type, view) -> view.setButtonChecked(type in friendFromList) }
    }

    /** On confirm: the chosen types, the label of their number, and whether none is chosen. */
    fun addSelectListener(listener: (selectItems: List<Int>, resultStr: String, isEmpty: Boolean) -> Unit) {
        mBinding.btnConfirm.setOnClickListener {
            // Example: with types 2 and 4 switched on this yields [2, 4], and allowLabel gets 2,
            // which picks the partial label.
            val selected = types.filter { it.second.buttonChecked }.map { it.first }
            listener(selected, allowLabel(context, selected.size), selected.isEmpty())
            dismiss()
        }
    }

    companion object {
        /** All five ways, none, or some. */
        fun allowLabel(context: Context, count: Int): String = context.getString(
            when (count) {
                // ALL_TYPES matches the five rows, so a count of 5 picks the all label and 0 picks
                // the none label.
                ALL_TYPES -> R.string.str_allow_all
                0 -> R.string.str_allow_all_not
                else -> R.string.str_allow_part
            }
        )

        private const val ALL_TYPES = 5
    }
}
