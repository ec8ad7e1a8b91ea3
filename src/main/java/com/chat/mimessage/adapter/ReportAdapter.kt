/*
 * Lists report reasons as plain strings, one text view per row.
 */
package com.chat.mimessage.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R

/**
 *@desc 举报原因
 */
class ReportAdapter(data: MutableList<String>) : BaseQuickAdapter<String, QuickViewHolder>(data) {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        // A null item shows as an empty string.
        holder.getView<TextView>(R.id.tv).text = item ?: ""
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_report, parent)
    }
}
