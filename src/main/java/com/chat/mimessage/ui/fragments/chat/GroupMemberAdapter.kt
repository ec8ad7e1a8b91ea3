/*
 * Binds a list of group room members into avatar-and-name tiles for a RecyclerView, using
 * BaseQuickAdapter, which calls onCreateViewHolder and then onBindViewHolder for each row. Entries
 * whose nickName is "add" or "remove" are action tiles that show a fixed icon and no name. Every
 * other member gets a thumbnail loaded from a path built from its userId.
 */
package com.chat.mimessage.ui.fragments.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.databinding.ItemGroupMemberListBinding
import com.chat.mimessage.im.entity.MucRoomMember
import com.chat.mimessage.utils.ImageUtils

import java.io.File

class GroupMemberAdapter(data: List<MucRoomMember>) :
    BaseQuickAdapter<MucRoomMember, GroupMemberAdapter.ItemViewHolder>(data) {

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        item: MucRoomMember?,
    ) {
        // Holders are recycled and may last have shown the other kind of tile, so each branch sets
        // the scale type, image and text again.
        if (item != null && item.nickName != "add" && item.nickName != "remove") {
            holder.binding.ivMemberAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
            // For userId "123456" the path is avatarThumbHead/3456/123456.jpg. A null userId gives
            // avatarThumbHead/0/.jpg, and a userId that does not parse as an Int makes toInt
            // throw.
            val userId = item.userId
            // Thumbnails are bucketed by userId % 10000
            val avatarUrl = "${BaseApplication.avatarThumbHead}${File.separator}" +
                "${(userId ?: "0").toInt() % 10000}${File.separator}${userId ?: ""}.jpg"
            LogUtils.d("avatar==>$avatarUrl")
            ImageUtils.loadAvatar(
                context,
                userId ?: "",
                avatarUrl,
                holder.binding.ivMemberAvatar,
            )
            holder.binding.tvMemberName.text = item.nickName
        } else if (item != null) {
            // Icons use CENTER_INSIDE so the drawable is not cropped. Only "add" gets
            // ic_member_add, so "remove" falls through to ic_member_sub.
            holder.binding.ivMemberAvatar.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.binding.ivMemberAvatar.setImageResource(
                if (item.nickName == "add") R.drawable.ic_member_add
                else R.drawable.ic_member_sub,
            )
            holder.binding.tvMemberName.text = ""
        }
    }

    class ItemViewHolder(
        parent: ViewGroup,
        viewBinding: ItemGroupMemberListBinding = ItemGroupMemberListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        ),
    ) :
        RecyclerView.ViewHolder(viewBinding.root) {
        val binding = viewBinding
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent)
    }
}
