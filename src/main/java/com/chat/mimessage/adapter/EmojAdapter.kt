/*
 * Shows a grid or list of emoji images, each item being a drawable resource id that is set
 * directly on the item layout's image view.
 */
package com.chat.mimessage.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R

/**
 * 表情
 */
class EmojAdapter(data: List<Int>) :
    BaseQuickAdapter<Int, QuickViewHolder>(data) {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Int?) {
        val imgView: ImageView = holder.getView(R.id.img_emoji)
        LogUtils.d("img_emoji==>$item")
        // A null item leaves the image view as it was.
        if (item != null) {
            imgView.setImageResource(item)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_emoj, parent)
    }
}
