/*
 * Binds a list of blocked friends to rows that show each friend's display name and an avatar. The
 * avatar path comes from the friend's userId using a bucketed thumbnail layout, and it is logged
 * before being passed to the shared image loader. Each view holder inflates and keeps its own row
 * binding.
 */
package com.chat.mimessage.ui.fragments.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.databinding.ItemBlackListBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.utils.ImageUtils
import java.io.File

class BlackListAdapter(data: List<Friend>) :
    BaseQuickAdapter<Friend, BlackListAdapter.ItemViewHolder>(data) {
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: Friend?) {
        holder.binding.apply {
            tvFriendName.text = item?.showName
            // userId must be numeric because it is parsed with toInt to pick a bucket. For
            // example, "123456" gives 123456 % 10000 = 3456 and "<thumbHead>/3456/123456.jpg". A
            // null id uses bucket 0 and an empty file name.
            val userId = item?.userId
            // Thumbnail path: <thumbHead>/<userId % 10000>/<userId>.jpg
            val avatarUrl = "${BaseApplication.avatarThumbHead}${File.separator}" +
                    "${(userId ?: "0").toInt() % 10000}${File.separator}${userId ?: ""}.jpg"
            LogUtils.d("avatar==>$avatarUrl")
            ImageUtils.loadAvatar(context, userId ?: "", avatarUrl, ivFriendAvatar)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent)
    }

    /**
     * The binding is inflated with attachToRoot false, so the RecyclerView can attach binding.root
     * itself.
     */
    class ItemViewHolder(
        parent: ViewGroup,
        val binding: ItemBlackListBinding = ItemBlackListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
