/*
 * Fills the body of a card-style row for types 9 (labelled chat_file), 8 (labelled chat_card, with
 * an avatar for objectId) and 45 (labelled type_invite_join_room_bottom). bindData picks a branch
 * by item.type, writes the thumbnail and text views, and then sets the bottom label through
 * getTypeName. For type 9, fillFileIcon also stores a per-extension code in the message's timeLen.
 * Views are fetched with getView, so the layout must contain all four ids.
 */
package com.chat.mimessage.ui.fragments.chat.holder

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.toStringValue
import java.io.File
import java.util.Locale

/**
 * 名片、文件、群邀请
 */
class ChatCardHolder(resId: Int, parent: ViewGroup, isMine: Boolean) :
    BaseChatHolder(resId, parent) {

    fun bindData(
        context: Context,
        isMine: Boolean,
        holder: BaseChatHolder,
        position: Int,
        item: ChatMessage?
    ) {
        val tvMsgTypeContent = holder.getView<TextView>(R.id.tv_msg_type_content)
        val tvMsgType = holder.getView<TextView>(R.id.tv_msg_type)
        val ivMsgThumb = holder.getView<ImageView>(R.id.iv_msg_thumb)
        val tvMsgTypeSub = holder.getView<TextView>(R.id.tv_msg_type_sub)
        val loginUserId = UserSp.getInstance(context).getUserId("")
        // A null item or any type other than 9, 8 and 45 leaves the thumbnail and text views
        // untouched; only the label is set.
        when (item?.type) {
            9 -> {
                // lastIndexOf returns -1 when there is no dot, so substring(0) yields the whole
                // lowercased path and the icon falls to the default. For example,
                // "/sdcard/Report.PDF" gives "pdf".
                val dotIndex = item.filePath?.lastIndexOf(".")
                if (dotIndex != null) {
                    val extension = item.filePath?.substring(dotIndex + 1)?.lowercase()
                    extension?.let {
                        fillFileIcon(it, ivMsgThumb, item)
                    }
                }
                // The name shown is the last path segment of filePath, or of content when filePath
                // is empty, lowercased with the default locale: "/sdcard/Report.PDF" becomes
                // "report.pdf". The size is shown as the raw number.
                var filePath =
                    if (TextUtils.isEmpty(item.filePath)) item.content else item.filePath
                filePath = filePath?.substring(filePath.lastIndexOf("/") + 1)?.lowercase(
                    Locale.getDefault()
                )
                tvMsgTypeContent.text = filePath
                tvMsgTypeSub.text = item.fileSize.toString()
            }

            8 -> {
                tvMsgTypeContent.text = item.content
                val objectId = item.objectId
                // 头像路径：缩略图前缀/id取模10000/id.jpg
                val avatar = "${BaseApplication.avatarThumbHead}${File.separator}" +
                        "${(objectId ?: "0").toInt() % 10000}${File.separator}" +
                        "${objectId ?: ""}.jpg"
                LogUtils.d("avatar==>$avatar")
                ImageUtils.loadAvatar(context, objectId?:"", avatar, ivMsgThumb)
            }

            45 -> {
                // objectId must be non-null here, or the !! throws. If the logged-in user sent the
                // invite, the text uses invite_join_room6 with the friend's showName looked up for
                // toUserId. Otherwise it uses invite_join_room2 with fromUserName. In both cases
                // content fills the second argument.
                ImageUtils.loadGroupAvatar(context, item.objectId!!, ivMsgThumb)
                if (item.fromUserId == loginUserId) {
                    tvMsgTypeContent.text = context.getString(
                        R.string.type_invite_join_room6,
                        FriendDao.getInstance().getFriend(loginUserId, item.toUserId).showName,
                        item.content
                    )
                } else {
                    tvMsgTypeContent.text =
                        context.getString(R.string.type_invite_join_room2, item.fromUserName, item.content)
                }

            }

            else -> {}
        }
        tvMsgType.text = getTypeName(item?.type)
    }

    private fun getTypeName(type: Int?): String {
        // Any type other than 9 and 45, including 8 and null, gets the chat_card label.
        return when (type) {
            9 -> {
                toStringValue (R.string.chat_file)
            }

            45 -> {
                toStringValue (R.string.type_invite_join_room_bottom)
            }
            else -> {
                toStringValue (R.string.chat_card)
            }
        }
    }

    private fun fillFileIcon(type: String, v: ImageView, chat: ChatMessage) {
        // Only exact lowercase extensions match, so "docx" or "xlsx" fall through to the default
        // icon with code 9. Besides setting the icon, each case writes a different code to
        // chat.timeLen.
        when (type) {
            "mp3" -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_y)
                chat.timeLen = 2
            }

            "mp4", "avi" -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_v)
                chat.timeLen = 3
            }

            "ppt" -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_p)
                chat.timeLen = 4
            }

            "xls" -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_x)
                chat.timeLen = 5
            }

            "doc" -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_w)
                chat.timeLen = 6
            }

            "pdf" -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_f)
                chat.timeLen = 10
            }

            "apk" -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_a)
                chat.timeLen = 11
            }

            "zip", "rar" -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_z)
                chat.timeLen = 7
            }

            "txt" -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_t)
                chat.timeLen = 8
            }

            else -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_what)
                chat.timeLen = 9
            }
        }
    }
}
