/*
 * Shows the people named in a list of Invite records as avatar-and-name tiles, reusing the group
 * member item layout. BaseQuickAdapter creates a single holder type for every row, and
 * onBindViewHolder fills it from invitedId and invitedName.
 */
package com.chat.mimessage.ui.fragments.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.bean.Invite
import com.chat.mimessage.databinding.ItemGroupMemberListBinding
import com.chat.mimessage.utils.ImageUtils

import java.io.File

class InviteConfirmAdapter(data: List<Invite>) :
    BaseQuickAdapter<Invite, InviteConfirmAdapter.ItemViewHolder>(data) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: Invite?) {
        if (item != null) {
            // An invitedId of "20007" maps to avatarThumbHead/7/20007.jpg. A null id becomes
            // bucket 0 with an empty file name, and a non-numeric id makes toInt throw.
            val invitedId = item.invitedId
            // Thumbnails are bucketed by userId % 10000
            val avatarUrl = "${BaseApplication.avatarThumbHead}${File.separator}" +
                "${(invitedId ?: "0").toInt() % 10000}${File.separator}${invitedId ?: ""}.jpg"
            LogUtils.d("avatar==>$avatarUrl")
            ImageUtils.loadAvatar(context, invitedId ?: "", avatarUrl, holder.binding.ivMemberAvatar)
            holder.binding.tvMemberName.text = item.invitedName
        }
    }

    /**
     * Inflates the item binding with attachToRoot false, because RecyclerView attaches the row
     * view itself.
     */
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
