/*
 * Searches the server for users by a typed keyword, lists them, opens a user's profile when a row
 * is tapped and sends a friend request from the row's action button. Each search result replaces
 * the adapter's whole list, while a failed query keeps the old rows and only shows the server's
 * message. A friend request is written locally and broadcast only after the server answers with a
 * type. The same record is saved through NewFriendDao and then posted on channel 8194.
 */
package com.chat.mimessage.ui.fragments.contact

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentSearchFriendBinding
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.NewFriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.utils.safeClick
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.FriendViewModel
import kotlinx.coroutines.launch

/**
 * 搜索用户：按手机号或昵称在服务端查找用户，点击查看资料，"添加"发送好友申请
 */
class SearchFriendFragment : BaseFragment<FragmentSearchFriendBinding>() {

    /**
     * Lazy, so requireContext() is only called when the id is first needed, after the fragment is
     * attached, not while it is being constructed.
     */
    private val mLoginUserId by lazy { UserCache.getUserId(requireContext()) }
    private val friendViewModel: FriendViewModel by activityViewModels()
    /**
     * Created with the fragment and starting empty, so the rows from the last search are still
     * there when the view is built again.
     */
    private val mAdapter = SearchFriendAdapter(arrayListOf())

    override fun getViewBinding() = FragmentSearchFriendBinding.inflate(layoutInflater)

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, toStringValue(R.string.str_friend_add), bgColor = R.color.transparent)
        mBinding.ryFriend.layoutManager = LinearLayoutManager(requireContext())
        mBinding.ryFriend.adapter = mAdapter
    }

    override fun initListener() {
        // The search button and the keyboard's editor action both run the same search().
        mBinding.tvSearch.safeClick { search() }
        mBinding.etSearch.setOnEditorActionListener { _, _, _ ->
            search()
            // Returning true marks the editor action as handled.
            true
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            adapter.getItem(position)?.let {
                // The tapped user's id goes to the profile destination under the "user_id"
                // argument key, the same key ScanFragment uses for this action.
                findNavController().navigate(R.id.action_to_user_info, bundleOf("user_id" to it.userId))
            }
        }
        // Debounced child click, so quick repeated taps on the button do not each send a friend
        // request.
        mAdapter.addOnDebouncedChildClick(R.id.btn_action) { adapter, _, position ->
            adapter.getItem(position)?.let { addFriend(it) }
        }
    }

    private fun search() {
        val keyword = mBinding.etSearch.text.toString().trim()
        // An empty or whitespace-only keyword sends no request and leaves the list as it was.
        if (keyword.isEmpty()) return
        // Runs in the view's lifecycle scope, so the coroutine is cancelled with the view and
        // never touches mBinding or the adapter after the view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = friendViewModel.queryFriendAdd(keyword)
            if (result.success) mAdapter.submitList(result.data) else showToast(result.message)
        }
    }

    /**
     * Sends the request as UserInfoFragment does: the server answers type 1 or 3 when the user has
     * to agree (a greeting, 500), 2 or 4 when we are friends at once (508).
     */
    private fun addFriend(user: User) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = friendViewModel.addFriend(mLoginUserId, user.userId, 6)
            // A response without a type counts as a failure: the server's message is shown and
            // nothing is stored or posted.
            val type = result.data?.type ?: return@launch showToast(result.message)
            // For example, type 4 gives direct = true, which leads to the added_friend text, 508
            // and state 22. Type 3 gives a greeting, 500 and state 10.
            val direct = type == 2 || type == 4
            val willSend = MessageHelper.getNewFriendWillMsgBean(
                UserDao.getInstance().getUserByUserId(mLoginUserId), user,
                toStringValue(if (direct) R.string.added_friend else R.string.hello), if (direct) 508 else 500
            )
            // The state is set on the built bean before it is saved, so the stored record and the
            // posted object carry it.
            willSend.state = if (direct) 22 else 10
            // The record is saved locally first, and then the same object is posted on channel
            // 8194.
            NewFriendDao.getInstance().createOrUpdateNewFriend(willSend)
            ChannelTools.postChannel(8194, willSend)
            // The toast says either that the user is already a friend or that the request awaits
            // approval.
            showToast(toStringValue(if (direct) R.string.added_friend else R.string.wait_pass))
        }
    }
}
