/*
 * Searches the current user's friends, rooms and recent conversations for the text typed into
 * etSearch and shows each kind of hit in its own section. Every text change hides the results when
 * the box is empty and otherwise runs searchContent with the trimmed text. Tapping any hit first
 * calls setChat to load that Friend into the activity-scoped IMViewModel. It then navigates to the
 * chat with the same Friend serialized under "friend". Cancel pops the back stack.
 */
package com.chat.mimessage.ui.fragments.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentSearchAllBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.viewmodel.IMViewModel

import kotlinx.coroutines.launch

class SearchAllFragment : BaseFragment<FragmentSearchAllBinding>() {
    /**
     * NONE is used because this value is read only from searchContent, whose coroutine and
     * conversation lookup run on the main thread. The first read must happen while the fragment is
     * attached, since requireContext throws otherwise.
     */
    private val mUserId: String by lazy(LazyThreadSafetyMode.NONE) {
        UserCache.getUserId(requireContext())
    }
    /**
     * activityViewModels returns the same IMViewModel instance to every fragment of the hosting
     * activity.
     */
    private val imViewModel: IMViewModel by activityViewModels()
    /**
     * Friends and rooms use separate instances of the same adapter, so each section keeps its own
     * list.
     */
    private var mFriendAdapter = SearchPeopleAdapter(mutableListOf())
    private var mGroupAdapter = SearchPeopleAdapter(mutableListOf())
    private var mHistoryAdapter = SearchHistoryAdapter(mutableListOf())
    override fun getViewBinding(): FragmentSearchAllBinding {
        return FragmentSearchAllBinding.inflate(layoutInflater)
    }

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)
        mBinding.scrollView.visibility = View.GONE
        mBinding.ryContact.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mFriendAdapter
        }
        mBinding.ryGroup.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mGroupAdapter
        }
        mBinding.ryHistory.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mHistoryAdapter
        }
    }

    override fun initListener() {
        super.initListener()
        mBinding.tvCancel.apply {
            // The 600 ms delay is set on the same view that CancelClickListener checks through
            // clickEnable before popping the back stack.
            setTriggerDelay(this, 600L)
            setOnClickListener(CancelClickListener(this, this@SearchAllFragment))
        }
        mBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only an empty box hides the results. Whitespace-only text trims to "", which every
            // nickName contains, so all friends and rooms are listed.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isEmpty()) {
                    mBinding.scrollView.visibility = View.GONE
                } else {
                    mBinding.scrollView.visibility = View.VISIBLE
                    searchContent(editable.toString().trim())
                }
            }

        })
        // All three click handlers call setChat, then navigate with the tapped Friend, and ignore
        // a null item at the position.
        mFriendAdapter.setOnItemClickListener { adapter, view, i ->
            adapter.getItem(i)?.let {
                setChat(it)
                val bundle = Bundle().apply {
                    putSerializable("friend", it)
                }
                findNavController().navigate(R.id.action_to_chat, bundle)
            }
        }
        mGroupAdapter.setOnItemClickListener { adapter, view, i ->
            adapter.getItem(i)?.let {
                setChat(it)
                val bundle = Bundle().apply {
                    putSerializable("friend", it)
                }
                findNavController().navigate(R.id.action_to_chat, bundle)
            }
        }
        mHistoryAdapter.setOnItemClickListener { adapter, view, i ->
            adapter.getItem(i)?.let {
                setChat(it)
                val bundle = Bundle().apply {
                    putSerializable("friend", it)
                }
                findNavController().navigate(R.id.action_to_chat, bundle)
            }
        }
    }

    /** The chat page reads its chat id from the activity's IMViewModel, so it is set as MsgFragment does. */
    private fun setChat(friend: Friend) {
        // leaveChatPage runs before the new id and friend are assigned, so it acts on the previous
        // chat's values.
        imViewModel.leaveChatPage()
        imViewModel.mCurrentChatId = friend.userId ?: ""
        imViewModel.chatFriend = friend
    }

    private fun searchContent(content: String) {
        // The view lifecycle scope cancels this coroutine when the fragment's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            FriendDao.getInstance().getAllFriends(mUserId)?.let { list ->
                list.filter {
                    // String.contains is case-sensitive, so "An" matches "Anna" but not "anna".
                    it.nickName.contains(content)
                }.let {
                    // An empty match hides the section without clearing the adapter. A null list
                    // from the DAO leaves both the section and the adapter as they were.
                    if (it.isEmpty()) {
                        mBinding.llFriend.visibility = View.GONE
                    } else {
                        mBinding.llFriend.visibility = View.VISIBLE
                        mFriendAdapter.submitList(it)
                    }
                }

            }
            FriendDao.getInstance().getAllRooms(mUserId)?.let { list ->
                list.filter {
                    it.nickName.contains(content)
                }.let {
                    if (it.isEmpty()) {
                        mBinding.llGroup.visibility = View.GONE
                    } else {
                        mBinding.llGroup.visibility = View.VISIBLE
                        mGroupAdapter.submitList(it)
                    }
                }
            }
        }
        // The conversation search runs outside the coroutine, directly on the caller's thread. A
        // null or empty conversation list leaves the history section unchanged.
        FriendDao.getInstance().getNearlyFriendMsg(mUserId, false)?.let {
            if (it.isNotEmpty()) {
                val data = mutableListOf<Friend>()
                it.forEach { friend ->
                    ChatMessageDao.getInstance().queryChatMessageByContent(friend, content)?.let {
                        if (it.isNotEmpty()) {
                            // Only the first match per conversation is kept, so the list holds at
                            // most one row per recent conversation.
                            data.add(it[0])
                        }
                    }
                }
                mBinding.llHistory.visibility =
                    if (data.isEmpty()) View.GONE else View.VISIBLE
                mHistoryAdapter.submitList(data)
            }
        }
    }

}
