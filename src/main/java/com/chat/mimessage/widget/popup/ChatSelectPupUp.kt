/*
 * Shows a 220dp-wide popup of actions for one chat message and reports the chosen action to a
 * ChatSelectListener. initPopUpView creates the adapter with an empty list. bindData then removes
 * from the shared otherItems list the entries that don't apply to this message, submits that list
 * and attaches the click handler. Each tap is matched by its label text to a listener callback,
 * and the popup is dismissed afterwards. bindData has to run after initPopUpView; before that
 * mAdapter is null and nothing is shown or bound.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R
import com.chat.mimessage.databinding.DialogChatSelectBinding
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toColorValue
import com.chat.mimessage.utils.toStringValue
import com.fondesa.recyclerviewdivider.dividerBuilder
import me.jessyan.autosize.utils.AutoSizeUtils

class ChatSelectPupUp(context: Context, private val mIsMine: Boolean) :
    BaseAppPopUp<DialogChatSelectBinding>(context) {

    /**
     * The list order is the display order. Each entry's label text also serves as its key when
     * bindListener dispatches clicks. The list is mutable and shared by every bindData call on
     * this instance, and nothing adds removed entries back.
     */
    private val otherItems = mutableListOf(
        ChatSelectItem(
            context.getString(R.string.str_pop_translate), R.drawable.ic_popup_translate
        ),
        ChatSelectItem(context.getString(R.string.str_pop_copy), R.drawable.ic_popup_copy),
        ChatSelectItem(context.getString(R.string.str_pop_reply), R.drawable.ic_popup_rely),
        ChatSelectItem(
            context.getString(R.string.str_pop_forward),
            R.drawable.ic_popup_share
        ),
        ChatSelectItem(
            context.getString(R.string.str_pop_collect),
            R.drawable.ic_popup_collect
        ),
        ChatSelectItem(
            context.getString(R.string.str_pop_withdraw),
            R.drawable.ic_popup_withdraw
        ),
        ChatSelectItem(
            context.getString(R.string.str_pop_delete),
            R.drawable.ic_popup_delete
        ),
        ChatSelectItem(
            context.getString(R.string.str_pop_multiple_choose),
            R.drawable.ic_popup_multi
        ),
    )
    private var mAdapter: ItemAdapter? = null

    private var selectListener: ChatSelectListener? = null
    private val isFileTypes = listOf<Int>(9, 2, 3)

    // Message types for which the collect option is hidden
    private val isNoCollectType = listOf<Int>(8, 9)
    override fun getViewBinding(): DialogChatSelectBinding =
        DialogChatSelectBinding.inflate(LayoutInflater.from(context))


    /**
     * Sets up a vertical list with an empty adapter and a 2-pixel divider in the given color
     * between rows. bindData fills the list later.
     */
    override fun initPopUpView() {
        super.initPopUpView()
        mAdapter = ItemAdapter(ArrayList())
        mBinding.ryItem.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = context.dividerBuilder()
            .color(R.color.ffaeaeb2.toColorValue())
            .size(2)
            .build()
        dividerItemDecoration.addTo(mBinding.ryItem)
        mBinding.ryItem.adapter = mAdapter
    }

    override fun setPopUpOptions() {
        super.setPopUpOptions()
        // Converts 220dp to pixels so the popup keeps the same physical width on every screen
        // density.
        setWidth(AutoSizeUtils.dp2px(context, 220f))
    }

    /**
     * Each removal builds a new ChatSelectItem with the same text and icon, so it only matches if
     * ChatSelectItem equality compares those values. For example, msgType 9 from another user
     * without manager rights loses copy, translate, withdraw and collect, leaving reply, forward,
     * delete and multiple choose.
     */
    fun bindData(msgType: Int,position: Int,view: View,msgId:String,isCanDeleteByManager:Boolean) {
        // Copy is only offered for message type 1
        if (msgType != 1) {
            otherItems.remove(
                ChatSelectItem(
                    context.getString(R.string.str_pop_copy), R.drawable.ic_popup_copy
                )
            )
        }
        // Translate is removed on every call, so the list submitted below never contains it.
        otherItems.remove(
            ChatSelectItem(
                context.getString(R.string.str_pop_translate), R.drawable.ic_popup_translate
            )
        )
        // Withdraw stays if the message is the user's own or a manager may delete it. For example,
        // mIsMine false with isCanDeleteByManager true keeps it.
        if ((!mIsMine)&& (!isCanDeleteByManager)) {
            otherItems.remove(
                ChatSelectItem(
                    context.getString(R.string.str_pop_withdraw),
                    R.drawable.ic_popup_withdraw
                )
            )
        }
        if (isNoCollectType.contains(msgType)) {
            otherItems.remove(
                ChatSelectItem(
                    context.getString(R.string.str_pop_collect),
                    R.drawable.ic_popup_collect
                )
            )
        }
        // Submits the same mutable list that the removals above edited, not a copy of it.
        mAdapter?.submitList(otherItems)
        // The message id, position and view are captured here and passed unchanged to whichever
        // callback the tap selects.
        bindListener(msgId,position,view)
    }

    private fun bindListener(msgId:String,position: Int,itemView: View) {
        // The debounced click drops rapid repeat taps, so one action can't be fired twice in quick
        // succession.
        mAdapter?.setOnDebouncedItemClick { adapter, _, index ->
            adapter.getItem(index)?.let {
                // Compares the tapped label with each resolved resource string. Any label with no
                // match falls through to a toast that shows the label itself.
                when (it.item) {
                    R.string.str_pop_copy.toStringValue() -> {
                        selectListener?.copyText(position,itemView)
                    }

                    R.string.str_pop_translate.toStringValue() -> {
                        selectListener?.translateToText(position,itemView)
                    }
                    R.string.str_pop_collect.toStringValue() -> {
                        selectListener?.collectMsg(msgId,position,itemView)
                    }
                    R.string.str_pop_withdraw.toStringValue() -> {
                        selectListener?.withdrawMsg(msgId,position,itemView)
                    }
                    R.string.str_pop_delete.toStringValue() -> {
                        selectListener?.deleteMsg(position,itemView)
                    }
                    R.string.str_pop_multiple_choose.toStringValue() -> {
                        selectListener?.multipleChoose(position,itemView)
                    }
                    R.string.str_pop_forward.toStringValue() -> {
                        selectListener?.forwardMsg(position,itemView)
                    }
                    R.string.str_pop_reply.toStringValue() -> {
                        selectListener?.replyMsg(msgId,position,itemView)
                    }
                    else -> {
                        showToast(it.item)
                    }
                }
            }
            // Dismisses after every tap, including when getItem returns null and no callback runs.
            dismiss()
        }
    }

    fun addPopUpListener(listener: ChatSelectListener) {
        selectListener = listener
    }

    /**
     * Implemented by the caller and set through addPopUpListener. If no listener is set, taps only
     * dismiss the popup.
     */
    interface ChatSelectListener {
        fun copyText(position: Int,itemView: View)
        fun translateToText(position: Int,itemView: View)
        fun collectMsg(msgId:String,position: Int,itemView: View)
        fun withdrawMsg(msgId:String,position: Int,itemView: View)
        fun replyMsg(msgId:String,position: Int,itemView: View)
        fun deleteMsg(position: Int,itemView: View)
        fun multipleChoose(position: Int,itemView: View)
        fun forwardMsg(position: Int,itemView: View)
    }

    inner class ItemAdapter(data: List<ChatSelectItem>) :
        BaseQuickAdapter<ChatSelectItem, QuickViewHolder>(data) {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_dialog_chat_select, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: ChatSelectItem?
        ) {
            holder.setText(R.id.tv_item, item?.item)
            // Falls back to the multi-select icon when the item is null.
            holder.setImageResource(R.id.iv_item, item?.res ?: R.drawable.ic_popup_multi)
        }


    }
}
