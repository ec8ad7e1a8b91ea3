/*
 * Base class for screens that use ViewBinding. onCreateView stores the binding, and onViewCreated
 * runs the subclass hooks in a fixed order: operateParams, initView, initListener, initData,
 * observeViewModel. When isNeedEventBus is true, the fragment is registered with ChannelTools for
 * the life of its view. Events arrive on the main thread through onEventBus and are unpacked into
 * handleEventBus. The toolbar and status bar helpers configure a shared title-bar layout and
 * ImmersionBar.
 */
package com.chat.mimessage.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.chat.mimessage.R
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.event.EventData
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des: Fragment基类
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mBinding: VB

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Subclasses inflate without the container, so they must create their layout on their own,
        // e.g. with layoutInflater.
        mBinding = getViewBinding()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle: registered here and unregistered in onDestroyView. A
        // fragment on the back stack with no view gets no events.
        if (isNeedEventBus()) ChannelTools.register(this)
        // Arguments are read first; the listeners need the views and adapters made in initView.
        operateParams()
        initView()
        initListener()
        initData()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isNeedEventBus()) ChannelTools.unRegister(this)
    }

    //获取ViewBinding
    abstract fun getViewBinding(): VB

    //读取参数
    open fun operateParams() {}

    //初始化View
    open fun initView() {}

    //初始化监听
    open fun initListener() {}

    //初始化数据
    open fun initData() {}

    //监听ViewModel数据
    open fun observeViewModel() {}

    //处理点击
    open fun handleClick(view: View?) {}

    //是否使用EventBus
    open fun isNeedEventBus(): Boolean = false

    /**
     * Delivered on the main thread, so handleEventBus may touch views. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(eventData: EventData<*>?) {
        eventData?.let { handleEventBus(it.channelCode, it.data) }
    }

    //处理EventBus消息
    open fun handleEventBus(channelCode: Int, data: Any?) {}

    //沉浸式状态栏 自定义view
    fun setStatusBarFull(statusView: View, isShowBlack: Boolean = true, enableKeyboard: Boolean = false) {
        // statusView is sized to stand in for the status bar. isShowBlack picks dark status icons.
        ImmersionBar.with(this).statusBarView(statusView).statusBarDarkFont(isShowBlack)
            .keyboardEnable(enableKeyboard).init()
    }

    /**
     * 标题栏（base_toolbar_layout）：标题、返回、背景色、右侧文字或图标
     */
    fun setToolBarStyle(
        view: View,
        title: String = "",
        needBack: Boolean = true,
        rightText: String? = null,
        showRightText: Boolean = false,
        bgColor: Int = R.color.white,
        showRightIcon: Boolean = false,
        rightIcon: Int = 0
    ) {
        // bgColor is a color resource id, not an ARGB value.
        view.setBackgroundColor(ContextCompat.getColor(view.context, bgColor))
        view.findViewById<TextView>(R.id.tv_page_title).text = title
        view.findViewById<View>(R.id.ll_back).apply {
            visibility = if (needBack) View.VISIBLE else View.GONE
            // Back pops the navigation stack. When there is nothing left to pop, the activity is
            // finished instead.
            setOnClickListener { if (!findNavController().popBackStack()) requireActivity().finish() }
        }
        view.findViewById<TextView>(R.id.tv_right).apply {
            visibility = if (showRightText) View.VISIBLE else View.GONE
            // A null rightText leaves the right label empty.
            text = rightText
        }
        view.findViewById<ImageView>(R.id.iv_right).apply {
            visibility = if (showRightIcon) View.VISIBLE else View.GONE
            // rightIcon 0 keeps whatever image the layout already has.
            if (rightIcon != 0) setImageResource(rightIcon)
        }
    }
}
