/*
 * Shows an anchored dropdown list of ChatSelectItem rows and reports the tapped item through a
 * callback. initPopUpView creates the adapter, list layout and divider. setPopUpOptions fixes the
 * width and anchor gravity. bindData submits the items and attaches a debounced click handler that
 * calls the callback and dismisses. bindData depends on initPopUpView having run first, because
 * while mAdapter is null both the list submission and the click handler are skipped.
 */
package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R
import com.chat.mimessage.databinding.DialogPoplistBinding
import com.chat.mimessage.utils.toColorValue
import com.fondesa.recyclerviewdivider.dividerBuilder
import me.jessyan.autosize.utils.AutoSizeUtils
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/*
  @Description: 弹窗 列表
 */
class MoreListPopUp(context: Context) : BaseAppPopUp<DialogPoplistBinding>(context) {
    override fun getViewBinding(): DialogPoplistBinding {
        return DialogPoplistBinding.inflate(LayoutInflater.from(context))
    }

    override fun initPopUpView() {
        super.initPopUpView()
        mAdapter = ItemAdapter(ArrayList())
        mBinding.ryItem.layoutManager = LinearLayoutManager(context)
        // Dividers of size 2 in the R.color.ffaeaeb2 colour separate the rows.
        context.dividerBuilder()
            .color(R.color.ffaeaeb2.toColorValue())
            .size(2)
            .build().addTo(mBinding.ryItem)
        mBinding.ryItem.adapter = mAdapter
    }

    override fun setPopUpOptions() {
        super.setPopUpOptions()
        // 150 dp is converted to pixels for the current screen through AutoSizeUtils.
        width = AutoSizeUtils.dp2px(context, 150f)
        this.setPopupGravity(
            BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR,
            Gravity.END or Gravity.BOTTOM
        )
    }

    private var mAdapter: ItemAdapter? = null
    private var mItemSelect: ((select: ChatSelectItem?) -> Unit)? = null

    fun bindData(dataList: List<ChatSelectItem>, onItemSelect: (select: ChatSelectItem?) -> Unit) {
        this.mItemSelect = onItemSelect
        mAdapter?.submitList(dataList)
        mAdapter?.setOnDebouncedItemClick { adapter, view, position ->
            mItemSelect?.let {
                // The callback takes a nullable item, so a null returned by getItem is passed
                // straight through. When no callback is set, the tap neither reports nor
                // dismisses.
                it.invoke(mAdapter?.getItem(position))
                dismiss()
            }
        }
    }

    override fun onCreateShowAnimation(): Animation {
        // Opens with a fade-in and scaling from the top and right, matching the END and BOTTOM
        // anchor placement. The dismiss animation below runs the opposite directions.
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN)
            .withScale(ScaleConfig.TOP_TO_BOTTOM).withScale(ScaleConfig.RIGHT_TO_LEFT)
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT)
            .withScale(ScaleConfig.BOTTOM_TO_TOP).withScale(ScaleConfig.LEFT_TO_RIGHT)
            .toDismiss()
    }


    inner class ItemAdapter(data: List<ChatSelectItem>) : BaseQuickAdapter<ChatSelectItem, QuickViewHolder>(data) {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_dialog_popup_list, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ChatSelectItem?) {
            holder.setText(R.id.tv_item, item?.item)
            // Rows whose res is null fall back to the ic_popup_multi icon.
            holder.setImageResource(R.id.iv_item, item?.res ?: R.drawable.ic_popup_multi)
        }
    }
}
