/*
 * Binds the views every chat row shares: the multi-select checkbox, sender avatar, text body, send
 * time with its status icon, the failure marker and the group member name. It also sends a
 * read-receipt broadcast for incoming messages. Each type-specific holder adds its own bindData
 * for the rest of its layout. Every lookup uses getViewOrNull, so a layout without a given view
 * skips that step. The checkbox, time icon and name visibility are rewritten on every bind because
 * rows are recycled.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.utils.HtmlUtils
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.PreferenceUtils
import com.chat.mimessage.utils.TimeUtils
import com.chat.mimessage.widget.HttpTextView
import com.google.android.material.imageview.ShapeableImageView
import java.io.File
import me.jessyan.autosize.utils.AutoSizeUtils

abstract class BaseChatHolder(resId: Int, parent: ViewGroup) : QuickViewHolder(resId, parent) {

    /**
     * Views are read from the holder argument, not from this. A null item leaves the checkbox
     * unchecked, puts the avatar in bucket 0 and skips every branch that needs the sender or the
     * message state.
     */
    fun setData(
        context: Context,
        holder: BaseChatHolder,
        position: Int,
        item: ChatMessage?,
        isShowMoreSelect: Boolean
    ) {
        val ivAvatar = holder.getViewOrNull<ShapeableImageView>(R.id.iv_avatar)
        val checkBox = holder.getViewOrNull<CheckBox>(R.id.cb_check)
        checkBox?.visibility = if (isShowMoreSelect) View.VISIBLE else View.GONE
        checkBox?.setOnCheckedChangeListener(null) // the previous message's, when the row is reused
        checkBox?.isChecked = item?.isMoreSelected == true
        // The listener writes into the message itself, so the selection survives scrolling and is
        // read back on the next bind.
        checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            item?.isMoreSelected = isChecked
        }
        if (ivAvatar != null) {
            // Example: fromUserId "123456" gives bucket 123456 % 10000 = 3456 and the path
            // avatarThumbHead/3456/123456.jpg. The id must parse as an Int.
            val fromUserId = item?.fromUserId
            // 头像路径：缩略图前缀/用户id取模10000/用户id.jpg
            val avatar = "${BaseApplication.avatarThumbHead}${File.separator}" +
                    "${(fromUserId ?: "0").toInt() % 10000}${File.separator}" +
                    "${fromUserId ?: ""}.jpg"
            LogUtils.d("avatar==>$avatar")
            ImageUtils.loadAvatar(context, fromUserId?:"", avatar, ivAvatar)
        }
        val tvContent = holder.getViewOrNull<HttpTextView>(R.id.tv_content)
        if (tvContent != null) {
            val span =
                HtmlUtils.transform200SpanString(item?.content, true) ?: ""
            // Type 10 text is grey. It turns main_color only when objectId contains all of
            // "userIds", "userNames" and "isInvite", and it is then set as plain text, without
            // setUrlText or long-press forwarding.
            if (item?.type == 10) {
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.ff86909c))
                if (item.objectId?.isNotEmpty() == true && item.objectId.contains("userIds") && item.objectId.contains(
                        "userNames"
                    ) && item.objectId.contains("isInvite")
                ) {
                    tvContent.setTextColor(ContextCompat.getColor(context, R.color.main_color))
                    tvContent.text = span.toString() ?: ""
                } else {
                    tvContent.setUrlText(span.toString() ?: "")
                    // Hands long presses on the text to the row itself, so the row's long-press
                    // handling runs even when the press lands on the text.
                    tvContent.setOnLongClickListener {
                        return@setOnLongClickListener holder.itemView.performLongClick()
                    }
                }
            } else {
                tvContent.setUrlText(span.toString() ?: "")
                tvContent.setOnLongClickListener {
                    return@setOnLongClickListener holder.itemView.performLongClick()
                }
            }
        }
        val tvTime = holder.getViewOrNull<TextView>(R.id.tv_time)
        if (tvTime != null) {
            tvTime.text = TimeUtils.sk_time_long_to_chat_time_simple_str(item?.timeSend ?: 0L)
            // The status icon appears only on the user's own messages with messageState 1. Types
            // 8, 9 and 905 use the gray variants, and isSendRead picks the read icon over the ok
            // icon. Any other case clears the drawables, so a recycled row drops its old icon.
            if (item?.isMySend == true && 1 == item.messageState) {
                if (item.type == 8 || item.type == 9 || item.type == 905) {
                    if (item.isSendRead) {
                        tvTime.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(context, R.mipmap.send_read_gray),
                            null
                        )
                    } else {
                        tvTime.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(context, R.mipmap.send_ok_gray),
                            null
                        )
                    }
                } else {
                    if (item.isSendRead) {
                        tvTime.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(context, R.mipmap.send_read),
                            null
                        )
                    } else {
                        tvTime.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(context, R.mipmap.send_ok),
                            null
                        )
                    }
                }

            } else {
                tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
        LogUtils.d("item?.isMySend==>" + item?.isMySend + " item?.isGroup==>" + item?.isGroup)
        if (item?.isMySend == true) {
            // For the user's own messages, the failure marker shows only when messageState is 2.
            val ivFail = holder.getViewOrNull<ImageView>(R.id.iv_fail)
            ivFail?.visibility =
                if (2 == item.messageState) View.VISIBLE else View.GONE
        } else {
            // An unread one-to-one incoming message triggers one broadcast with action
            // com.chat.mimessageRead. Setting isSendRead afterwards stops a rebind of the same row
            // from sending it again. Group messages never send it here.
            if (item?.isSendRead == false && item.isGroup == false) { //发送已读
                val intent = Intent().apply {
                    action = "com.chat.mimessageRead"
                    putExtras(Bundle().apply {
                        putString("packetId", item.packetId)
                        putBoolean("isGroup", item.isGroup)
                        putString("friendId", item.fromUserId)
                        putString("fromUserName", item.toUserName)
                        putString("serviceId", item.serviceId)
                    })
                }
                context.sendBroadcast(intent)
                item.isSendRead = true
            }
            if (item?.isGroup == true) {
                val roomMemberTv = holder.getViewOrNull<TextView>(R.id.tv_name)
                if (roomMemberTv != null) {
                    // The member name shows only for types 1, 8 and 9. It is read under the key
                    // toUserId + fromUserId, so "r7" + "u42" gives "r7u42". An empty or missing
                    // value falls back to fromUserName.
                    val shows = intArrayOf(1, 8, 9)
                    val found = shows.contains(item.type)
                    if (found) {
                        roomMemberTv.visibility = View.VISIBLE
                        LogUtils.d("friend.getRoomId()+toUserId==??${item.toUserId}==${item.fromUserId}")
                        var fromUserName = PreferenceUtils.getString(
                            context,
                            item.toUserId + item.fromUserId
                        )
                        roomMemberTv.text = if (fromUserName.isNullOrEmpty()) {
                            item.fromUserName
                        } else {
                            fromUserName
                        }
                        LogUtils.d("fromUserName==>" + fromUserName + "==" + item.fromUserName)
                    } else {
                        roomMemberTv.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 文字宽度是否达到或超过260dp
     */
    private fun isOverWidth(context: Context, width: Int): Boolean {
        // On a screen where 260dp converts to 780px, a width of 800 gives 780 - 800 = -20, so the
        // result is true. A width of exactly 780 also counts.
        return AutoSizeUtils.dp2px(context, 260f) - width <= 0
    }

    /**
     * 第n行文字所占内容的宽度
     */
    private fun getContentLineWidth(tvContent: TextView, lineSize: Int): Int {
        // lineSize is a zero-based line index, and the float width is truncated. The TextView's
        // layout is null until the view has been laid out, so call this only afterwards.
        return tvContent.layout.getLineWidth(lineSize).toInt()
    }
}
