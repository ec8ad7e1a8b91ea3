/*
 * Lists the users blocked on the server and unblocks one when its row is tapped. Rows are Friend
 * objects built from each server item's toUserId, toNickName and remarkName. Unblocking asks the
 * server first. Only after it succeeds does the code post a message on channel 8194, set the local
 * friend status to 2 and drop the row.
 */
package com.chat.mimessage.ui.fragments.mine

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentBlackListBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.FriendViewModel
import kotlinx.coroutines.launch

/**
 * 黑名单：点按一行把该用户移出黑名单
 */
class BlackListFragment : BaseFragment<FragmentBlackListBinding>() {

    private val friendViewModel: FriendViewModel by activityViewModels()
    /**
     * The adapter starts empty, and the loaded list replaces its contents.
     */
    private val mAdapter = BlackListAdapter(emptyList())

    override fun getViewBinding() = FragmentBlackListBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, R.string.str_black_list.toStringValue(), true)
        mBinding.ryBlackList.adapter = mAdapter
    }

    override fun initListener() {
        super.initListener()
        // A position with no item does nothing.
        mAdapter.setOnItemClickListener { _, _, position -> mAdapter.getItem(position)?.let(::removeFromBlackList) }
    }

    override fun initData() {
        super.initData()
        viewLifecycleOwner.lifecycleScope.launch {
            // When the query gives no data, the list stays empty and no message is shown.
            friendViewModel.queryBlackList().data?.let { list ->
                mAdapter.submitList(list.map { user ->
                    Friend().apply {
                        userId = user.toUserId
                        nickName = user.toNickName
                        remarkName = user.remarkName
                    }
                })
            }
        }
    }

    /** The server takes the user off; the user is told as chat settings does (509). */
    private fun removeFromBlackList(friend: Friend) {
        viewLifecycleOwner.lifecycleScope.launch {
            // A null user id is sent as "". If the server call fails, nothing local changes and
            // the row stays.
            if (!friendViewModel.operateBlackByUserId(friend.userId ?: "", false).success) return@launch
            val uid = UserCache.getUserId(requireContext())
            MessageHelper.getOperateBlackListMsgBean(
                UserDao.getInstance().getUserByUserId(uid), friend.userId ?: "", friend, false
            ).let { ChannelTools.postChannel(8194, it) }
            // The local friend record of this user, under my user id, gets status 2.
            FriendDao.getInstance().updateFriendStatus(uid, friend.userId, 2)
            // The row is removed by the same Friend object the adapter holds.
            mAdapter.remove(friend)
            showToast(R.string.remove_blacklist_succ.toStringValue())
        }
    }
}
