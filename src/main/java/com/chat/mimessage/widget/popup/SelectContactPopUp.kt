/*
 * A full-screen contact picker. It loads the owner's friends, plus rooms when forwarding, on an IO
 * coroutine tied to the given lifecycle owner. It sorts them by the first letter of showName and
 * submits them to a selectable adapter on the main thread. Tapping a row flips its check, and
 * confirm passes the adapter's selected items to the bindData callback before dismissing.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.PopupContactSelectBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.helper.SortHelper
import com.chat.mimessage.ui.fragments.contact.ContactAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 选择联系人：按首字母列出好友（转发时也列出群组），existIds 中的不列出；确定后回调选中的
 */
class SelectContactPopUp(
    context: Context,
    owner: LifecycleOwner,
    private val existIds: List<String> = emptyList(),
    private val isForward: Boolean = false
) : BaseAppPopUp<PopupContactSelectBinding>(context) {

    private val mAdapter = ContactAdapter(arrayListOf(), true)
    private var mOnConfirm: ((MutableList<Friend>) -> Unit)? = null

    init {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        mBinding.ryContact.layoutManager = LinearLayoutManager(context)
        // With no item animator, toggling a row's check redraws it without a change animation.
        mBinding.ryContact.itemAnimator = null
        mBinding.ryContact.adapter = mAdapter
        // A row that is unchecked or has no data becomes checked; a checked row becomes unchecked.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.setSelectItem(position, mAdapter.getItem(position)?.data?.isCheck != true)
        }
        mBinding.tvCancel.setOnClickListener { dismiss() }
        mBinding.tvConfirm.setOnClickListener {
            mOnConfirm?.invoke(mAdapter.getSelectItem())
            dismiss()
        }
        owner.lifecycleScope.launch(Dispatchers.IO) {
            val ownerId = UserCache.getUserId(context)
            val friends = FriendDao.getInstance().getAllFriends(ownerId) +
                    (if (isForward) FriendDao.getInstance().getAllRooms(ownerId) else emptyList())
            // Rows whose userId is in existIds are dropped before sorting; the letter map passed
            // in is a fresh one that nothing reads afterwards.
            val data = SortHelper.toSortedModelList(friends.filter { it.userId !in existIds }, HashMap()) { it.showName }
            withContext(Dispatchers.Main) { mAdapter.submitList(data) }
        }
    }

    override fun getViewBinding(): PopupContactSelectBinding =
        PopupContactSelectBinding.inflate(LayoutInflater.from(context))

    fun bindData(onConfirm: (MutableList<Friend>) -> Unit) {
        mOnConfirm = onConfirm
    }
}
