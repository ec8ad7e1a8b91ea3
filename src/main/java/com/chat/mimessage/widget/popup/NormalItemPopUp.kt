/*
 * A titled list popup that shows one row of text per string and a cancel button. initPopUpView
 * builds the RecyclerView, its dividers and an empty adapter, and bindData later fills in the
 * title, rows and selection callback. bindData reaches the adapter through safe calls, so rows and
 * item clicks only take effect when it runs after initPopUpView. The title is also stored in a
 * field and applied during setup, so it appears whichever of the two runs first. Picking a row
 * passes its text to the callback and closes the popup.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R
import com.chat.mimessage.databinding.DialogListBinding
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.toColorValue
import com.fondesa.recyclerviewdivider.dividerBuilder

class NormalItemPopUp(context: Context) : BaseAppPopUp<DialogListBinding>(context) {
    private var dataList = ArrayList<String>()
    private var mAdapter: ItemAdapter? = null
    private var mItemSelect: ((String) -> Unit)? = null
    private var mPopTitle: String = ""
    override fun getViewBinding(): DialogListBinding = DialogListBinding.inflate(
        LayoutInflater.from(context)
    )

    override fun initPopUpView() {
        // Starts empty; rows arrive through submitList in bindData.
        mAdapter = ItemAdapter(ArrayList())
        mBinding.ryItem.layoutManager = LinearLayoutManager(context)
        // Draws a line above the first row, below the last row and between rows.
        context.dividerBuilder()
            .color(toColorValue(R.color.ffaeaeb2))
            .showFirstDivider()
            .showLastDivider()
            .build()
            .addTo(mBinding.ryItem)
        mBinding.ryItem.adapter = mAdapter
        // Shows a title that bindData stored before the view was set up.
        mBinding.tvTitle.text = mPopTitle
        // Debounced click: ignore repeated taps within 600 ms
        val btnCancel = mBinding.btnCancel
        btnCancel.setTriggerDelay(600L)
        btnCancel.setOnClickListener {
            if (btnCancel.clickEnable()) {
                dismiss()
            }
        }
    }

    override fun setPopUpOptions() {
        super.setPopUpOptions()
    }

    /**
     * @param dataList 数据
     */
    fun bindData(title: String, dataList: List<String>, onItemSelect: (String) -> Unit) {
        mPopTitle = title
        mItemSelect = onItemSelect
        this.dataList.clear()
        this.dataList.addAll(dataList)
        mAdapter?.submitList(dataList)
        mBinding.tvTitle.text = mPopTitle
        // Registered again on each bindData call; with no callback set, a tap neither reports nor
        // dismisses.
        mAdapter?.setOnDebouncedItemClick { _, _, position ->
            mItemSelect?.let {
                // A position with no item yields an empty string.
                val item = mAdapter?.getItem(position) ?: ""
                it(item)
                dismiss()
            }
        }
    }

    inner class ItemAdapter(data: List<String>) :
        BaseQuickAdapter<String, QuickViewHolder>(data) {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
            holder.setText(R.id.tv_item, item)
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            // There is one row layout, so viewType is not used.
            return QuickViewHolder(R.layout.item_dialog_list, parent)
        }
    }
}
