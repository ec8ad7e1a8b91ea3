/*
 * Shows a 150dp popup beside the end edge of its anchor with a single delete row. The row ignores
 * taps within 600 ms of the last one, dismisses the popup and then calls the callback stored by
 * bindData. If bindData hasn't been called, a tap only dismisses.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import com.chat.mimessage.databinding.PopupCollectMoreBinding
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import me.jessyan.autosize.utils.AutoSizeUtils
import razerdp.basepopup.BasePopupWindow

class CollectMorePopUp(context: Context) :
    BaseAppPopUp<PopupCollectMoreBinding>(context) {


    private var onDelete: (() -> Unit)? = null

    override fun setPopUpOptions() {
        super.setPopUpOptions()
        setWidth(AutoSizeUtils.dp2px(context, 150f))
        // Places the popup against the end side of the anchor view.
        setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.END)
    }


    override fun initListener() {
        super.initListener()
        val rlDelete = mBinding.rlDelete
        // Sets the 600 ms window in which clickEnable returns false for further taps.
        rlDelete.setTriggerDelay(600L)
        rlDelete.setOnClickListener {
            // Ignore clicks that arrive within the trigger delay
            if (rlDelete.clickEnable()) {
                dismiss()
                onDelete?.invoke()
            }
        }


    }

    override fun getViewBinding(): PopupCollectMoreBinding =
        PopupCollectMoreBinding.inflate(LayoutInflater.from(context))


    /**
     * Stores the callback, replacing any earlier one. The delete row calls it after dismissing.
     */
    fun bindData(onDelete: (() -> Unit)) {
        this.onDelete = onDelete

    }

}
