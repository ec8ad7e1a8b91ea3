/*
 * Shows one group room's owner and its managers, and lets each manager be removed or the member
 * picker be opened. toManagerListPage packs the room and a role into the navigation bundle, and
 * operateParams unpacks them into mRoom and mRole. initView creates an empty adapter, and initData
 * then calls loadData, which fetches the room through ChatViewModel and fills the header and list.
 * A removal goes through the same view model and calls loadData again on success, so the screen
 * always shows the server's state rather than local edits.
 */
package com.chat.mimessage.ui.fragments.chat

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentSetManagerBinding
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.im.entity.MucRoomMember
import com.chat.mimessage.ui.fragments.ManagerAdapter
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.utils.toStringValueFormat
import com.chat.mimessage.viewmodel.ChatViewModel
import java.io.File
import kotlinx.coroutines.launch

class ManagerListFragment : BaseFragment<FragmentSetManagerBinding>() {

    companion object {
        private const val ROOM_KEY = "room"

        /**
         * The bundle keys must match what operateParams reads ("room" through ROOM_KEY, and
         * "role"). Without a room the fragment loads nothing and all of its actions return early.
         */
        fun toManagerListPage(
            controller: NavController,
            room: MucRoom,
            role: Int
        ) {
            val bundle = Bundle()
            bundle.putSerializable(ROOM_KEY, room)
            bundle.putInt("role", role)
            controller.navigate(R.id.action_groupManagerFragment_to_managerListFragment, bundle)
        }
    }

    private val chatViewModel by activityViewModels<ChatViewModel>()

    override fun getViewBinding(): FragmentSetManagerBinding {
        return FragmentSetManagerBinding.inflate(layoutInflater)
    }


    /**
     * This stays null until the arguments provide a room. After each successful load it is
     * replaced with the server's copy, so later calls use fresh data.
     */
    var mRoom: MucRoom? = null
    private var mRole: Int = 0

    override fun operateParams() {
        super.operateParams()
        val arg = arguments
        if (arg != null) {
            // The cast assumes whatever is stored under ROOM_KEY is a MucRoom. getInt returns 0
            // when "role" is missing.
            arg.getSerializable(ROOM_KEY)?.let {
                mRoom = it as MucRoom
            }
            mRole = arg.getInt("role")
        }
    }

    private lateinit var mAdapter: ManagerAdapter

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(
            mBinding.toolbar.toolbar,
            toStringValue(R.string.str_set_manager),
            true,
            toStringValue(R.string.str_add),
            true,
            R.color.transparent
        )
        // The adapter starts empty and only loadData fills it. It must exist before initListener
        // attaches the child-click handler, because mAdapter is lateinit.
        mAdapter = ManagerAdapter(mutableListOf())
        mBinding.ryData.layoutManager = LinearLayoutManager(requireContext())
        mBinding.ryData.adapter = mAdapter

    }

    override fun initData() {
        super.initData()
        loadData()
    }


    override fun initListener() {
        super.initListener()
        mBinding.toolbar.tvRight.setTriggerDelay(600L)
        mBinding.toolbar.tvRight.setOnClickListener {
            if (mBinding.toolbar.tvRight.clickEnable()) {
                // Tapping does nothing while no room is known.
                mRoom?.let {
                    SelectMemberFragment.toSelectPage(
                        findNavController(),
                        it.id,
                        it,
                        1
                    )
                }
            }
        }

        // Only taps on btn_action remove a member, and a position with no item is ignored.
        mAdapter.addOnDebouncedChildClick(R.id.btn_action) { adapter, view, position ->
            if (view.id == R.id.btn_action) {
                adapter.getItem(position)?.let {
                    removeManager(it)
                }
            }
        }

    }

    private fun removeManager(itemInfo: MucRoomMember) {
        val room = mRoom ?: return

        // The coroutine is tied to the view lifecycle, so it is cancelled with the view and never
        // touches mBinding after the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            chatViewModel.addRoomManager(
                room.id,
                itemInfo.userId,
                3
            ).let {
                // The list is reloaded instead of edited locally, so the count label stays
                // correct. On failure, the server message is toasted only if one exists. A result
                // that is neither success nor failure changes nothing.
                if (it.success) {
                    loadData()
                } else if (it.failure) {
                    it.message?.showToast()
                }
            }
        }
    }

    private fun loadData() {
        val room = mRoom ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // Only a successful result that carries data updates anything. Any other result leaves
            // the current screen as it is.
            val resource = chatViewModel.getRoomInfo(room.id)
            if (resource.success) {
                resource.data?.let {
                    mRoom = it

                    it.members?.apply {
                        // A null or empty member list leaves the previous header, list and count
                        // on screen.
                        if (isNotEmpty()) {
                            // The first member with role 1 fills the header. If there is none, the
                            // old header stays.
                            firstOrNull {
                                it.role == 1
                            }?.let {
                                // Avatar thumbnails are stored under <head>/<userId % 10000>/<userId>.jpg
                                val context = requireContext()
                                val userId = it.userId
                                // For example, userId "123456" gives 123456 % 10000 = 3456, so the
                                // path is <head>/3456/123456.jpg. A null id gives folder 0 and the
                                // file name ".jpg". A non-numeric id makes toInt throw.
                                val avatarPath = BaseApplication.avatarThumbHead + File.separator +
                                        (userId ?: "0").toInt() % 10000 + File.separator +
                                        (userId ?: "") + ".jpg"
                                LogUtils.d("avatar==>$avatarPath")
                                ImageUtils.loadAvatar(context, userId ?: "", avatarPath, mBinding.ivHostAvatar)
                                mBinding.tvHostName.text = it.nickName
                            }

                            // Only role-2 members are listed. The count label is set from the
                            // filtered size before submission, so three managers format the string
                            // with 3.
                            mAdapter.submitList(filter {
                                it.role == 2
                            }.toMutableList().apply {
                                mBinding.tvManagerNum.text =
                                    toStringValueFormat(R.string.str_format_manager_num, size)
                            })
                        }
                    }
                }
            }
        }
    }
}
