/*
 * Drives the app as room member B or C, and as owner A where a room is set up, against the
 * StubServer that RoomPages starts. Each test builds a room with room(), then logs a user in. It
 * does so either the way a saved login keeps it, through login(), or through the login screen. The
 * chat is reached through openChat(), which sets the chat id on the activity's IMViewModel before
 * navigating. Because asUser() saves the login of whoever it acts as, tests that call it for A
 * after starting as a member call login() again before the member's app reads the server.
 */
package com.chat.mimessage.ui.fragments.chat

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.weldalia.inputview.InputView
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.closeActivities
import com.chat.mimessage.connectSecondUser
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.startActivity
import com.chat.mimessage.startApp
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.waitFor
import com.chat.mimessage.MainActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A room as a plain member's app knows it: from the splash or from the room's first message; mutes, avatar, a frozen room. */
@RunWith(RobolectricTestRunner::class)
class MemberSideTest : RoomPages() {
    /**
     * Read on each use, so it is the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The session and user as a login keeps them, without the rooms that the login screen saves. */
    private fun login(user: EncryptedData) {
        // Only the session and the fetched user row are written here; FriendDao rows are left
        // alone, so tests see what the start path or an incoming message saves.
        UserSp.getInstance(app).saveLogin(user.accessToken, user.userId)
        // Fetches the user's info from the server and stores it; the !! fails the test at once
        // when the server returns no data.
        UserDao.getInstance().saveUser(runBlocking { CommonViewModel().getUserInfo(user.accessToken, user.userId) }.data!!)
    }

    /** The user's app started from the launcher: the splash, then home. */
    private fun startAs(user: EncryptedData) {
        login(user)
        // Assigns the inherited main, so nav, page and the other RoomPages helpers act on this
        // activity.
        main = startApp()
    }

    /** The room's chat as the groups page opens it, with the row the app keeps. */
    private fun openChat(user: EncryptedData): JolnChatFragment {
        // Leaves any earlier chat and sets the current chat id on the activity-wide IMViewModel
        // before navigating, because the chat page reads the id from there.
        ViewModelProvider(main)[IMViewModel::class.java].apply { leaveChatPage(); mCurrentChatId = room.jid }
        // Passes the member's saved row for the room as the friend argument.
        nav.navigate(R.id.action_to_chat, bundleOf("friend" to FriendDao.getInstance().getFriend(user.userId, room.jid)))
        at(R.id.chatFragment)
        // Returns only once the page has loaded its room info, so later clicks act on a filled
        // page.
        return (page as JolnChatFragment).also { chat -> waitFor { chat.roomInfo != null } }
    }

    private fun input() = page.requireView().findViewById<InputView>(R.id.bottom_input)

    @Test
    fun afterStartAMembersRoomChatLeadsToGroupSettingsWithoutManage() {
        room(b)
        startAs(b)
        // Role 3 is already on B's row after the start alone, before any page opens.
        assertEquals(3, FriendDao.getInstance().getFriend(b.userId, room.jid).roomRole)
        openChat(b)
        click(R.id.iv_right)
        at(R.id.groupSettingFragment)
        // Waits for the room name that room() gave to show on the settings page.
        waitFor { text(R.id.tv_user_name) == "家人" }
        assertFalse(page.requireView().findViewById<View>(R.id.tv_right).isShown)
    }

    @Test
    fun theFirstLoginOnAPhoneSavesTheUsersRooms() {
        // Two rooms, so the check covers more than the latest; first keeps the earlier one before
        // room() replaces the field.
        room(c)
        val first = room
        room(c)
        UserSp.getInstance(app).clearLogin()
        main = startApp()
        // C's phone and the password that register() used.
        main.findViewById<EditText>(R.id.et_account).setText("13800000003")
        main.findViewById<EditText>(R.id.et_password).setText("secret1")
        click(R.id.cb_check)
        click(R.id.btn_login)
        // Waits until the activity's graph is the app's main graph, which a finished login leads
        // to.
        waitFor { nav.graph.id == R.id.app_navigation }

        // Both rooms, not only the last one created, carry role 3 on C's rows.
        for (jid in listOf(first.jid, room.jid)) assertEquals(3, FriendDao.getInstance().getFriend(c.userId, jid).roomRole)
        assertEquals(room.id, FriendDao.getInstance().getFriend(c.userId, room.jid).roomId)
        openChat(c)
        click(R.id.iv_right)
        at(R.id.groupSettingFragment)
    }

    @Test
    fun aMembersClearedRoomHistoryLeavesTheChatAndStaysClearedWhileOthersKeepIt() {
        room(b)
        // A second connection for A, so A's messages reach B through the server while B's app
        // runs.
        val aCore = connectSecondUser(a, runBlocking { CommonViewModel().loadServiceConfig() }.data!!)
        startAs(b)
        connected()
        // Shadows RoomPages.aSays: this one sends through A's own connection instead of posting
        // inside B's app, and packetId equals the text so received() finds it by text.
        fun aSays(text: String) = aCore.sendChatMessage(MessageHelper.getTextMsgBean(a.userId, "A", room.jid, "家人", text).apply {
            packetId = text; timeSend = System.currentTimeMillis()
        }, true)
        aSays("一")
        waitFor { received(b, "一") }
        var chat = openChat(b)
        waitFor { chat.shown().map { it.content } == listOf("一") }
        click(R.id.iv_right)
        at(R.id.groupSettingFragment)
        click(R.id.ll_more)
        (page as GroupSettingFragment).morePopUp.contentView.findViewById<View>(R.id.st_clear_history).performClick()
        // Clearing removes the message from B's local store.
        waitFor { !received(b, "一") }
        nav.popBackStack()
        at(R.id.chatFragment)
        // The chat page kept behind settings shows no rows once it is back on top.
        assertEquals(0, chat.shown().size)

        nav.popBackStack()
        waitFor { page !is JolnChatFragment }
        chat = openChat(b) // opened again, the archive loaded
        // Gives the reopened page's loading half a second before the empty check, so the check
        // does not pass only because nothing has loaded yet.
        Thread.sleep(500)
        waitFor { true }
        assertEquals(0, chat.shown().size)
        aSays("二")
        waitFor { chat.shown().map { it.content } == listOf("二") }
        // Reads the room's history from the server with A's token; the cleared message is still
        // there.
        assertTrue("一" in get("/message/chat_muc_msgs?roomJid=" + room.jid)) // as A has it
    }

    @Test
    fun aRoomsFirstMessageBringsItsIdAndMyRole() {
        room()
        val aCore = connectSecondUser(a, runBlocking { CommonViewModel().loadServiceConfig() }.data!!)
        startAs(c)
        connected()
        // asUser() saves A's login, so login(c) below restores C's session before A's message
        // arrives.
        asUser(a) { addMemberToRoom(room.id, "[\"${c.userId}\"]", 1) }
        login(c)
        aCore.sendChatMessage(MessageHelper.getTextMsgBean(a.userId, "A", room.jid, "家人", "欢迎").apply {
            packetId = "welcome"; timeSend = System.currentTimeMillis()
        }, true)

        waitFor { received(c, "welcome") }
        val row = FriendDao.getInstance().getFriend(c.userId, room.jid)
        // C's row, read after the first message, carries the server's room id and role 3.
        assertEquals(room.id, row.roomId)
        assertEquals(3, row.roomRole)
    }

    @Test
    fun aRoomWideMuteStopsAMemberUntilLifted() {
        room(b)
        // talkTime is in seconds here: the current millis divided by 1000, plus 3600, which is one
        // hour ahead.
        asUser(a) { updateRoomSetting(room.id, "talkTime", System.currentTimeMillis() / 1000 + 3600) }
        startAs(b)
        openChat(b)
        waitFor { !input().etContent.isEnabled }
        assertEquals("全员禁言中", input().etContent.hint)

        // Zero lifts the mute; login(b) then restores B's session, which asUser() replaced with
        // A's.
        asUser(a) { updateRoomSetting(room.id, "talkTime", 0) }
        login(b)
        // Leaves the chat and opens it again, so it reloads the room's settings.
        nav.popBackStack()
        openChat(b)
        // Runs the main looper's queued work, so the input is updated before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(input().etContent.isEnabled)
    }

    @Test
    fun aMemberMutedAtStartCanSendOnceTheMutedListDeletesTheMute() {
        room(b, c)
        // A mute on C only, 600 seconds ahead.
        asUser(a) { updateRoomSettingMember(room.id, c.userId, "talkTime", System.currentTimeMillis() / 1000 + 600) }
        startAs(c)
        openChat(c)
        waitFor { !input().etContent.isEnabled }
        assertEquals("你已被禁言", input().etContent.hint)
        closeActivities()

        // A's banned-list page, given the room as A's token sees it.
        open(a, R.id.banedListFragment, bundleOf("room" to roomAs(a)))
        val muted = page.requireView().findViewById<RecyclerView>(R.id.ry_data)
        waitFor { muted.childCount == 1 }
        muted.getChildAt(0).findViewById<View>(R.id.btn_action).performClick()
        waitFor { text(R.id.tv_manager_num) == "禁言成员(0)" }
        closeActivities()

        // Restores C's login, which open() replaced with A's.
        login(c)
        main = startActivity(MainActivity::class.java)
        openChat(c)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(input().etContent.isEnabled)
    }

    @Test
    fun anAlbumPictureBecomesTheRoomsAvatarWhereTheAppLoadsIt() {
        room(b)
        // Grants the camera and storage permissions up front, so no permission prompt stands
        // between the tap and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Sets the picker library's private static lastClickTime to 600000 ms before zero by
        // reflection, so any check of the gap since that time sees more than ten minutes.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -600_000)
        startAs(a)
        nav.navigate(R.id.groupManagerFragment, bundleOf("room" to roomAs(a), "role" to 1))
        at(R.id.groupManagerFragment)
        click(R.id.st_room_avatar)
        assertTrue(tapText(dialog(), "相册"))
        // Three known bytes, so the upload can be matched exactly on the server.
        val picture = File(app.cacheDir, "room.jpg").apply { writeBytes(byteArrayOf(4, 5, 6)) }
        // Calls the picker's result listener directly with this file, as if it had been chosen in
        // the album.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { realPath = picture.absolutePath; mimeType = "image/jpeg" }))

        val url = "${BaseApplication.avatarGroupThumbHead}/${room.jid}.jpg"
        // Polls the group avatar URL until it serves exactly the three bytes; runCatching turns a
        // failed read before the upload into null, and so into another wait.
        waitFor { runCatching { URL(url).readBytes() }.getOrNull()?.contentEquals(byteArrayOf(4, 5, 6)) == true }
    }

    @Test
    fun aFrozenRoomsChatShowsTheLockDialogWhoseButtonLeaves() {
        room(b)
        // A system property that stop() clears after each test, so the frozen mark does not reach
        // later tests.
        System.setProperty("stub.frozenRooms", room.id)
        startAs(b)
        // Sets the chat id and navigates directly instead of through openChat(), which would wait
        // for room info.
        ViewModelProvider(main)[IMViewModel::class.java].mCurrentChatId = room.jid
        nav.navigate(R.id.action_to_chat, bundleOf("friend" to FriendDao.getInstance().getFriend(b.userId, room.jid)))
        // runCatching counts a missing dialog as false, since dialog() throws until one is shown.
        waitFor { runCatching { hasText(dialog(), "该群因涉及违反相关条例，已经临时封停，暂不能使用") }.getOrDefault(false) }
        assertTrue(tapText(dialog(), "确定"))
        waitFor { nav.currentDestination?.id != R.id.chatFragment }
    }
}
