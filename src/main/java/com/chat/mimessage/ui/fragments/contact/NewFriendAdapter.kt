/*
 * Shows a list of NewFriendMessage records as RecyclerView rows with a name, an avatar, an action
 * button and a status line. onCreateViewHolder inflates one row layout through ItemViewHolder.
 * onBindViewHolder fills the row and loads the avatar from a bucketed thumbnail path, then
 * fillFriendState replaces the subtitle based on the numeric state. For state 22 the text depends
 * on a FriendDao lookup of the friend under the current user's id.
 */
package com.chat.mimessage.ui.fragments.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.ItemNewFriendListBinding
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.im.entity.NewFriendMessage
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.toStringValue
import java.io.File

class NewFriendAdapter(
    data: List<NewFriendMessage>,
    isNewPage: Boolean = false
) : BaseQuickAdapter<NewFriendMessage, NewFriendAdapter.ItemViewHolder>(data) {

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        item: NewFriendMessage?
    ) {
        holder.binding.tvFriendName.text = item?.nickName
        // The raw content is the default subtitle; fillFriendState overwrites it for every state
        // it lists.
        holder.binding.tvFriendSub.text = item?.content
        // A null item falls back to "0" for the bucket. For example, userId "123456" gives bucket
        // 3456, so the path is <thumbHead>/3456/123456.jpg.
        val userId = item?.userId
        // Thumbnail path: <thumbHead>/<userId % 10000>/<userId>.jpg
        val avatarPath = BaseApplication.avatarThumbHead.plus(File.separator)
            .plus((userId ?: "0").toInt().rem(10000))
            .plus(File.separator).plus(userId ?: "").plus(".jpg")
        LogUtils.d("avatar==>$avatarPath")
        ImageUtils.loadAvatar(context, userId ?: "", avatarPath, holder.binding.ivFriendAvatar)
        // Only state 11 shows the button, and its label is always the pass string.
        holder.binding.btnAction.visibility = if (item?.state == 11) View.VISIBLE else View.GONE
        holder.binding.btnAction.text = toStringValue(R.string.pass)

        // Skipped when item is null, which leaves the name and subtitle set to null.
        item?.run {
            fillFriendState(
                context, item.content ?: "", state,
                item.userId, holder.binding.tvFriendSub
            )
        }
    }

    /**
     * 填充好有状态
     */
    private fun fillFriendState(context: Context, content: String, status: Int, userId: String, tvDesc: TextView) {
        // There is no else branch, so unlisted states such as 23 keep the content text set during
        // binding.
        when (status) {
            10 -> tvDesc.text = context.getString(R.string.wait_pass)
            11 -> tvDesc.text = content
            12 -> tvDesc.text = context.getString(R.string.friend_object_passed)
            13 ->  //对方同意
                tvDesc.text = context.getString(R.string.friend_object_passgo)
            14, 15, 16 -> tvDesc.text = content
            17 -> tvDesc.text = context.getString(R.string.delete_me)
            18 -> tvDesc.text = context.getString(R.string.added_black_list)
            19 -> tvDesc.text = context.getString(R.string.friend_object_pulled_black)
            20 -> tvDesc.text = ""
            21 -> tvDesc.text = context.getString(R.string.add_me_as_friend)
            22 -> {
                val friendBean = FriendDao.getInstance().getFriend(
                    UserCache.getUserId(context),
                    userId
                )
                // A stored friend with status 8 gets the notice-friend text; a missing record or
                // any other status gets added_friend.
                if (friendBean != null && friendBean.status == 8) {
                    //如果是通讯录好友
                    tvDesc.text = context.getString(R.string.added_notice_friend)
                } else {
                    tvDesc.text = context.getString(R.string.added_friend)
                }
            }
            24 -> tvDesc.text = context.getString(R.string.cancel_black_me)
            25 -> tvDesc.text = context.getString(R.string.add_by_address)
            26 -> tvDesc.text = content
            // Joins two resource strings with no separator.
            27 -> tvDesc.text =
                context.getString(R.string.tab_mine) + context.getString(R.string.cancel_black_me)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        // viewType is ignored, so every row uses the same layout.
        return ItemViewHolder(parent)
    }

    /**
     * The binding is inflated with attachToRoot false, so the RecyclerView attaches the root view
     * itself.
     */
    class ItemViewHolder(
        parent: ViewGroup,
        val binding: ItemNewFriendListBinding = ItemNewFriendListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
    ) : RecyclerView.ViewHolder(binding.root)
}
