/*
 * Shows a web page in a fragment. operateParams copies the URL and title from the arguments into
 * two fields. initView then uses the title for a transparent toolbar and hands the URL to
 * AgentWeb. Both fields must be filled before initView runs, or it works with their defaults.
 */
package com.chat.mimessage.ui.fragments.web

import android.widget.LinearLayout

import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentWebBinding
import com.just.agentweb.AgentWeb

class WebFragment : BaseFragment<FragmentWebBinding>(){

    /**
     * Bundle keys that callers must use when they pass the page address and toolbar title.
     */
    companion object{
        const val key_url = "url"
        const val key_title = "title"
    }

    //用来存放加载的URL
    private var mLoadUrl = ""
    private var mWebTitle = ""

    override fun getViewBinding(): FragmentWebBinding {
        return FragmentWebBinding.inflate(layoutInflater)
    }

    override fun operateParams() {
        super.operateParams()
        val bundle = arguments
        // With no arguments, both fields keep their defaults.
        if (bundle != null){
            mLoadUrl = bundle.getString(key_url,"")
            mWebTitle = bundle.getString(key_title,"")
        }
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root,mWebTitle,bgColor = R.color.transparent)
        initWebView()
    }

    /**
     * AgentWeb inserts its own WebView into the binding root, filling it in both directions.
     */
    private fun initWebView() {
        // The default indicator shows a progress bar while loading, and each initView call builds
        // a new AgentWeb.
        AgentWeb.with(this)
            .setAgentWebParent(mBinding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)) //传入AgentWeb 的父控件
            .useDefaultIndicator()  //使用默认进度条
            .createAgentWeb()
            .ready()
            .go(mLoadUrl)
    }

}
