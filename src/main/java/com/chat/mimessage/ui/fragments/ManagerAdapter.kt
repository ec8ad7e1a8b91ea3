/*
 * Binds a list of room members to rows that show an avatar, a nickname and a tag. Each view holder
 * inflates its own item binding. Binding a row builds a thumbnail path from the user id to load
 * the avatar, sets the nickname, and shows the tag only when the adapter was built with mIsBaned
 * false.
 */
package com.chat.mimessage.ui.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.databinding.ItemManagerListBinding
import com.chat.mimessage.im.entity.MucRoomMember
import com.chat.mimessage.utils.ImageUtils
import java.io.File

class ManagerAdapter(data: List<MucRoomMember>, private val mIsBaned: Boolean = false) :
    BaseQuickAdapter<MucRoomMember, ManagerAdapter.ItemViewHolder>(data) {
    class ItemViewHolder(parent: ViewGroup, val binding: ItemManagerListBinding = ItemManagerListBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent);
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: MucRoomMember?) {
        val ivManagerAvatar: ImageView = holder.binding.ivManagerAvatar
        // The user id must parse as an Int. For id 123456 the folder is 123456 % 10000 = 3456,
        // which gives <thumbHead>/3456/123456.jpg. A null id gives folder 0 and a file named .jpg.
        val userId = item?.userId
        // Thumbnail path: <thumbHead>/<userId % 10000>/<userId>.jpg
        val avatarUrl = "${BaseApplication.avatarThumbHead}${File.separator}${(userId ?: "0").toInt() % 10000}${File.separator}${userId ?: ""}.jpg"
        LogUtils.d("avatar==>$avatarUrl")
        ImageUtils.loadAvatar(context, userId ?: "", avatarUrl, ivManagerAvatar)
        holder.binding.tvManagerName.text=item?.nickName;
        holder.binding.tvTag.isVisible=!mIsBaned
    }
}
