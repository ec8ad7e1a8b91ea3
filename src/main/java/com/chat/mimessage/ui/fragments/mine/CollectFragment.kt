/*
 * Shows the user's collected items from the server and deletes one from a popup opened by the
 * item's more icon. After a successful delete, initData() loads the whole list again instead of
 * removing just that row. Rows show a label for types "1" to "4" and the item's own text
 * otherwise, together with a friendly time. The view model is scoped to this fragment, not shared
 * with the activity.
 */
package com.chat.mimessage.ui.fragments.mine

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentCollectBinding
import com.chat.mimessage.im.entity.CollectionEvery
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.widget.popup.CollectMorePopUp
import kotlinx.coroutines.launch

/**
 * 我的收藏：服务器上的收藏，新的在前；更多里可删除
 */
class CollectFragment : BaseFragment<FragmentCollectBinding>() {

    /**
     * viewModels() gives this fragment its own CommonViewModel instance.
     */
    private val viewModel: CommonViewModel by viewModels()
    private val mAdapter = CollectAdapter()

    override fun getViewBinding(): FragmentCollectBinding = FragmentCollectBinding.inflate(layoutInflater)

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, R.string.str_mine_collect.toStringValue())
        mBinding.ryData.layoutManager = LinearLayoutManager(requireContext())
        mBinding.ryData.adapter = mAdapter
    }

    override fun initListener() {
        mAdapter.addOnItemChildClickListener(R.id.iv_more) { _, view, position ->
            val item = mAdapter.getItem(position) ?: return@addOnItemChildClickListener
            CollectMorePopUp(requireContext()).apply {
                // The popup's callback deletes the item of the tapped row, and the popup is
                // anchored at the tapped icon.
                bindData { delete(item) }
                showPopupWindow(view)
            }
        }
    }

    override fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = viewModel.getCollectList()
            // On failure a toast appears only if the server sent a message.
            if (result.success) mAdapter.submitList(result.data) else result.message?.showToast()
        }
    }

    private fun delete(item: CollectionEvery) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The item's emojiId identifies it on the server, and a null emojiId is sent as "".
            val result = viewModel.cancelCollect(item.emojiId ?: "")
            if (result.success) {
                R.string.delete_all_succ.toStringValue().showToast()
                // The list is fetched again from the server.
                initData()
            } else {
                result.message?.showToast()
            }
        }
    }

    /** A row: the text itself, or what kind of message was collected, and when. */
    private class CollectAdapter : BaseQuickAdapter<CollectionEvery, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CollectionEvery?) {
            // A null item leaves the row's previous content.
            item ?: return
            // Type "2" shows the msg_video text, while any other type, such as "0" or a null type,
            // shows item.msg.
            val label = mapOf("1" to R.string.msg_picture, "2" to R.string.msg_video, "3" to R.string.msg_file, "4" to R.string.msg_voice)
            holder.setText(R.id.tv_content, label[item.type]?.toStringValue() ?: item.msg)
            holder.setText(R.id.tv_time, TimeUtils.getFriendlyTimeDesc(context, item.createTime))
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_collect_list, parent)
    }
}
