/*
 * Shows the logged-in user's friend requests in a list and lets them accept one. Setup clears the
 * unread marks through the DAOs, and half a second later posts 0 on the "updateUnreadNew" bus
 * channel. initData reads the entries on the IO dispatcher and submits them on Main. Tapping a
 * row's action button calls agreeFriend on the activity-shared view model, and only on success
 * does localAgree update the stored entry, post a channel message, notify listeners and reload the
 * list. The add-friend row and the search bar both open the add-friend screen, each guarded by a
 * 600 ms trigger delay.
 */
package com.chat.mimessage.ui.fragments.contact

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentNewFriendBinding
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.NewFriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.helper.FriendHelper
import com.chat.mimessage.im.ListenerManager
import com.chat.mimessage.im.entity.NewFriendMessage
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.FriendViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 新的朋友
 */
class NewFriendFragment : BaseFragment<FragmentNewFriendBinding>() {

    /**
     * Lazy, so requireContext() runs only on first use, once the fragment is attached; every DAO
     * call here is keyed on this id.
     */
    private val mLoginUserId by lazy { UserCache.getUserId(requireContext()) }

    /**
     * Assigned in initView; initListener reads it, so it must run after initView or it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: NewFriendAdapter

    /**
     * Scoped to the host activity, so the instance is shared with other fragments of that
     * activity.
     */
    private val friendViewModel: FriendViewModel by activityViewModels()

    override fun getViewBinding(): FragmentNewFriendBinding =
        FragmentNewFriendBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(
            mBinding.toolbar.toolbar,
            toStringValue(R.string.str_new_friend),
            bgColor = R.color.transparent
        )

        // Marks messages from the fixed id "10001" as read for the current user.
        FriendDao.getInstance().markUserMessageRead(mLoginUserId, "10001")

        NewFriendDao.getInstance().markNewFriendRead(mLoginUserId)

        NewFriendDao.getInstance().resetAllNewFriendUnRead(mLoginUserId)

        // Delayed on the RecyclerView's handler, so the value is posted 500 ms later.
        mBinding.ryFriend.postDelayed({
            LiveDataBus.getInstance().with("updateUnreadNew").postValue(0)
        }, 500)

        // Starts empty and is filled only when loadNewFriendList submits the stored entries.
        mAdapter = NewFriendAdapter(arrayListOf())

        mBinding.ryFriend.layoutManager = LinearLayoutManager(requireContext())

        mBinding.ryFriend.adapter = mAdapter
    }

    override fun initListener() {
        // The click below is passed on only when clickEnable() allows it under this delay.
        mBinding.llAddFriend.setTriggerDelay(600)
        mBinding.llAddFriend.setOnClickListener {
            if (mBinding.llAddFriend.clickEnable()) {
                handleClick(it)
            }
        }

        // A null item, such as a stale position, is skipped by the ?.let below.
        mAdapter.addOnDebouncedChildClick(R.id.btn_action) { adapter, view, position ->
            if (view.id == R.id.btn_action) {
                adapter.getItem(position)?.let {
                    toAgreeFriend(it.userId)
                }
            }
        }

        mBinding.searchLayout.root.setTriggerDelay(600)
        mBinding.searchLayout.root.setOnClickListener {
            if (it.clickEnable()) {
                findNavController().navigate(R.id.action_to_add_friend)
            }
        }
    }

    /**
     * 同意添加好友
     */
    private fun toAgreeFriend(userId: String) {
        // Runs on the view's lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = friendViewModel.agreeFriend(mLoginUserId, userId)
            // A success with null data logs nothing but still reaches localAgree, which tests
            // success alone.
            if (result.success && result.data != null) {
                LogUtils.d("toAgreeFriend==success")
            }
            if (result.failure) {
                result.message?.let { showToast(it) }
                LogUtils.d("toAgreeFriend==fail=${result.message}")
            }
            // The local follow-up runs only after the server agreed; a refusal leaves the entry as it was.
            if (result.success) {
                LogUtils.d("toAgreeFriend==complete")
                localAgree(userId)
            }
        }
    }

    /**
     * 同意添加好友后续操作
     */
    private fun localAgree(userId: String) {
        // Runs on the coroutine's main dispatcher, so these DAO reads and writes happen on the
        // main thread.
        val user = UserDao.getInstance().getUserByUserId(mLoginUserId)
        val newFriend = NewFriendDao.getInstance().getNewFriendById(mLoginUserId, userId)
        val message = NewFriendMessage.createWillSendMessage(
            user, 501, null, newFriend
        )
        ChannelTools.postChannel(8194, message)

        //直接同意添加
        NewFriendDao.getInstance().ascensionNewFriend(newFriend, 2)
        FriendHelper.addFriendExtraOperation(mLoginUserId, userId)
        //更新加好友状态
        NewFriendDao.getInstance().changeNewFriendState(
            userId, 12
        )
        ListenerManager.getInstance().notifyNewFriend(mLoginUserId, newFriend, true)

        // Reloads the list so the accepted entry shows its new state.
        initData()
    }

    override fun initData() {
        super.initData()
        loadNewFriendList()
    }

    /**
     * 加载新的朋友数据
     */
    private fun loadNewFriendList() {
        // The read runs on IO, and the result is handed back to Main because the adapter must be
        // updated there.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val newFriendList = NewFriendDao.getInstance().getAllNewFriendMsg(mLoginUserId)
            withContext(Dispatchers.Main) {
                updateUI(newFriendList)
            }
        }
    }

    fun updateUI(newFriendList: List<NewFriendMessage>) {
        // Replaces the whole list shown by the adapter.
        mAdapter.submitList(newFriendList)
    }

    override fun handleClick(view: View?) {
        super.handleClick(view)
        // Only the add-friend row is handled here; any other id does nothing beyond the base call.
        when (view?.id) {
            R.id.ll_add_friend -> {
                findNavController().navigate(R.id.action_to_add_friend)
            }
        }
    }
}
