/*
 * Shows a 220dp popup beside the end edge of its anchor with two rows, clear-single and clear-all.
 * Each row ignores taps that come within 600 ms of the last one, dismisses the popup and then runs
 * the callback stored by bindListener. If bindListener hasn't been called, a tap only dismisses.
 * The show animation fades in while scaling top-to-bottom and right-to-left, and the dismiss
 * animation reverses both directions while fading out.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import com.chat.mimessage.databinding.DialogClearHistoryBinding
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import me.jessyan.autosize.utils.AutoSizeUtils
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class ClearHistoryPopUp(context: Context) :
    BaseAppPopUp<DialogClearHistoryBinding>(context) {
    private var mClearListener: (() -> Unit)? = null

    private var mClearAllListener: (() -> Unit)? = null

    override fun setPopUpOptions() {
        super.setPopUpOptions()
        setWidth(AutoSizeUtils.dp2px(context, 220f))
        // Aligns the popup to the end side of the anchor view rather than centering it on the
        // anchor.
        setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.END)

    }

    override fun initPopUpView() {
        super.initPopUpView()
    }

    override fun initListener() {
        super.initListener()
        val rlClearSingle = mBinding.rlClearSingle
        // Sets a 600 ms window in which clickEnable returns false for further taps, so a double
        // tap clears only once.
        rlClearSingle.setTriggerDelay(600L)
        rlClearSingle.setOnClickListener {
            // Ignore clicks that arrive within the trigger delay
            if (rlClearSingle.clickEnable()) {
                dismiss()
                // Dismisses before invoking the callback, so the popup is already closing when the
                // clear action runs.
                mClearListener?.invoke()
            }
        }
        val rlClearAll = mBinding.rlClearAll
        rlClearAll.setTriggerDelay(600L)
        rlClearAll.setOnClickListener {
            if (rlClearAll.clickEnable()) {
                dismiss()
                mClearAllListener?.invoke()
            }
        }
    }

    override fun getViewBinding(): DialogClearHistoryBinding =
        DialogClearHistoryBinding.inflate(LayoutInflater.from(context))


    fun bindListener(onClearSingle: () -> Unit, onClearAll: () -> Unit) {
        this.mClearListener = onClearSingle
        this.mClearAllListener = onClearAll
    }

    override fun onCreateShowAnimation(): Animation {
        // Combines two scale directions with a fade, so the popup grows from its top-right corner.
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig.IN)
            .withScale(ScaleConfig.TOP_TO_BOTTOM)
            .withScale(ScaleConfig.RIGHT_TO_LEFT)
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        // Uses the reverse of each show direction, so the popup shrinks back toward the same
        // corner.
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig.OUT)
            .withScale(ScaleConfig.BOTTOM_TO_TOP)
            .withScale(ScaleConfig.LEFT_TO_RIGHT)
            .toDismiss()
    }
}
