/*
 * Lists friends and groups sorted by first letter, with an optional check box on each row. A
 * letter header appears only on the first row of each letter. The SectionIndexer methods map a row
 * to the character code of its first letter, and map that code back to the first row that has it.
 * onBindViewHolder compares the two results to decide whether the header is visible. setSelectItem
 * updates one row's check state, and getSelectItem collects every checked friend.
 */
package com.chat.mimessage.ui.fragments.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.bean.BaseSortData
import com.chat.mimessage.databinding.ItemContactListBinding
import com.chat.mimessage.db.bean.Friend
import java.util.Locale

class ContactAdapter(data: List<BaseSortData<Friend>>, private val isShowCheck: Boolean = false) :
    BaseQuickAdapter<BaseSortData<Friend>, ContactAdapter.ItemViewHolder>(data), SectionIndexer {


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: BaseSortData<Friend>?) {
        val section: Int = getSectionForPosition(position)
        // For example, rows A, A, B give sections 65, 65, 66, and those map back to positions 0,
        // 0, 2, so only rows 0 and 2 show the header.
        holder.binding.tvIndex.visibility =  if (getPositionForSection(section) == position) View.VISIBLE else View.GONE
        holder.binding.tvIndex.text = item?.firstLetter ?: ""

        holder.binding.ctContact.setLineShow(true)
        holder.binding.ctContact.setContactName(item?.data?.showName ?: "")
        // roomFlag 1 marks a group, which gets an avatar built from the whole Friend; any other
        // value gets an avatar looked up by userId.
        val isGroup = item?.data?.roomFlag == 1
        if(isGroup){
            item?.data?.let {
                holder.binding.ctContact.setGroupAvatar(it)
            }
        }else {
            holder.binding.ctContact.setContactAvatar(item?.data?.userId ?: "")
        }
        holder.binding.ctContact.setCheckButtonShow(isShowCheck)
        if (isShowCheck) {
            holder.binding.ctContact.setSelectContact(item?.data?.isCheck ?: false)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent)
    }


    class ItemViewHolder(
        parent: ViewGroup,
        val binding: ItemContactListBinding = ItemContactListBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * 根据ListView的当前位置获取分类的首字母的char ascii值
     */
    override fun getSectionForPosition(position: Int): Int {
        /**
         * Requires a non-empty firstLetter, since indexing an empty char array throws.
         */
        return (items[position].firstLetter ?: "").toCharArray()[0].code
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        // Scans from the top, so the first matching row wins; the scan returns -1 when no row's
        // uppercased first letter has this code.
        for (i in 0..<itemCount) {
            val firstLetter = (items[i].firstLetter ?: "").uppercase(Locale.getDefault())
            val first = firstLetter.toCharArray()[0]
            if (first.code == sectionIndex) {
                return i
            }
        }
        return -1
    }

    /**
     * No section labels are offered, so the array is empty.
     */
    override fun getSections(): Array<Any> {
        return arrayOf()
    }


    /**
     * Sets the check flag on the row's Friend and stores the same item back with set at that
     * position; nothing happens when getItem returns null.
     */
    fun setSelectItem(position: Int, isCheck: Boolean){
        val item = getItem(position)
        if (item != null) {
            item.data?.setCheck(isCheck)
            set(position, item)
        }
    }
    fun getSelectItem(): MutableList<Friend> {
        val list = mutableListOf<Friend>()
        // Keeps only rows whose Friend is non-null and checked, in list order.
        items?.filter { it.data != null && it.data?.isCheck == true }?.forEach { item ->
            item?.data?.let { f -> list.add(f) }
        }
        return list
    }

}
