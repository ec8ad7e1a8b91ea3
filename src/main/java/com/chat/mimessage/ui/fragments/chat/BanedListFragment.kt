/*
 * Shows a group room's list of banned members and lets the user act on each entry or go on to add
 * more. The room comes in through the navigation arguments in operateParams. initView creates the
 * adapter, and initData loads the list through getRoomBanedList. Tapping a row's action button
 * calls updateRoomSettingMember, which on success posts to the bannedListRefresh bus key.
 * refreshObserver watches that key and reloads the list. loadData does nothing while mRoom is
 * null, so the room must be read from the arguments before initData runs.
 */
package com.chat.mimessage.ui.fragments.chat

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentBanedListBinding
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.im.entity.MucRoomMember
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.livedatabus.LiveDataWrapper
import com.chat.mimessage.ui.fragments.ManagerAdapter
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.utils.toStringValueFormat
import com.chat.mimessage.viewmodel.ChatViewModel
import kotlinx.coroutines.launch

/**
 * 禁言列表
 *
 */
class BanedListFragment : BaseFragment<FragmentBanedListBinding>() {
    companion object {
        /**
         * The same key writes the room in toBannedListPage and reads it in operateParams, so both
         * must match.
         */
        private const val ROOM_KEY = "room"// 房间
        /**
         * Opens this screen from the group manager screen and passes the room as a serializable
         * argument.
         */
        fun toBannedListPage(controller: NavController, room: MucRoom) {
            controller.navigate(R.id.action_groupManagerFragment_to_bannedListFragment, bundleOf(ROOM_KEY to room))
        }
    }

    private lateinit var mAdapter: ManagerAdapter
    override fun getViewBinding(): FragmentBanedListBinding {
        return FragmentBanedListBinding.inflate(layoutInflater);
    }

    /**
     * Stays null when no room argument arrived; in that case loading the list and the add button
     * do nothing.
     */
    var mRoom: MucRoom? = null
    private val chatViewModel: ChatViewModel by activityViewModels()
    override fun operateParams() {
        super.operateParams()
        arguments?.let {
            it.getSerializable(ROOM_KEY)?.let { room -> mRoom = room as MucRoom }
        }
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.toolbar, toStringValue(R.string.str_baned_list), true, toStringValue(R.string.str_add), true, R.color.transparent)
        // Passing true hides the tag on every row.
        mAdapter = ManagerAdapter(mutableListOf<MucRoomMember>(), true);
        mBinding.ryData.layoutManager = LinearLayoutManager(requireContext())
        mBinding.ryData.adapter = mAdapter
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    override fun initListener() {
        super.initListener()
        // 新增
        val mTvRight = mBinding.toolbar.tvRight
        mTvRight.setTriggerDelay(600L)
        mTvRight.setOnClickListener {
            if (mTvRight.clickEnable()) {
                // Passes the room id, the room itself and the value 2 to the member selection
                // page.
                mRoom?.let { room->SelectMemberFragment.toSelectPage(findNavController(),room.id,room,2)}
            }
        }

        mAdapter.addOnDebouncedChildClick(R.id.btn_action) { adapter, view, position ->
            if (view.id == R.id.btn_action) {
                var item = adapter.getItem(position);
                // Sets this member's talkTime to -1 through banned.
                if (item != null) banned(item.userId,-1)
            }
        }
        // Reloads the list on every post to the bannedListRefresh key, including the one that
        // banned posts after a successful update.
        refreshObserver.observe(this) {
           loadData()
        }
    }

    private fun banned(userId: String?,time: Long) {
        viewLifecycleOwner.lifecycleScope.launch {
            // A missing room id or user id is sent as an empty string. A failed result is ignored
            // and the list is left as it is.
            chatViewModel.updateRoomSettingMember(mRoom?.id ?: "", userId ?: "", "talkTime", time).also { resource ->
                if (resource.success || resource.failure) {
                    if (resource.success) {
                        // This key must match the one refreshObserver uses, or the list will not
                        // reload.
                        LiveDataBus.getInstance().with("bannedListRefresh").postValue(true);
                    }
                }
            }
        }
    }

    /**
     * Replaces the adapter's list and the count label only when the result succeeds with non-null
     * data. Failures and null data leave both unchanged.
     */
    private fun loadData() {
        mRoom?.let { room->
            viewLifecycleOwner.lifecycleScope.launch {
                chatViewModel.getRoomBanedList(room.id).also { resource ->
                    if (resource.success) {
                        resource.data?.let { data ->
                            mAdapter.submitList(data);
                            // The label shows data.size, so an empty list shows zero.
                            mBinding.tvManagerNum.text = toStringValueFormat(R.string.str_format_be_baned_num, data.size)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetched lazily, so every use of refreshObserver returns the same wrapper instance.
     */
    val refreshObserver: LiveDataWrapper<Boolean> by lazy {
        LiveDataBus.getInstance().with<Boolean>("bannedListRefresh")
    }
}
