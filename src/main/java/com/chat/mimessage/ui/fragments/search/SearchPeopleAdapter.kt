/*
 * Binds each Friend into a search-result row, showing a single-user avatar or a group avatar and
 * the contact's showName. For single users, binding builds a thumbnail path from userId and hands
 * it to ImageUtils. Group rows pass the whole Friend to ImageUtils instead.
 */
package com.chat.mimessage.ui.fragments.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.databinding.ItemSearchListBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.utils.ImageUtils
import java.io.File

class SearchPeopleAdapter(data: List<Friend>) :
    BaseQuickAdapter<Friend, SearchPeopleAdapter.ItemViewHolder>(data) {
    class ItemViewHolder(parent: ViewGroup, val binding: ItemSearchListBinding = ItemSearchListBinding
        .inflate(LayoutInflater.from(parent.context), parent, false)) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: Friend?) {
        /**
         * A null item fails this check too, so it falls to the else branch, where let skips the
         * avatar and only the name line runs.
         */
        if (item?.roomFlag == 0) {
            val ivManagerAvatar = holder.binding.ivManagerAvatar
            val userId = item?.userId
            // Thumbnails are bucketed into sub-folders by userId % 10000
            val head = BaseApplication.avatarThumbHead + File.separator +
                    (userId ?: "0").toInt() % 10000 + File.separator + (userId ?: "") + ".jpg"
            LogUtils.d("avatar==>$head")
            ImageUtils.loadAvatar(
                context,
                userId ?: "",
                head,
                ivManagerAvatar
            )
        } else {
            item?.let {
                val ivManagerAvatar = holder.binding.ivManagerAvatar
                ImageUtils.loadGroupAvatar(context, it, ivManagerAvatar)
            }
        }
        /**
         * This runs in both branches; a null item or showName clears the text.
         */
        holder.binding.tvManagerName.text = item?.showName
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int):
            ItemViewHolder {
        return ItemViewHolder(parent)
    }
}
