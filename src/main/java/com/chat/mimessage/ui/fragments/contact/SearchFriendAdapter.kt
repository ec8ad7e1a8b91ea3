/*
 * Binds User records into friend-search list rows, showing nickname and account, loading an avatar
 * thumbnail from a file path derived from the user id, and hiding the action button for status 2.
 * ItemViewHolder inflates its own row layout, so onCreateViewHolder only passes the parent.
 */
package com.chat.mimessage.ui.fragments.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.databinding.ItemNewFriendListBinding
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.utils.ImageUtils
import java.io.File

/**
 * 联系人列表适配器
 */
class SearchFriendAdapter(data: List<User>,isNewPage: Boolean = false) : BaseQuickAdapter<User, SearchFriendAdapter.ItemViewHolder>(data) {
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: User?) {
        holder.binding.tvFriendName.text = item?.nickName
        holder.binding.tvFriendSub.text = item?.account
        val ivFriendAvatar = holder.binding.ivFriendAvatar
        // The user id must parse as an integer. For id "123456" the bucket folder is 3456. A null
        // id falls back to bucket 0 and an empty file name.
        val uid = item?.userId
        // Thumbnail path: <thumb head>/<userId % 10000>/<userId>.jpg
        val avatarPath = "${BaseApplication.avatarThumbHead}${File.separator}${(uid ?: "0").toInt() % 10000}${File.separator}${uid ?: ""}.jpg"
        LogUtils.d("avatar==>$avatarPath")
        ImageUtils.loadAvatar(context, uid ?: "", avatarPath, ivFriendAvatar)
        // A null item also shows the button, since a null status is not 2.
        holder.binding.btnAction.visibility = if (item?.status != 2) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent)
    }


    /**
     * The binding is inflated with attachToRoot false, so the RecyclerView attaches the row
     * itself.
     */
    class ItemViewHolder(
        parent: ViewGroup,
        val binding: ItemNewFriendListBinding = ItemNewFriendListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
