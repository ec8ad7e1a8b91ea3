/*
 * Gives every screen a fixed startup sequence. onCreate builds the subclass's view binding and
 * makes its root the content view, then calls initView, registers with ChannelTools when
 * isNeedEventBus returns true, then calls initData and observeViewModel. EventData events arrive
 * on the main thread through onEventBus and reach handleEventBus as a channel code and payload.
 * onDestroy unregisters under the same flag, so isNeedEventBus should give the same answer for the
 * whole life of the activity. Two helpers set up the status bar through ImmersionBar.
 */
package com.chat.mimessage.base

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.chat.mimessage.R
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.event.EventData
import com.gyf.immersionbar.ImmersionBar
import me.jessyan.autosize.AutoSize
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des: Activity基类
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    protected lateinit var mBinding: VB
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created before setContentView and initView, so subclasses can use
        // mBinding from initView onward but not earlier.
        mBinding = getViewBinding()
        setContentView(mBinding.root)
        initView()
        // Registration comes after initView, so any event handled later finds the views already
        // bound.
        if (isNeedEventBus()) ChannelTools.register(this)
        initData()
        observeViewModel()
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        // AutoSize's global density adjustment is reapplied before each view is inflated, so views
        // created in this activity use the converted metrics.
        AutoSize.autoConvertDensityOfGlobal(this)
        return super.onCreateView(name, context, attrs)
    }

    //初始化View
    open fun initView() {}

    //初始化数据
    open fun initData() {}

    //监听ViewModel数据
    open fun observeViewModel() {}

    //获取ViewBinding
    abstract fun getViewBinding(): VB

    //是否使用EventBus
    open fun isNeedEventBus(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(eventData: EventData<*>?) {
        // A null event is dropped; otherwise only its channel code and data are passed on, and
        // subclasses switch on the code.
        eventData?.let { handleEventBus(it.channelCode, it.data) }
    }

    //处理EventBus消息
    open fun handleEventBus(channelCode: Int, data: Any?) {}
    override fun onDestroy() {
        super.onDestroy()
        if (isNeedEventBus()) ChannelTools.unRegister(this)
    }

    //默认白色状态栏
    open fun setStatusBarColorWhite(statusView: View) {
        ImmersionBar.with(this).statusBarView(statusView).statusBarColor(R.color.white)
            .statusBarDarkFont(true).keyboardEnable(true).init()
    }

    //沉浸式状态栏 自定义view
    open fun setStatusBarFull(
        statusView: View, enableKeyboard: Boolean = false, isDark: Boolean = false
    ) {
        ImmersionBar.with(this).statusBarView(statusView).statusBarDarkFont(isDark)
            .keyboardEnable(enableKeyboard).init()
    }
}
