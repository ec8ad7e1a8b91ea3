package com.chat.mimessage.ui.fragments.chat

import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chat.mimessage.R
import com.chat.mimessage.waitFor
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The managers list, the muted list and the member picker they share. */@RunWith(RobolectricTestRunner::class)
class MemberPagesTest : RoomPages() {

    @Test
    fun theOwnerAddsAndRemovesAManager() {
        room(b, c)
        open(a, R.id.managerListFragment, bundleOf("room" to roomAs(a), "role" to 1))
        click(R.id.tv_right)
        at(R.id.selectMemberFragment)
        tapRow(page.requireView().findViewById(R.id.ry_contact), "8613800000002")
        click(R.id.tv_confirm)
        at(R.id.managerListFragment)
        waitFor { text(R.id.tv_manager_num) == "管理员(1)" }

        val list = page.requireView().findViewById<RecyclerView>(R.id.ry_data)
        waitFor { list.childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.btn_action).performClick()
        waitFor { text(R.id.tv_manager_num) == "管理员(0)" }
    }

    @Test
    fun aMemberMutedForADayIsListed() {
        room(b, c)
        open(a, R.id.banedListFragment, bundleOf("room" to roomAs(a)))
        click(R.id.tv_right)
        at(R.id.selectMemberFragment)
        tapRow(page.requireView().findViewById(R.id.ry_contact), "8613800000003")
        click(R.id.tv_confirm)
        assertTrue(tapText(dialog(), "禁言1天"))
        at(R.id.banedListFragment)
        waitFor { text(R.id.tv_manager_num) == "禁言成员(1)" }
        val muted = JsonParser.parseString(get("/room/member/forbidden?roomId=${room.id}")).asJsonObject["data"].asJsonArray.single().asJsonObject
        assertEquals(c.userId, muted["userId"].asString)
        assertEquals(System.currentTimeMillis() / 1000.0 + 24 * 3600, muted["talkTime"].asDouble, 60.0)
    }

    @Test
    fun thePickerFiltersAndCounts() {
        room(b, c)
        open(a, R.id.selectMemberFragment, bundleOf("room_id" to room.id, "room" to roomAs(a), "page_type" to 2))
        val list = page.requireView().findViewById<RecyclerView>(R.id.ry_contact)
        waitFor { list.adapter!!.itemCount == 3 }
        click(R.id.tv_confirm)
        assertEquals("请至少选择一位成员", ShadowToast.getTextOfLatestToast())

        page.requireView().findViewById<EditText>(R.id.shSearch).setText("8613800000002")
        assertEquals(1, list.adapter!!.itemCount)
        page.requireView().findViewById<EditText>(R.id.shSearch).setText("")
        waitFor { list.adapter!!.itemCount == 3 && list.childCount == 3 && !list.isLayoutRequested }
        tapRow(list, "8613800000003")
        assertEquals("确定(1)", text(R.id.tv_confirm))
    }
}
