/*
 * Lists the logged-in user's friends for multi-select, then forwards one message to each chosen
 * contact. initView reads the intent extras, wires the list and the confirm button, and then loads
 * the data. Friends are read from FriendDao on an IO coroutine, then sorted on the main thread and
 * given to both the adapter and the sidebar. Selection state lives in ContactAdapter, and confirm
 * forwards to every selected item before closing the screen.
 */
package com.chat.mimessage.ui.fragments.search

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseActivity
import com.chat.mimessage.bean.BaseSortData
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.ActivityNewchatPersonSelectedBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.helper.SortHelper
import com.chat.mimessage.ui.fragments.contact.ContactAdapter
import com.chat.mimessage.utils.safeClick
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.widget.popup.InstantMessageConfirmNew
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectNewContactActivity : BaseActivity<ActivityNewchatPersonSelectedBinding>() {
    private var isMoreSelected = false
    private var isSingleOrMerge = false
    private var isOnlyFinishNotIntent = false
    private var menuWindow: InstantMessageConfirmNew? = null
    internal val mAdapter by lazy { ContactAdapter(ArrayList(), true) }
    private var fromUserId: String = ""
    private var messageId: String = ""
    private var searchKey = ""
    private var mLoginUserId = ""
    /**
     * Holds a copy of the most recent sorted list, cleared and refilled on every updateUI call.
     */
    private val mOldFriendList = mutableListOf<BaseSortData<Friend>>()
    override fun getViewBinding(): ActivityNewchatPersonSelectedBinding {
        return ActivityNewchatPersonSelectedBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus, isDark = true)
        mBinding.toolbar.llBack.safeClick {
            finish()
        }
        mBinding.toolbar.tvRight.apply {
            visibility = View.VISIBLE
            text = toStringValue(R.string.confirm)
        }
        mBinding.toolbar.tvPageTitle.text = toStringValue(R.string.str_select_people)
        // Must run before loadData, because mLoginUserId is only set here and the friend query
        // depends on it.
        operateParams()
        mBinding.ryData.layoutManager = LinearLayoutManager(this)
        mBinding.ryData.adapter = mAdapter
        // Each tap flips that row's isCheck through the adapter; rows whose data is null are
        // ignored.
        mAdapter.setOnDebouncedItemClick { adapter, view, position ->
            val bean = adapter.getItem(position)
            bean?.data?.let {
                mAdapter.setSelectItem(position, !it.isCheck)
            }
        }
        mBinding.toolbar.tvRight.safeClick {
            // With nothing selected, the toast is shown and the screen stays open.
            if (mAdapter.getSelectItem().isEmpty()) {
                showToast(toStringValue(R.string.tip_select_at_lease_one_contacts))
            } else {
                // Makes one forward call per selected contact, each with the same fromUserId and
                // messageId; these stay empty strings if the extras were absent.
                mAdapter.getSelectItem().forEach { InstantMessageActivity.forward(this, fromUserId, messageId, it) }
                showToast("发送成功")
                finish()
            }
        }

        loadData()
    }


    private fun loadData() {
        // The DB read runs off the main thread, and withContext switches back to Main before
        // touching views; lifecycleScope cancels the work if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val userList = FriendDao.getInstance().getAllFriends(mLoginUserId)
            withContext(Dispatchers.Main) {
                updateUI(userList)
            }
        }
    }

    private fun operateParams() {
        isMoreSelected = intent.getBooleanExtra("IS_MORE_SELECTED_INSTANT", false)
        isSingleOrMerge = intent.getBooleanExtra("IS_SINGLE_OR_MERGE", false)
        intent.getStringExtra("fromUserId")?.let {
            fromUserId = it
        }
        intent.getStringExtra("messageId")?.let {
            messageId = it
        }
        isOnlyFinishNotIntent = intent.getBooleanExtra("isOnlyFinishNotIntent", false)

        mLoginUserId = UserCache.getUserId(this@SelectNewContactActivity)
    }

    fun updateUI(friendList: List<Friend>) {
        val map = HashMap<String, Int>()
        // Sorts the friends by showName into section models and fills map during the sort. The
        // sidebar receives that map so it matches the list.
        val newList = SortHelper.toSortedModelList(friendList, map) {
            it.showName
        }
        mOldFriendList.clear()
        mOldFriendList.addAll(newList)
        // The same sorted list goes to the adapter, so positions in the click handler refer to
        // this ordering.
        mAdapter.submitList(newList)

        mBinding.sidebar.setExistMap(map)

    }
}
