/*
 * A compact popup menu with a remark row and a delete row; tapping either closes the popup and
 * then runs the matching callback passed to bindListener. The callbacks are held in nullable
 * fields and read at tap time, so bindListener may be called before or after showing, and an
 * unbound row only closes the popup. The popup is 220 dp wide, sits against the anchor's end side,
 * and uses mirrored fade-and-scale animations to open and close.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import com.chat.mimessage.databinding.PopupMoreUserInfoBinding
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import me.jessyan.autosize.utils.AutoSizeUtils
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class MoreUserInfoPopUp(context: Context) : BaseAppPopUp<PopupMoreUserInfoBinding>(context) {
    /**
     * Null until bindListener runs; the safe call in the click handler turns a tap without a
     * callback into a plain dismiss.
     */
    private var mRemarkListener: (() -> Unit)? = null
    private var mDeleteListener: (() -> Unit)? = null
    override fun getViewBinding(): PopupMoreUserInfoBinding =
        PopupMoreUserInfoBinding.inflate(
            LayoutInflater.from(
                context
            )
        )

    override fun setPopUpOptions() {
        super.setPopUpOptions()
        // 宽度
        width = AutoSizeUtils.dp2px(context, 220f)
        // Aligns the popup to the anchor's end edge instead of centring it on the anchor.
        setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.END)
    }

    override fun initPopUpView() {
        super.initPopUpView()
    }

    override fun initListener() {
        super.initListener()
        // Debounced clicks: ignore repeated taps within 600 ms
        val rlRemark = mBinding.rlRemark
        rlRemark.setTriggerDelay(600L)
        rlRemark.setOnClickListener {
            if (rlRemark.clickEnable()) {
                // The popup is closed first, so the callback runs after dismissal has started.
                dismiss()
                mRemarkListener?.invoke()
            }
        }
        val rlDelete = mBinding.rlDelete
        rlDelete.setTriggerDelay(600L)
        rlDelete.setOnClickListener {
            if (rlDelete.clickEnable()) {
                dismiss()
                mDeleteListener?.invoke()
            }
        }
    }

    /**
     * Each call replaces both callbacks; only the latest pair is used.
     */
    fun bindListener(onRemark: () -> Unit, onDelete: () -> Unit){
        mRemarkListener = onRemark
        mDeleteListener = onDelete
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig.IN)
            .withScale(ScaleConfig.TOP_TO_BOTTOM)
            .withScale(ScaleConfig.RIGHT_TO_LEFT)
            .toShow()
    }

    /**
     * Reverses the show animation by fading out and scaling in the opposite directions.
     */
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig.OUT)
            .withScale(ScaleConfig.BOTTOM_TO_TOP)
            .withScale(ScaleConfig.LEFT_TO_RIGHT)
            .toDismiss()
    }
}
