/*
 * Lists chat room members grouped by sort letter, with a letter header above the first member of
 * each group and a check mark on each row. Section numbers are the character codes of the items'
 * first letters, and binding asks at which position a section starts to decide whether to show the
 * header. Checks live on the MucRoomMember objects themselves, so setSelectItem changes them and
 * getSelectItem reads them back.
 */
package com.chat.mimessage.ui.fragments.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.bean.BaseSortData
import com.chat.mimessage.databinding.ItemContactListBinding
import com.chat.mimessage.im.entity.MucRoomMember
import com.chat.mimessage.widget.ContactItemView
import java.util.Locale

/**
 * When isSingle is true, which is the default, selecting a member clears every other check first.
 */
class MembersAdapter(data: List<BaseSortData<MucRoomMember>>, private val isSingle: Boolean = true) :
    BaseQuickAdapter<BaseSortData<MucRoomMember>, MembersAdapter.ItemViewHolder>(data), SectionIndexer {
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, item: BaseSortData<MucRoomMember>?) {
        val section: Int = getSectionForPosition(position)
        // The header shows only on a group's first row: if positions 0 to 2 start with A and
        // position 3 with B, the section is 66 and the scan returns 3, so row 3 shows B.
        holder.binding.tvIndex.visibility = if (getPositionForSection(section) == position) View.VISIBLE else View.GONE
        holder.binding.tvIndex.text = item?.firstLetter ?: ""
        holder.binding.ctContact.setLineShow(true)
        holder.binding.ctContact.setContactName(item?.data?.nickName ?: "")
        holder.binding.ctContact.setContactAvatar(item?.data?.userId ?: "")
        holder.binding.ctContact.setCheckButtonShow(true)
        holder.binding.ctContact.setSelectContact(item?.data?.isCheck ?: false)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent)
    }

    /**
     * Returns no section labels; grouping relies on the two lookups below.
     */
    override fun getSections(): Array<Any> {
        return arrayOf()
    }

    override fun getPositionForSection(section: Int): Int {
        for (i in 0 until itemCount) {
            //获得子条目的排序首字母
            val first: String = items[i].firstLetter ?: ""
            // 将小写字母转换为大写
            val firstLetter: Char = first.uppercase(Locale.getDefault())[0]
            // 比较子条目的首字母和当前的分组字母是否相同
            if (firstLetter.code == section) {
                return i
            }
        }
        // -1 means no item starts with that character code.
        return -1
    }

    override fun getSectionForPosition(position: Int): Int {
        // 获得子条目的分组字母
        val firstLetter: Char = (items[position].firstLetter ?: "").toCharArray()[0]
        return firstLetter.code
    }

    class ItemViewHolder(parent: ViewGroup, val binding: ItemContactListBinding = ItemContactListBinding.inflate(LayoutInflater.from(parent.context), parent, false)) :
        RecyclerView.ViewHolder(binding.root)

    fun setSelectItem(position: Int, isCheck: Boolean) {
        /**
         * Clearing all items first keeps at most one member checked in single mode.
         */
        if (isSingle) {
            items.forEachIndexed { index, mucRoomMemberBaseSortData ->
                mucRoomMemberBaseSortData.data?.isCheck = false
                set(index, mucRoomMemberBaseSortData)
            }
        }
        val sortData: BaseSortData<MucRoomMember>? = getItem(position)
        if (sortData != null) {
            sortData.data?.isCheck = isCheck
            set(position, sortData)
        }
    }

    fun getSelectItem(): MutableList<MucRoomMember> {
        val data: MutableList<MucRoomMember> = mutableListOf()
        items.filter {
            return@filter it.data?.isCheck == true
        }.forEach {
            it.data?.let { member -> data.add(member) }
        }
        return data
    }
}
