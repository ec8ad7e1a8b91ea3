/*
 * Shows one row per conversation hit from the search, with the avatar, showName and the item's
 * content as subtitle. A roomFlag other than 0 loads a group avatar. Otherwise the avatar path is
 * built from userId as in MsgAdapter.
 */
package com.chat.mimessage.ui.fragments.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.databinding.ItemSearchHistoryListBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.utils.ImageUtils

import java.io.File

 class SearchHistoryAdapter(data: MutableList<Friend>) : BaseQuickAdapter<Friend,SearchHistoryAdapter.ItemViewHolder>(data)  {
    class ItemViewHolder(
        parent: ViewGroup,
        val binding: ItemSearchHistoryListBinding = ItemSearchHistoryListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: Friend?) {
            /**
             * A null item also takes this branch, where item?.let then skips loading.
             */
            if (item?.roomFlag!=0) {
                //加载群组头像
                item?.let {
                    ImageUtils.loadGroupAvatar(context,it,holder.binding.ivFriendAvatar)
                }
            }else{
                //加载用户头像
                val userId=item?.userId
                // Thumbnails are bucketed by userId % 10000
                val avatarUrl = BaseApplication.avatarThumbHead + File.separator +
                        ((userId ?: "0").toInt() % 10000) + File.separator +
                        (userId ?: "") + ".jpg"
                // For userId "42" the path is avatarThumbHead/42/42.jpg, since 42 % 10000 is 42.
                // userId must parse as an Int.
                LogUtils.d("avatar==>$avatarUrl")
                holder.binding.apply {
                    ImageUtils.loadAvatar(context, userId ?: "", avatarUrl, ivFriendAvatar)
                }
            }
            holder.binding.tvFriendSub.text = item?.content
            holder.binding.tvFriendName.text = item?.showName
        }

        /**
         * viewType is ignored, and every row inflates ItemSearchHistoryListBinding with
         * attachToRoot false.
         */
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): ItemViewHolder {
            return ItemViewHolder(parent)
        }
    }
