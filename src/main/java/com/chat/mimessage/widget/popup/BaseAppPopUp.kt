/*
 * The hooks run inside the base constructor, before a subclass's own property initializers. So a
 * hook may use mBinding but not any subclass field set in an initializer.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import androidx.viewbinding.ViewBinding
import razerdp.basepopup.BasePopupWindow

/**
 * 弹窗基类：内容为 getViewBinding 的根布局；构造时依次调用 setPopUpOptions、initPopUpView、initListener
 */
abstract class BaseAppPopUp<VB : ViewBinding>(context: Context) : BasePopupWindow(context) {

    @Suppress("LeakingThis")
    protected val mBinding: VB = getViewBinding()

    init {
        contentView = mBinding.root
        setPopUpOptions()
        initPopUpView()
        initListener()
    }

    abstract fun getViewBinding(): VB

    /** True moves the popup above the soft keyboard while it shows. */
    @set:JvmName("adjustInputMethod")
    var isAdjustInputMethod = false
        set(value) {
            field = value
            // The backing field records the choice, and the popup library is told at once.
            setAdjustInputMethod(value)
        }

    open fun setPopUpOptions() {}

    open fun initPopUpView() {}

    open fun initListener() {}
}
