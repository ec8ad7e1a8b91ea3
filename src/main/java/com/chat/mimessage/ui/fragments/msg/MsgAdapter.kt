/*
 * Binds each Friend in the message list to an ItemMsgListBinding row showing its name, unread
 * badge, friendly send time, transformed content, a pin icon and a background that marks positive
 * topTime. Rows whose roomFlag is not 0 get a group avatar through ImageUtils. Other rows get a
 * thumbnail path built from the numeric userId.
 */
package com.chat.mimessage.ui.fragments.msg

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.databinding.ItemMsgListBinding
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.UserAvatarDao
import com.chat.mimessage.utils.HtmlUtils
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.utils.toColorValue

import java.io.File

class MsgAdapter(data: MutableList<Friend>) :
    BaseQuickAdapter<Friend, MsgAdapter.ItemViewHolder>(data) {

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        return ItemViewHolder(parent)
    }


    /**
     * attachToRoot is false because RecyclerView adds the item view to the parent itself.
     */
    class ItemViewHolder(
        parent: ViewGroup,
        val binding: ItemMsgListBinding = ItemMsgListBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: Friend?) {
        holder.binding.apply {
            // The divider is hidden only on the row at the last position, judged by itemCount when
            // this row is bound.
            viewLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            tvMsgName.text = item?.showName
            // INVISIBLE rather than GONE keeps the badge's space in the layout when there are no
            // unread messages.
            tvMsgCount.visibility = if (item?.unReadNum == 0) View.INVISIBLE else View.VISIBLE
            tvMsgCount.text = item?.unReadNum.toString()
            // A null timeSend falls back to the current time.
            tvMsgTime.text = TimeUtils.getFriendlyTimeDesc(
                context,
                item?.timeSend ?: System.currentTimeMillis()
            )
            holder.binding.tvMsgContent.text = HtmlUtils.transform200SpanString(item?.content, true)
            ivPin.visibility = if (item?.offlineNoPushMsg == 1) View.VISIBLE else View.GONE
            // A topTime above 0 gives the grey background, and a null or 0 topTime gives white.
            clItem.setBackgroundColor((if ((item?.topTime ?: 0L) > 0L) R.color.fff6f6f6 else R.color.white).toColorValue())
            // A null item also takes this branch, where item?.let then skips loading.
            if (item?.roomFlag != 0) {
                UserAvatarDao.getInstance().getUpdateTime(item?.userId)
                //加载群组头像
                item?.let {
                    ImageUtils.loadGroupAvatar(context, it, holder.binding.ivAvatar)
                }
            } else {
                //加载用户头像
                val userId = item?.userId
                // Thumbnails are bucketed by userId % 10000
                val avatarUrl = BaseApplication.avatarThumbHead + File.separator +
                        ((userId ?: "0").toInt() % 10000) + File.separator +
                        (userId ?: "") + ".jpg"
                // The path above needs userId to parse as an Int: "123456" gives
                // avatarThumbHead/3456/123456.jpg. A null userId gives bucket 0 and the file name
                // ".jpg".
                LogUtils.d("avatar==>$avatarUrl")
                holder.binding.apply {
                    ImageUtils.loadAvatar(context, userId ?: "", avatarUrl, ivAvatar)
                }
            }
        }

    }


}
