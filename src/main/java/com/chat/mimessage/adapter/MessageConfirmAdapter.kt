/*
 * Shows friends in a RecyclerView through BaseQuickAdapter, with view binding for the item layout.
 * Each row gets an avatar thumbnail path built from the user id and a display name.
 */
package com.chat.mimessage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.databinding.ItemInstantMessageBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.utils.ImageUtils
import java.io.File

/**
 * 消息确认-adapter
 */
class MessageConfirmAdapter : BaseQuickAdapter<Friend, MessageConfirmAdapter.VH>() {
    override fun onBindViewHolder(holder: VH, position: Int, item: Friend?) {
        val hvFriend: ImageView = holder.binding.hvFriend
        // For example, userId "123456" gives 123456 % 10000 = 3456, so the path is
        // <head>/3456/123456.jpg; a null id becomes 0 in the folder part and an empty file name.
        val userId = item?.userId
        // 头像缩略图路径：<head>/<userId % 10000>/<userId>.jpg
        val avatarUrl = BaseApplication.avatarThumbHead + File.separator +
                (userId ?: "0").toInt() % 10000 + File.separator +
                (userId ?: "") + ".jpg"
        LogUtils.d("avatar==>$avatarUrl")
        ImageUtils.loadAvatar(context, userId ?: "", avatarUrl, hvFriend)
        // The remark name takes precedence when it is non-empty, and the nickname is the fallback.
        holder.binding.tvFriend.text =
            if (!item?.remarkName.isNullOrEmpty()) item?.remarkName else item?.nickName
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * The binding is inflated against the parent without attaching, and its root becomes the
     * holder's item view.
     */
    class VH(
        parent: ViewGroup,
        val binding: ItemInstantMessageBinding = ItemInstantMessageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) :
        RecyclerView.ViewHolder(binding.root)
}
