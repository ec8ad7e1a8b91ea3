/*
 * Drives the group settings page under Robolectric, on a room that each test builds with room(...)
 * and then opens as one of its users through openSettings. Tests check the member grid and its
 * extra entries, the stub server's room size limit, removing a member through the shared member
 * picker, and the more popup's nickname, pin and quit actions. Several tests then connect and
 * send, to show that messages reach or no longer reach a member after a membership change. The
 * page, the nav controller and the room all come from the RoomPages base class.
 */
package com.chat.mimessage.ui.fragments.chat

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chat.mimessage.R
import com.chat.mimessage.waitFor
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.FriendDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Group settings, its more menu and the manager page, as the owner and as a member. */@RunWith(RobolectricTestRunner::class)
class GroupSettingFragmentTest : RoomPages() {
    /**
     * Opens the settings page for the room's jid as the given user and blocks until the room name
     * has loaded, so that later asserts see a filled page.
     */
    private fun openSettings(user: EncryptedData) {
        open(user, R.id.groupSettingFragment, bundleOf("toUserId" to room.jid, "userId" to user.userId))
        waitFor { text(R.id.tv_user_name) == "家人" }
    }

    @Test
    fun theOwnerSeesTheRoomItsMembersAndTheManageEntry() {
        room(b, c)
        openSettings(a)
        assertEquals("3人", text(R.id.tv_group_num))
        // Three members give five grid entries: index 3 is the add entry, and index 4, which the
        // removal tests click, comes after it.
        waitFor { grid().adapter!!.itemCount == 5 }
        assertEquals("add", (grid().adapter as GroupMemberAdapter).items[3].nickName)
        assertTrue(page.requireView().findViewById<View>(R.id.tv_right).isShown)
    }

    @Test
    fun addedFriendsBecomeMembersAndReceiveTheRoomsMessages() {
        room(b, others = listOf(c))
        openSettings(a)
        val fragment = page as GroupSettingFragment
        // Calls the fragment's invite callback directly, without going through the friend picker;
        // c is then checked both in the grid and in members().
        fragment.createRoomAfter(fragment.mRoom!!, listOf(Friend().apply { userId = c.userId }))
        waitFor { grid().adapter!!.itemCount == 5 }
        assertTrue(c.userId in members())

        // The connection is made only after the membership change, so the send that follows tests
        // delivery to the new member.
        connected()
        aSays("hello")
        waitFor { received(c, "hello") }
    }

    @Test
    fun invitingPastTheRoomsSizeIsRefused() {
        // Sets the stub server's room size to two. The room already has two members, so inviting
        // two more is refused with a toast and the count stays at 2.
        System.setProperty("stub.maxUserSize", "2")
        room(b)
        openSettings(a)
        val fragment = page as GroupSettingFragment
        fragment.createRoomAfter(fragment.mRoom!!, listOf(Friend().apply { userId = b.userId }, Friend().apply { userId = c.userId }))
        assertEquals("群成员不能超过2人", ShadowToast.getTextOfLatestToast())
        assertEquals(2, members().size)
    }

    @Test
    fun aRemovedMemberIsGoneAndNoLongerReceivesMessages() {
        room(b, c, others = listOf(c, b))
        openSettings(a)
        waitFor { grid().adapter!!.itemCount == 5 }
        // Position 4 is the entry after add. Tapping it as the opening user leads to the member
        // picker, where c is chosen and the removal is confirmed in the dialog.
        grid().findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        at(R.id.selectMemberFragment)
        tapRow(page.requireView().findViewById(R.id.ry_contact), "8613800000003")
        click(R.id.tv_confirm)
        assertTrue(tapText(dialog(), "确定"))
        at(R.id.groupSettingFragment)
        assertEquals(listOf(a.userId, b.userId), members())
        // After the removal the grid drops from five entries to four.
        waitFor { grid().adapter!!.itemCount == 4 }

        connected()
        aSays("after")
        waitFor { received(b, "after") }
        // b receives first, so the check that c got nothing is made only after the send has been
        // delivered.
        assertFalse(received(c, "after"))
    }

    @Test
    fun aPlainMemberMayNotRemoveMembers() {
        room(b, c)
        openSettings(b)
        waitFor { grid().adapter!!.itemCount == 5 }
        // Opened as b, the manage entry is hidden, and the same grid entry only shows a refusal
        // toast without leaving the page.
        assertFalse(page.requireView().findViewById<View>(R.id.tv_right).isShown)
        grid().findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals("你不管理员或群主无法操作", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.groupSettingFragment, nav.currentDestination?.id)
    }

    @Test
    fun theMoreMenuSetsTheNicknamePinsAndQuits() {
        room(b)
        openSettings(b)
        // The popup is taken from the fragment before ll_more shows it, so its content view can be
        // clicked directly.
        val popup = (page as GroupSettingFragment).morePopUp
        click(R.id.ll_more)
        popup.contentView.findViewById<View>(R.id.st_group_name).performClick()
        // Eleven characters is one over the ten-character nickname limit, so the toast is the only
        // effect.
        typeInDialog("一二三四五六七八九十一")
        assertEquals("群内昵称不能超过10个字符", ShadowToast.getTextOfLatestToast())

        pressSwitch(popup.contentView.findViewById(R.id.siv_add_to_top))
        // A topTime above zero on b's row for the room shows that the pin switch took effect.
        waitFor { (FriendDao.getInstance().getFriend(b.userId, room.jid).topTime) > 0 }

        popup.contentView.findViewById<View>(R.id.btn_quite).performClick()
        assertTrue(tapText(dialog(), "确定"))
        // Quitting removes b's local row for the room and leaves only a in members().
        waitFor { FriendDao.getInstance().getFriend(b.userId, room.jid) == null }
        assertEquals(listOf(a.userId), members())
    }

}
