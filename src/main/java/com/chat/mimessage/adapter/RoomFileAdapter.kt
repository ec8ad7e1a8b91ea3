/*
 * Lists a room's files with a name, a formatted size and a type icon. Binding reads each FileBean,
 * and fillFileIcon chooses between loading the file's url and a fixed drawable.
 */
package com.chat.mimessage.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R
import com.chat.mimessage.bean.FileBean
import com.chat.mimessage.im.util.XfileUtils

class RoomFileAdapter(data: MutableList<FileBean>) :
    BaseQuickAdapter<FileBean, QuickViewHolder>(data) {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FileBean?) {
        if (item == null) return
        holder.setText(R.id.tv_file_name, item.nickname)
        val fileSize: TextView = holder.getView(R.id.tv_file_size)
        // A null size is formatted as 0.
        fileSize.text = XfileUtils.fromatSize(item.size ?: 0L)
        val fileInco: ImageView = holder.getView(R.id.iv_file_inco)
        // When type is null, no icon is set at all.
        item.type?.let { fillFileIcon(it, fileInco, item.url) }

    }


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_room_file_bean, parent)
    }

    /**
     * 填充文件图标，类型 1 为图片，直接加载 url
     */
    fun fillFileIcon(type: Int, v: ImageView, url: String?) {
        // Type 1 loads the url through Glide into the view. Types 2 to 8, 10 and 11 each set their
        // own fixed drawable. Any other value, such as 9, sets nothing.
        when (type) {
            1 -> {
                Glide.with(v.context).load(url).into(v)
            }

            2 -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_y)
            }

            3 -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_v)
            }

            4 -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_p)
            }

            5 -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_x)
            }

            6 -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_w)
            }

            7 -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_z)
            }

            8 -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_t)
            }

            10 -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_f)
            }

            11 -> {
                v.setImageResource(R.drawable.ic_muc_flie_type_a)
            }
        }
    }
}
