/*
 * Lists one class of the user's local rooms, chosen by the GroupType name in the arguments, and
 * opens a room's chat on tap. Rooms load from FriendDao on the IO dispatcher and reach the adapter
 * on the main thread. The tap updates the activity-scoped IMViewModel, shared with the chat
 * screen, before navigating.
 */
package com.chat.mimessage.ui.fragments.contact

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentGroupListBinding
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.ui.fragments.search.SearchPeopleAdapter
import com.chat.mimessage.viewmodel.IMViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 群组页的一页：我创建的、我管理的或我加入的群（本地群会话），点击进入群聊
 */
class GroupListFragment : BaseFragment<FragmentGroupListBinding>() {

    /** My role in the rooms of the page: 1 owner, 2 admin; joined rooms are the others. */
    enum class GroupType(val role: Int) { CREATE(1), MANAGER(2), JOIN(3) }

    companion object {
        /**
         * initData needs group_type, and its !! throws for a fragment made without this factory.
         */
        fun getInstance(type: GroupType) = GroupListFragment().apply { arguments = bundleOf("group_type" to type.name) }
    }

    private val imViewModel: IMViewModel by activityViewModels()
    private val mAdapter = SearchPeopleAdapter(mutableListOf())

    override fun getViewBinding() = FragmentGroupListBinding.inflate(layoutInflater)

    override fun initView() {
        mBinding.ryGroup.layoutManager = LinearLayoutManager(requireContext())
        mBinding.ryGroup.adapter = mAdapter
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener { adapter, _, position ->
            adapter.getItem(position)?.let {
                // The previous chat is left first. Then the shared chat id and friend are set for
                // the chat screen, with a null userId becoming empty.
                imViewModel.leaveChatPage()
                imViewModel.mCurrentChatId = it.userId ?: ""
                imViewModel.chatFriend = it
                findNavController().navigate(R.id.action_to_chat, bundleOf("friend" to it))
            }
        }
    }

    override fun initData() {
        val type = GroupType.valueOf(requireArguments().getString("group_type")!!)
        val userId = UserCache.getUserId(requireContext())
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val rooms = FriendDao.getInstance().getAllRooms(userId).filter {
                // JOIN keeps every role except 1 and 2: a room with role 3 or 0 lands on that
                // page, while a room with role 2 appears only on MANAGER.
                if (type == GroupType.JOIN) it.roomRole != 1 && it.roomRole != 2 else it.roomRole == type.role
            }
            withContext(Dispatchers.Main) { mAdapter.submitList(rooms) }
        }
    }
}
