/*
 * Lists a room's notices, showing each one's author nickname, text, avatar thumbnail and a
 * friendly time string. The avatar path follows the same <head>/<userId % 10000>/<userId>.jpg
 * scheme and is passed to ImageUtils along with the user id.
 */
package com.chat.mimessage.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.TimeUtils
import com.google.android.material.imageview.ShapeableImageView
import java.io.File

class NoticeAdapter(data: MutableList<MucRoom.Notice>) :
    BaseQuickAdapter<MucRoom.Notice, QuickViewHolder>(data) {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MucRoom.Notice?) {
        // A null item leaves the recycled row unchanged.
        if (item == null) return
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_content, item.text)
        val shapeableImageView: ShapeableImageView = holder.getView(R.id.siv)
        // With userId "20015", the folder is 20015 % 10000 = 15, so the path is
        // <head>/15/20015.jpg.
        val userId = item.userId
        // 头像缩略图路径：<head>/<userId % 10000>/<userId>.jpg
        val avatarUrl = BaseApplication.avatarThumbHead + File.separator +
                (userId ?: "0").toInt() % 10000 + File.separator +
                (userId ?: "") + ".jpg"
        LogUtils.d("avatar==>$avatarUrl")
        ImageUtils.loadAvatar(shapeableImageView.context, userId ?: "", avatarUrl, shapeableImageView)
        val tvTime: TextView = holder.getView(R.id.tv_time)
        // TimeUtils turns the notice's time into a human-readable description using the view's
        // context.
        tvTime.text = TimeUtils.getFriendlyTimeDesc(tvTime.context, item.time)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_notice, parent)
    }
}
