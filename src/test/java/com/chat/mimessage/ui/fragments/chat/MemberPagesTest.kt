/*
 * Tests the room administration pages under Robolectric on top of RoomPages: a manager added and
 * removed, a member muted for a day, the member picker's search and count, the room muted, renamed
 * and dissolved, and files shared into the room. Each test builds a room with room(...) and opens
 * one page directly by destination id and bundle. The member picker is reached through tv_right
 * and finished with tapRow and tv_confirm. Outcomes are checked on screen, in FriendDao rows, and
 * on the stub server through get(...) or a view-model call made as another user.
 */
package com.chat.mimessage.ui.fragments.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.os.Environment
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chat.mimessage.R
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.waitFor
import com.chat.mimessage.widget.ContactItemView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The manager page, the managers list, the muted list, the member picker they share, and the room's files. */@RunWith(RobolectricTestRunner::class)
class MemberPagesTest : RoomPages() {

    @Test
    fun theOwnerAddsAndRemovesAManager() {
        room(b, c)
        // Opened straight at the managers list, with role 1 and the room as roomAs(a) returns it.
        open(a, R.id.managerListFragment, bundleOf("room" to roomAs(a), "role" to 1))
        click(R.id.tv_right)
        at(R.id.selectMemberFragment)
        // tapRow picks the picker row showing that text.
        tapRow(page.requireView().findViewById(R.id.ry_contact), "8613800000002")
        click(R.id.tv_confirm)
        at(R.id.managerListFragment)
        waitFor { text(R.id.tv_manager_num) == "管理员(1)" }

        val list = page.requireView().findViewById<RecyclerView>(R.id.ry_data)
        waitFor { list.childCount == 1 }
        // The single listed manager's action button removes them again.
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
        // Confirming in the picker opens a choice of durations, and the one-day option is tapped.
        assertTrue(tapText(dialog(), "禁言1天"))
        at(R.id.banedListFragment)
        waitFor { text(R.id.tv_manager_num) == "禁言成员(1)" }
        // The server's muted list for the room must hold exactly one entry.
        val muted = JsonParser.parseString(get("/room/member/forbidden?roomId=${room.id}")).asJsonObject["data"].asJsonArray.single().asJsonObject
        assertEquals(c.userId, muted["userId"].asString)
        // talkTime is in seconds; one day ahead is 86400 s from now, with 60 s of slack for the
        // test's run time.
        assertEquals(System.currentTimeMillis() / 1000.0 + 24 * 3600, muted["talkTime"].asDouble, 60.0)
    }

    @Test
    fun thePickerFiltersAndCounts() {
        room(b, c)
        // Opened with page_type 2; the room's three members give three rows.
        open(a, R.id.selectMemberFragment, bundleOf("room_id" to room.id, "room" to roomAs(a), "page_type" to 2))
        val list = page.requireView().findViewById<RecyclerView>(R.id.ry_contact)
        waitFor { list.adapter!!.itemCount == 3 }
        click(R.id.tv_confirm)
        // Confirming with nothing picked only shows a toast.
        assertEquals("请至少选择一位成员", ShadowToast.getTextOfLatestToast())

        page.requireView().findViewById<EditText>(R.id.shSearch).setText("8613800000002")
        // Typing filters the list at once, down to the one matching row.
        assertEquals(1, list.adapter!!.itemCount)
        page.requireView().findViewById<EditText>(R.id.shSearch).setText("")
        // After the search is cleared, the wait covers both the adapter count and a finished
        // layout, because tapRow needs the rows attached.
        waitFor { list.adapter!!.itemCount == 3 && list.childCount == 3 && !list.isLayoutRequested }
        tapRow(list, "8613800000003")
        // The confirm button's label counts the picked members.
        assertEquals("确定(1)", text(R.id.tv_confirm))
    }

    /** MembersAdapter gives a row whose member has no user id an empty one. */
    @Test
    fun aPickerRowWithNoUserIdStillLoadsAnAvatar() =
        ContactItemView(RuntimeEnvironment.getApplication(), null).setContactAvatar("")

    @Test
    fun theOwnerMutesTheRoomRenamesItAndDissolvesIt() {
        room(b)
        open(a, R.id.groupManagerFragment, bundleOf("room" to roomAs(a), "role" to 1))
        // Switching on the room-wide mute sets the room's talkTime to a future time in seconds, at
        // most 15 days plus a minute ahead.
        pressSwitch(page.requireView().findViewById(R.id.siv_all_baned))
        val now = System.currentTimeMillis() / 1000
        waitFor { roomAs(a).talkTime > now }
        assertTrue(roomAs(a).talkTime <= now + 15 * 24 * 3600 + 60)

        click(R.id.st_room_name)
        // An empty name is refused with a toast, and the dialog is opened again for a valid name.
        typeInDialog("")
        assertEquals("群组名称输入有误", ShadowToast.getTextOfLatestToast())
        click(R.id.st_room_name)
        typeInDialog("新家人")
        // A rename updates both A's local row for the room and the server's room name.
        waitFor { FriendDao.getInstance().getFriend(a.userId, room.jid).nickName == "新家人" }
        assertEquals("新家人", roomAs(a).name)

        // For this owner page, btn_quite removes A's row for the room, and B can no longer fetch
        // the room info.
        click(R.id.btn_quite)
        waitFor { FriendDao.getInstance().getFriend(a.userId, room.jid) == null }
        assertNull(asUser(b) { getRoomInfo(room.id) }.data)
    }

    @Test
    fun aSharedFileIsListedWithItsSize() {
        room(b)
        // The file is placed in external storage so that the dialog lists it by name.
        File(Environment.getExternalStorageDirectory().apply { mkdirs() }, "notes.txt").writeText("hello")
        open(b, R.id.roomFileFragment, bundleOf("roomId" to room.id))
        click(R.id.tv_right)
        val files = findList(ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup)
        // The dialog row is found by the file name rather than by its position.
        val row = (0 until files.adapter.count).first { files.adapter.getItem(it) == "notes.txt" }
        files.performItemClick(null, row, 0)
        val list = page.requireView().findViewById<RecyclerView>(R.id.rc)
        waitFor { list.adapter?.itemCount == 1 && list.childCount == 1 }
        // The row shows the size of the five bytes of "hello", and the server lists the file by
        // name.
        assertTrue(hasText(list.getChildAt(0), "5B"))
        assertEquals("notes.txt", JsonParser.parseString(get("/room/share/find?roomId=${room.id}"))
            .asJsonObject["data"].asJsonArray.single().asJsonObject["name"].asString)

        val picked = File(main.cacheDir, "picked.txt").apply { writeText("picked") }
        click(R.id.tv_right)
        findList(ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).let { dialog ->
            dialog.performItemClick(null, (0 until dialog.adapter.count).first { dialog.adapter.getItem(it) == "系统文件" }, 0)
        }
        // The system file option starts an activity for a result; Robolectric's shadow hands back
        // the picked file's Uri as the result.
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitFor { list.adapter?.itemCount == 2 }
    }

    @Test
    fun aRefusedSettingShowsWhyAndItsSwitchFlipsBack() {
        room(b)
        open(a, R.id.groupManagerFragment, bundleOf("room" to roomAs(a), "role" to 1))
        // With the server stopped, the switch's request fails.
        server.stop()
        // Toasts are cleared so that the count reflects only this failure.
        ShadowToast.reset()
        val verify = pressSwitch(page.requireView().findViewById(R.id.siv_join_identify))
        waitFor { ShadowToast.shownToastCount() > 0 }
        // After the failure the switch is back off.
        assertFalse(verify.isChecked)
    }

    /**
     * Depth-first search for the first ListView under root. firstNotNullOf throws when no child
     * yields one, and runCatching turns that into null for each subtree, so only the top-level
     * call fails when the dialog holds no list.
     */
    private fun findList(root: ViewGroup): ListView = root as? ListView
        ?: (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<ViewGroup>().firstNotNullOf { runCatching { findList(it) }.getOrNull() }
}
