/*
 * Lets the user pick members of a chat room and then run one room action on the picked member. The
 * page type and single-select flag from the arguments decide the action: 1 with single select
 * makes the member a manager, 2 sets a talk ban, and 3 deletes them. The action goes through
 * ChatViewModel and closes the page on success. operateParams must run before the adapter is first
 * used. loadData fills oldSortList, which backs the list, the sidebar and the search filter.
 */
package com.chat.mimessage.ui.fragments.chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.bean.BaseSortData
import com.chat.mimessage.broadcast.MucgroupUpdateUtil
import com.chat.mimessage.databinding.FragmentMemberSelectBinding
import com.chat.mimessage.db.dao.RoomMemberDao
import com.chat.mimessage.dialog.NormalDialog
import com.chat.mimessage.helper.SortHelper
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.im.entity.MucRoomMember
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.ChatViewModel
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.launch

class SelectMemberFragment :
        BaseFragment<FragmentMemberSelectBinding>() {

    private val chatViewModel: ChatViewModel by activityViewModels()
    /**
     * Room id sent with every view model call; it stays empty when the arguments carry no id.
     */
    var mRoomId = ""
    /**
     * Chooses the confirm action; it is read from the arguments and defaults to 1.
     */
    var mPageType = 1
    var isSingle = true

    /**
     * Taken from the arguments if present, then replaced by the room that loadData fetches.
     */
    private var mMucRoom: MucRoom? = null
    /**
     * Full sorted member list; the search filter always filters this list, never the one shown on
     * screen.
     */
    private val oldSortList = mutableListOf<BaseSortData<MucRoomMember>>()
    /**
     * The adapter is built on first use, after operateParams has read isSingle from the arguments.
     */
    val mAdapter by lazy { MembersAdapter(mutableListOf(),isSingle) }


    override fun getViewBinding(): FragmentMemberSelectBinding  = FragmentMemberSelectBinding.inflate(layoutInflater)

 

    override fun operateParams() {
        super.operateParams()
        arguments?.let { arg ->
            mRoomId = arg.getString(KEY_ROOM_ID, "")
            mPageType = arg.getInt(KEY_PAGE_TYPE, 1)
            isSingle=  arg.getBoolean(KEY_SELECT_SINGLE, true)

            (arg.getSerializable(KEY_ROOM_DATA))?.let {
                // The cast throws if the value under KEY_ROOM_DATA is not a MucRoom.
                mMucRoom = it as MucRoom
            }
        }
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        mBinding.ryContact.layoutManager = LinearLayoutManager(requireContext())
        mBinding.ryContact.adapter = mAdapter
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    /**
     * Runs in the view lifecycle scope, so a fetch still running is cancelled when the view is
     * destroyed. A failed fetch, or a success with no data, leaves the list as it was.
     */
    private fun loadData() {
        viewLifecycleOwner.lifecycleScope.launch {
            val resource = chatViewModel.getRoomInfo(mRoomId)
            if(resource.success){
                resource.data?.let {
                    mMucRoom = it
                    // updateUI appends to oldSortList, so it is cleared first to keep a reload
                    // from doubling every member.
                    oldSortList.clear()
                    updateUI(it)
                }
            }
        }
    }

    /**
     * Builds the sorted list from the room's members; SortHelper fills existMap, which is then
     * given to the sidebar. A room with null members changes nothing.
     */
    private fun updateUI(room: MucRoom) {
        room.members?.let { oldList ->
            val existMap = hashMapOf<String, Any>()
            oldSortList.addAll(SortHelper.toSortedModelList(oldList, existMap) { it.nickName })
            //移除自已
            if(mPageType == 3){
                // Only the delete page (type 3) drops the current user, so they can't pick
                // themselves.
                oldSortList.removeAll { it.data?.userId == UserSp.getInstance(requireContext()).getUserId("") }
            }
            mAdapter.submitList(oldSortList)
            mBinding.sidebar.setExistMap(existMap)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        super.initListener()

        // clicks inside the trigger delay are ignored
        val tvCancel = mBinding.tvCancel
        // Clicks within 600 ms of the last accepted click are ignored.
        tvCancel.setTriggerDelay(600L)
        tvCancel.setOnClickListener {
            if (tvCancel.clickEnable()) {
                findNavController().popBackStack()
            }
        }

        // Each tap flips the item's check state, then recounts the selection. The button reads
        // e.g. "Confirm(2)" for two picks and plain "Confirm" at zero.
        mAdapter.setOnDebouncedItemClick { adapter,_,position->
            adapter.getItem(position)?.let {
                val user = it.getData() ?: return@setOnDebouncedItemClick
                mAdapter.setSelectItem(position, !user.isCheck)
                val count = mAdapter.getSelectItem().size
                mBinding.tvConfirm.text =  if(count == 0) toStringValue(R.string.confirm) else "${toStringValue(R.string.confirm)}($count)"
            }
        }

        mBinding.sidebar.setOnTouchingLetterChangedListener {
            // Maps the touched letter to its first list position by the letter's char code; -1
            // means no member falls under it, so the list stays put.
            val position = mAdapter.getPositionForSection(it[0].code)
            if (position != -1) {
                mAdapter.recyclerView.scrollToPosition(position)
            }
        }

        val tvConfirm = mBinding.tvConfirm
        tvConfirm.setTriggerDelay(600L)
        tvConfirm.setOnClickListener {
            if (!tvConfirm.clickEnable()) return@setOnClickListener
            // Every branch below uses only the first selected item, even when more are checked.
            if(mAdapter.getSelectItem().isEmpty()){
                showToast(toStringValue(R.string.tip_select_at_lease_one_contacts))
            }else if(mPageType == 1 && isSingle){
                //添加群主管理员
                addManager(mAdapter.getSelectItem()[0])
            }else if(mPageType == 3){
                val member = mAdapter.getSelectItem()[0]
                NormalDialog.build(requireContext()).apply {
                    // The delete runs only from the dialog's confirm callback; the cancel callback
                    // does nothing.
                    showAndBindData(toStringValue(R.string.tip), "${toStringValue(R.string.confirm_delete)}${member.nickName}", {
                        deleteMember(member.userId)
                    },{
                    })
                }
            }else if(mPageType == 2){
                //禁言
                showNoTalkTime(mAdapter.getSelectItem()[0])
            }
        }

        mBinding.shSearch.addTextChangedListener(object :
                TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            @SuppressLint("DefaultLocale")
            override fun afterTextChanged(s: Editable?) {
                // Clearing the search box shows the full list again. Otherwise the list keeps
                // members whose nickName contains the typed text, with case mattering.
                if(s.toString().isEmpty()){
                    mAdapter.submitList(oldSortList)
                }else{
                    mAdapter.submitList(oldSortList.filter {
                        it.data!!.nickName.contains(s.toString())
                    })
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    internal fun showNoTalkTime(select: MucRoomMember) {
        val labels = arrayOf("永久禁言","禁言15天","禁言1周","禁言3天","禁言1天","禁言1小时","禁言10分钟","不禁言")

        XPopup.Builder(requireContext())
                .asBottomList(
                        null, labels
                ) { position, text ->
                    when(position){
                        0 ->banned(select.userId, -1)
                        1 ->banned(select.userId, TimeUtils.sk_time_current_time() /1000 + 3600 * 24 *  15)
                        2 ->banned(select.userId, TimeUtils.sk_time_current_time() /1000 + 3600 * 24 *  7)
                        3 ->banned(select.userId, TimeUtils.sk_time_current_time() /1000 + 3600 * 24 *  3)
                        4 ->banned(select.userId, TimeUtils.sk_time_current_time() /1000 + 3600 * 24 )
                        5 ->banned(select.userId, TimeUtils.sk_time_current_time() /1000 + 3600)
                        6 ->banned(select.userId, TimeUtils.sk_time_current_time() /1000 + 600)
                        7 ->banned(select.userId, 0)
                    }
                }
                .show()
    }

    /**
     * Sends talkTime for one member; a null userId is sent as an empty string. On success it posts
     * "bannedListRefresh" so listeners reload, then closes the page. A failure shows nothing.
     */
    private fun banned(userId :String?,time:Long) {
        viewLifecycleOwner.lifecycleScope.launch {
            val resource = chatViewModel.updateRoomSettingMember(mRoomId ,userId?:"","talkTime",time )
            // Goes on only when the resource is marked success or failure; any other state is
            // ignored.
            if(resource.success.or(resource.failure)){
                if(resource.success){
                    LiveDataBus.instance.with("bannedListRefresh").postValue(true)
                    findNavController().popBackStack()
                }
            }
        }
    }

    /**
     * Deletes on the server first; on failure it shows the server message, if there is one, and
     * stays open.
     */
    internal fun deleteMember(userId :String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val resource = chatViewModel.deleteRoomMember(mRoomId ,userId )
            if(resource.success.or(resource.failure)){
                if(resource.success){
                    // The local member row is removed only after the server confirms the delete;
                    // then the room is refreshed and the page closes.
                    RoomMemberDao.getInstance().deleteRoomMember(mRoomId,userId)
                    MucgroupUpdateUtil.broadcastUpdateUi(requireContext())
                    LiveDataBus.instance.with("roomInfoUpdate").postValue(mRoomId)
                    findNavController().popBackStack()
                }else{
                    resource.message?.let { info-> showToast(info) }
                }
            }
        }
    }



    /**
     * Makes the member a room manager; on success the page closes, and on failure the server
     * message, if any, is shown.
     */
    internal fun addManager(member: MucRoomMember) {
        viewLifecycleOwner.lifecycleScope.launch {
            val userId = member.userId
            val resource = chatViewModel.addRoomManager(mRoomId, userId)
            if(resource.success.or(resource.failure)){
                if(resource.success){
                    findNavController().popBackStack()
                }else{
                    resource.message?.let { info-> showToast(info) }
                }
            }
        }
    }

    companion object {
        private const val KEY_PAGE_TYPE = "page_type"
        private const val KEY_ROOM_ID = "room_id"
        private const val KEY_ROOM_DATA = "room"
        private const val KEY_SELECT_SINGLE = "single"


        /**
         * Puts the room id, room, page type and single-select flag in the bundle under the same
         * keys operateParams reads back. The room is stored with putSerializable, so MucRoom must
         * be Serializable.
         */
        fun toSelectPage(controller: NavController, roomId: String, room: MucRoom, pageType: Int ,isSingle: Boolean = true) {
            controller.navigate(R.id.action_to_select_member, Bundle().apply {
                    putString(KEY_ROOM_ID, roomId)
                    putSerializable(KEY_ROOM_DATA, room)
                    putInt(KEY_PAGE_TYPE, pageType)
                    putBoolean(KEY_SELECT_SINGLE, isSingle)
            })
        }
    }
}
