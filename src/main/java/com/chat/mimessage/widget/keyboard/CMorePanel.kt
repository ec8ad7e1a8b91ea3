/*
 * A FrameLayout panel showing a four-column grid of chat actions (photo, camera, collection, card,
 * file) that forwards taps to a single MorePanelListener. bindData chooses the item list and
 * installs a debounced click handler. That handler maps the tapped item's display name back to a
 * callback by comparing it with the same string resources. The panel's height follows
 * getKeyboardHeight and is re-applied on every visibility change, and reset hides it by posting a
 * GONE change. Taps do nothing until a listener is registered, because every callback goes through
 * a nullable field.
 */
package com.chat.mimessage.widget.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chat.mimessage.R
import com.chat.mimessage.databinding.ItemMorePanelListBinding
import com.chat.mimessage.databinding.LayoutMorePanelBinding
import com.chat.mimessage.utils.getKeyboardHeight
import com.chat.mimessage.utils.toStringValue

class CMorePanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr),IPanel{


    /**
     * Passing this as the parent attaches the inflated layout's views directly inside this
     * FrameLayout.
     */
    private val mBinding: LayoutMorePanelBinding = LayoutMorePanelBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Starts empty and gets its list only when bindData runs.
     */
    private val mAdapter = MorePanelAdapter(arrayListOf())

    init {
        init()
    }

    /**
     * Also fires when an ancestor changes visibility, and each time it forces full width and a
     * height equal to the current keyboard height.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val layoutParams = layoutParams
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams.height = panelHeight
        setLayoutParams(layoutParams)
    }

    private fun init() {
        // With four columns, the five items fill one row of four plus a second row holding one.
        mBinding.ryMore.layoutManager = QuickGridLayoutManager(context, 4)
        mBinding.ryMore.adapter = mAdapter
    }

    /**
     * Each label is also the key handleClickAction matches on, so label and routing both come from
     * the same string resource.
     */
    private val singleItems = listOf(
        PanelMoreItem(toStringValue(R.string.chat_poto), R.drawable.ic_panel_photo), //图片
        PanelMoreItem(
            toStringValue(R.string.chat_camera),
            R.drawable.ic_panel_camera
        ), //拍摄
        PanelMoreItem(
            toStringValue(R.string.chat_collection),
            R.drawable.ic_panel_collect
        ),
        PanelMoreItem(toStringValue(R.string.chat_card), R.drawable.ic_panel_card),
        PanelMoreItem(toStringValue(R.string.chat_file), R.drawable.ic_panel_file),
    )

    /**
     * Holds the same five entries as singleItems, so group and one-to-one chats currently show
     * identical grids.
     */
    private val groupItems = listOf(
        PanelMoreItem(toStringValue(R.string.chat_poto), R.drawable.ic_panel_photo), //图片
        PanelMoreItem(
            toStringValue(R.string.chat_camera),
            R.drawable.ic_panel_camera
        ), //拍摄
        PanelMoreItem(
            toStringValue(R.string.chat_collection),
            R.drawable.ic_panel_collect
        ),
        PanelMoreItem(toStringValue(R.string.chat_card), R.drawable.ic_panel_card),
        PanelMoreItem(toStringValue(R.string.chat_file), R.drawable.ic_panel_file),
    )

    /**
     *  是否是群聊
     */
    fun bindData(isGroup:Boolean){
        if(!isGroup){
            mAdapter.submitList(singleItems)
        }else{
            mAdapter.submitList(groupItems)
        }
        // Registered again on every bindData call, and a null item returned by getItem is ignored
        // by handleClickAction.
        mAdapter.setOnDebouncedItemClick { adapter, _, position ->
            handleClickAction(adapter.getItem(position))
        }
    }

    /**
     * Matches by display text; for example, the item labelled chat_camera calls onClickVideo, and
     * a name matching no branch does nothing.
     */
    private fun handleClickAction(item: PanelMoreItem?) {
        item?.let {
            when (it.itemName){
                toStringValue(R.string.chat_poto)->{
                    mPanelListener?.onClickThumb()
                }
                toStringValue(R.string.chat_camera)->{
                    mPanelListener?.onClickVideo()
                }
                toStringValue(R.string.chat_collection)->{
                    mPanelListener?.onClickCollect()
                }
                toStringValue(R.string.chat_with_video)->{
                    mPanelListener?.onClickAudio()
                }
                toStringValue(R.string.chat_card)->{
                    mPanelListener?.onClickCard()
                }
                toStringValue(R.string.chat_file)->{
                    mPanelListener?.onClickFile()
                }
            }
        }
    }


    class MorePanelAdapter(data: List<PanelMoreItem>) :
        BaseQuickAdapter<PanelMoreItem, MorePanelAdapter.ItemViewHolder>(data) {
        override fun onBindViewHolder(
            holder: ItemViewHolder, position: Int, item: PanelMoreItem?,
        ) {
            // A null item clears the label but keeps whatever icon the recycled holder last
            // showed.
            holder.binding.tvItem.text = item?.itemName
            item?.let {
                holder.binding.ivItem.setImageResource(it.itemRes)
            }

        }

        override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int,
        ): ItemViewHolder {
            return ItemViewHolder(parent)
        }

        /**
         * Inflates the item without attaching it, because RecyclerView adds the view to the parent
         * itself.
         */
        class ItemViewHolder(
            parent: ViewGroup,
            val binding: ItemMorePanelListBinding = ItemMorePanelListBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        ) : RecyclerView.ViewHolder(binding.root)

    }

    data class PanelMoreItem(val itemName:String,val itemRes: Int)

    override fun reset() {
        /**
         * A zero delay still defers the GONE change until the current message finishes, instead of
         * applying it at once.
         */
        postDelayed(mMorePanelInvisibleRunnable,0)
    }

    /**
     * Recomputed from getKeyboardHeight on every read.
     */
    override val panelHeight: Int
        get() = getKeyboardHeight()


    private var mPanelListener: MorePanelListener? = null

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun addMorePanelListener(listener: MorePanelListener) {
        mPanelListener = listener
    }


    /**
     * Callback names differ from the labels: photo goes to onClickThumb and camera to
     * onClickVideo.
     */
    interface MorePanelListener {
        fun onClickThumb()
        fun onClickCollect()
        fun onClickVideo()
        fun onClickAudio()
        fun onClickCard()
        fun onClickFile()
    }

    // Hides the panel on the next message loop pass
    private val mMorePanelInvisibleRunnable = Runnable { visibility = GONE }
}
