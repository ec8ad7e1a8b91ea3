/*
 * Checks, under Robolectric, how ChatAdapter picks a holder class for each message type and
 * sender, how one reused holder is re-bound, and which labels ChatSelectPupUp lists for a
 * long-pressed message. Every test builds ChatMessage objects in memory and uses the single themed
 * activity below as the context for each view it creates.
 */
package com.chat.mimessage.ui.fragments.chat

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chat.mimessage.R
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.ui.fragments.chat.holder.ChatCardHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatHistoryHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatImageHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatNewLoginHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatReplyHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatRoomNoticeHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatSystemHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatTextLeftHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatTextRightHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatVideoHolder
import com.chat.mimessage.ui.fragments.chat.holder.ChatVoiceHolder
import com.chat.mimessage.widget.popup.ChatSelectItem
import com.chat.mimessage.widget.popup.ChatSelectPupUp
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules under the chat rows: which row shows a message, and which long-press entries it offers. */
@RunWith(RobolectricTestRunner::class)
class ChatRowsTest {
    /**
     * The theme is set on the activity before setup() runs its lifecycle, so row and popup layouts
     * inflated later with this context resolve their attributes from Theme_IMessage.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.Theme_IMessage) }.setup().get()

    @Test
    fun eachMessageTypeHasItsRowWithMyOwnOnTheRight() {
        // Each pair is a message type and a sender id. The adapter is told below that the current
        // user is "me", so only the first pair is an own message; the first two pairs share type 1
        // and differ only by sender.
        val types = listOf(1 to "me", 1 to "b", 94 to "b", 3 to "me", 2 to "b", 6 to "b", 9 to "b", 45 to "b",
            85 to "b", 905 to "b", 10 to "b", 982 to "b", 4 to "b")
        val adapter = ChatAdapter(ArrayList(), "me", false)
        // submitList replaces the adapter's items, so getItemViewType(i) reads the i-th pair's
        // message.
        adapter.submitList(types.map { (type, from) -> ChatMessage().apply { this.type = type; fromUserId = from } })
        val parent = FrameLayout(activity)
        // Only the runtime class of each created holder is kept, so the result lines up index by
        // index with types.
        val holders = types.indices.map { adapter.createViewHolder(parent, adapter.getItemViewType(it))::class }

        // Types 9 and 45 are both expected to get ChatCardHolder. The last type, 4, is expected to
        // get ChatTextLeftHolder, the same holder as a received type 1.
        assertEquals(listOf(ChatTextRightHolder::class, ChatTextLeftHolder::class, ChatReplyHolder::class,
            ChatVoiceHolder::class, ChatImageHolder::class, ChatVideoHolder::class, ChatCardHolder::class,
            ChatCardHolder::class, ChatHistoryHolder::class, ChatRoomNoticeHolder::class, ChatSystemHolder::class,
            ChatNewLoginHolder::class, ChatTextLeftHolder::class), holders)
    }

    @Test
    fun aReusedRowShowsTheNewMessagesSelectionAndPreviewLinesAlone() {
        // Content is a JSON array whose elements are the JSON strings of type-1 messages, one per
        // text. isMoreSelected starts true only when there is more than one text, so three starts
        // selected and one does not.
        fun history(vararg texts: String) = ChatMessage().apply {
            type = 85; fromUserId = "2"; isMoreSelected = texts.size > 1
            content = com.alibaba.fastjson.JSON.toJSONString(texts.map { ChatMessage().apply { type = 1; content = it }.toJsonString() })
        }
        val three = history("一", "二", "三")
        val one = history("四")
        val adapter = ChatAdapter(arrayListOf(three, one), "me", false).apply { isMoreSelect = true }
        RecyclerView(activity).adapter = adapter
        // One holder, made for position 0's view type, is bound first to three and then to one, as
        // a recycled row would be. Both messages are type 85, so the holder fits both.
        val holder = adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)

        // Re-binding must not clear three's own flag. The checkbox shows one's false, and only the
        // first of the three preview lines stays visible because one holds a single text.
        assertTrue(three.isMoreSelected)
        assertFalse(holder.itemView.findViewById<CheckBox>(R.id.cb_check).isChecked)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.chat_history_tv1, R.id.chat_history_tv2, R.id.chat_history_tv3).map { holder.itemView.findViewById<View>(it).visibility })
    }

    /**
     * Binds a popup for the given type and ownership, then reads the labels back from the adapter
     * of its ry_item RecyclerView.
     */
    private fun entries(type: Int, mine: Boolean, managerMayDelete: Boolean): List<String> {
        val popup = ChatSelectPupUp(activity, mine)
        popup.bindData(type, 0, FrameLayout(activity), "p", managerMayDelete)
        @Suppress("UNCHECKED_CAST")
        val adapter = popup.contentView.findViewById<RecyclerView>(R.id.ry_item).adapter as BaseQuickAdapter<ChatSelectItem, *>
        return adapter.items.map { it.item }
    }

    @Test
    fun theLongPressMenuDependsOnTypeAndSender() {
        // An own type 1 gets all seven labels. A received type 9 without manager rights loses 复制,
        // 收藏 and 撤回. A received type 2 with managerMayDelete true keeps 撤回 but has no 复制.
        assertEquals(listOf("复制", "回复", "转发", "收藏", "撤回", "删除", "多选"), entries(1, mine = true, managerMayDelete = false))
        assertEquals(listOf("回复", "转发", "删除", "多选"), entries(9, mine = false, managerMayDelete = false))
        assertEquals(listOf("回复", "转发", "收藏", "撤回", "删除", "多选"), entries(2, mine = false, managerMayDelete = true))
    }
}
