/*
 * A popup menu whose three rows each dismiss the popup and then call the matching method of the
 * registered listener. Only one listener is kept, and a later addListener replaces it. A tap made
 * while no listener is set only dismisses the popup.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.LayoutInflater
import com.chat.mimessage.databinding.PopupMenuAddBinding

/**
 * 首页“+”菜单：添加好友、创建群组、扫一扫
 */
class AddMenu(context: Context) : BaseAppPopUp<PopupMenuAddBinding>(context) {

    interface MenuListener {
        fun addFriend()
        fun createGroup()
        fun scan()
    }

    private var listener: MenuListener? = null

    override fun getViewBinding(): PopupMenuAddBinding =
        PopupMenuAddBinding.inflate(LayoutInflater.from(context))

    fun addListener(listener: MenuListener) {
        this.listener = listener
    }

    override fun initListener() {
        mBinding.rlAddFriend.setOnClickListener { dismiss(); listener?.addFriend() }
        mBinding.rlCreateGroup.setOnClickListener { dismiss(); listener?.createGroup() }
        mBinding.rlScan.setOnClickListener { dismiss(); listener?.scan() }
    }
}
