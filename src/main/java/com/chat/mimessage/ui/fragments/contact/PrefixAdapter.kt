/*
 * Shows dialing prefixes with their country names in a RecyclerView list. Each row's holder
 * inflates ItemPrefixBinding, and binding writes the prefix with a leading "+" next to the country
 * name.
 */
package com.chat.mimessage.ui.fragments.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.databinding.ItemPrefixBinding
import com.chat.mimessage.db.bean.Prefix

class PrefixAdapter(
    data: MutableList<Prefix>,
    private val isShowCheck: Boolean = false
) : BaseQuickAdapter<Prefix, PrefixAdapter.ItemViewHolder>(data) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: Prefix?) {
        // With a null item the template gives "+null", and the country text is set to null.
        holder.binding.tvPrefix.text = "+${item?.prefix}"
        holder.binding.tvTitleFnidName.text = item?.country
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent)
    }

    class ItemViewHolder(
        parent: ViewGroup,
        val binding:ItemPrefixBinding = ItemPrefixBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
