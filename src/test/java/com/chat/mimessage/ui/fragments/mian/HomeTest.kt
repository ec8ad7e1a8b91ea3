/*
 * Checks MainActivity's home tabs for a logged-in user A: the message list, pinning, unread and
 * delete, group creation, the upgrade and notice dialogs, the contacts tab and the me tab. start
 * only registers A on a fresh StubServer, so each test can seed FriendDao rows or server.home
 * fields before it calls startApp. startApp saves the login and the server config and then opens
 * MainActivity directly. The helpers read rows by flattening their TextViews in order, and they
 * find dialogs and popups in their own windows.
 */
package com.chat.mimessage.ui.fragments.mian

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chat.mimessage.MainActivity
import com.chat.mimessage.R
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.closeActivities
import com.chat.mimessage.connectSecondUser
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.startActivity
import com.chat.mimessage.utils.UpdateManger
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.register
import com.chat.mimessage.find
import com.chat.mimessage.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

/** Home as user A sees it after a login, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val server = StubServer(StubServer.HTTP_PORT)
    private val app get() = RuntimeEnvironment.getApplication()
    private val friends = FriendDao.getInstance()
    private lateinit var a: EncryptedData
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server.start()
        // startApp is left to each test, so seeding can happen before the activity reads anything.
        a = register("13800000001")
    }

    @After
    fun stop() {
        server.stop()
        closeActivities()
    }

    private fun startApp() {
        // The login and config are saved before MainActivity starts, so it opens on the app graph
        // as A without the splash or login screens.
        val config = runBlocking { CommonViewModel().loadServiceConfig() }.data!!
        runBlocking { CommonViewModel().saveLogin(app, "13800000001", a) }
        CoreManager(app, null).saveConfigBean(config)
        main = startActivity(MainActivity::class.java)
    }

    private val nav
        get() = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Looked up again on each use, because the list belongs to whichever fragment is showing.
     */
    private val list get() = main.findViewById<RecyclerView>(R.id.ry_msg)

    /**
     * The !! throws unless the row at that position is bound, so callers wait for its view holder
     * first.
     */
    private fun rowTexts(position: Int) = texts(list.findViewHolderForAdapterPosition(position)!!.itemView)

    /**
     * Depth-first and in child order, so a row's texts come out in layout order, with empty texts
     * included. For example, a row with a name, a last message and a badge gives ["B", "你好", "1"]
     * among its texts.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A dialog that has been dismissed counts as none.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * find searches every window, so views inside popups are found as well.
     */
    private fun popupOrNull(id: Int): View? = find { it.id == id }

    private fun popupView(id: Int) = popupOrNull(id)!!

    /** Taps the view showing the text in the newest window that has one. */
    private fun tap(text: String) {
        // Fails the test if no TextView shows the text, then idles so the click's posted work
        // runs.
        find { it is TextView && it.text.toString() == text }!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Seeds a conversation in the local database only: an accepted friend (status 2), its last
     * message, then the row read back and saved again with timeSend, because the list orders
     * conversations by that time.
     */
    private fun conversation(friendId: String, name: String, content: String, time: Long) {
        friends.createOrUpdateFriend(Friend().apply {
            ownerId = a.userId; userId = friendId; nickName = name; status = 2
        })
        friends.updateLastChatMessage(a.userId, friendId, content)
        friends.createOrUpdateFriend(friends.getFriend(a.userId, friendId).apply { timeSend = time })
    }

    @Test
    fun homeOpensOnTheMessagesTabAndListsAReceivedConversation() {
        val b = register("13800000002")
        // B connects over its own core, so its message reaches A like a real incoming chat.
        val bCore = connectSecondUser(b, runBlocking { CommonViewModel().loadServiceConfig() }.data!!)
        startApp()
        assertEquals(R.id.msgFragment, nav.currentDestination?.id)
        val bar = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(listOf(R.id.msgFragment, R.id.contactsFragment, R.id.mineFragment), (0 until 3).map { bar.menu.getItem(it).itemId })
        // Waits for the connection state bar to hide before B sends.
        waitFor { main.findViewById<View>(R.id.tv_state).visibility == View.GONE }

        bCore.sendChatMessage(MessageHelper.getTextMsgBean(b.userId, "B", a.userId, "A", "你好").apply {
            packetId = "p1"; timeSend = System.currentTimeMillis()
        }, false)

        waitFor { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        // The row holds the sender's name, the text and an unread count of 1.
        assertTrue(rowTexts(0).containsAll(listOf("B", "你好", "1")))
    }

    @Test
    fun pinReachesTheServerAndMovesTheConversationFirst() {
        val (b, c) = register("13800000002") to register("13800000003")
        conversation(b.userId, "B", "早", 1000)
        conversation(c.userId, "C", "晚", 2000)
        startApp()
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // C, sent at 2000, is above B, sent at 1000, and the name is the second text in a row's
        // order.
        assertEquals("C", rowTexts(0)[1])

        // A long press opens the row's popup menu, and tap picks its pin item there.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        tap(app.getString(R.string.msg_top))

        waitFor { rowTexts(0).contains("B") }
        // The pin must reach both the server's friend settings and the local row.
        assertTrue((server.home.friendSettings(a.userId, b.userId)["openTopChatTime"] as Long) > 0)
        assertTrue(friends.getFriend(a.userId, b.userId).topTime > 0)
    }

    @Test
    fun markUnreadThenDeleteTakesTheConversationOffTheList() {
        // 100099 exists only locally, so nothing here depends on the server knowing this user.
        conversation("100099", "D", "在吗", 1000)
        startApp()
        waitFor { list.findViewHolderForAdapterPosition(0) != null }

        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        tap(app.getString(R.string.msg_mark_unread))
        // Marking as unread sets the count to exactly 1.
        assertEquals(1, friends.getFriend(a.userId, "100099").unReadNum)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        tap(app.getString(R.string.str_pop_delete))

        // Deleting removes the row from the adapter and from the recent-chat query.
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(friends.getNearlyFriendMsg(a.userId, true).isEmpty())
    }

    @Test
    fun createGroupMakesTheRoomWithItsMemberAndOpensItsChat() {
        val b = register("13800000002")
        friends.createOrUpdateFriend(Friend().apply { ownerId = a.userId; userId = b.userId; nickName = "B"; status = 2 })
        startApp()
        // The chat screen comes with its own issue: a plain page stands in for it here.
        nav.graph.addDestination(FragmentNavigator.Destination(nav.navigatorProvider.getNavigator(FragmentNavigator::class.java))
            .apply { id = R.id.chatFragment; setClassName(Fragment::class.java.name) })
        // The action is added to the graph itself, so navigating with action_to_chat resolves from
        // any destination.
        nav.graph.putAction(R.id.action_to_chat, NavAction(R.id.chatFragment))

        // Add menu, then create group, then the name and description form, then confirm, then the
        // contact picker, where B is the only friend and so sits at position 0, then confirm.
        main.findViewById<View>(R.id.iv_add).performClick()
        waitFor { popupOrNull(R.id.rl_create_group) != null }
        popupView(R.id.rl_create_group).performClick()
        waitFor { popupOrNull(R.id.et_group_name) != null }
        (popupView(R.id.et_group_name) as EditText).setText("周末群")
        (popupView(R.id.et_group_desc) as EditText).setText("一起玩")
        popupView(R.id.btn_confirm).performClick()
        waitFor { popupOrNull(R.id.tv_confirm) != null }
        val contacts = popupView(R.id.ry_contact) as RecyclerView
        waitFor { contacts.findViewHolderForAdapterPosition(0) != null }
        contacts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        popupView(R.id.tv_confirm).performClick()

        // The chat opens 800 ms (of the looper's clock) after the invite.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); nav.currentDestination?.id == R.id.chatFragment }
        // The opened chat's friend argument is the new room, and its roomId is used to read the
        // room back from the server.
        val room = nav.currentBackStackEntry!!.arguments!!.getSerializable("friend") as Friend
        assertEquals("周末群", room.nickName)
        val onServer = runBlocking { ChatViewModel().getRoomInfo(room.roomId) }.data!!
        // Members come back in order: A, the creator, then B.
        assertEquals(listOf(a.userId, b.userId), onServer.members!!.map { it.userId })
    }

    @Test
    fun aNewerVersionOpensTheUpgradeDialog() {
        // The notice test keeps the default noticeStatus and gets a notice dialog, so 0 here
        // leaves any dialog to the version check.
        server.home.noticeStatus = 0
        // A version above the app's opens the upgrade dialog, which shows this number.
        server.home.versionNo = "1.2.0"
        startApp()
        waitFor { dialog() != null }
        assertEquals("1.2.0", dialog()!!.findViewById<TextView>(R.id.home_upgrade_version_tv).text.toString())
    }

    @Test
    fun theSameVersionOpensNothing() {
        server.home.noticeStatus = 0
        startApp()
        // Gives the version check real time to run before the check that no dialog showed.
        Thread.sleep(500)
        waitFor { true }
        assertNull(dialog())
    }

    @Test
    fun versionsCompareByTheirNumbers() {
        // Parts are compared as numbers: 10 > 9 although "10" < "9" as text, and the first part
        // alone decides "2" against "1.9.9".
        assertTrue(UpdateManger.isNewer("1.1.10", "1.1.9"))
        assertTrue(UpdateManger.isNewer("2", "1.9.9"))
        assertFalse(UpdateManger.isNewer("1.1.2", "1.1.2"))
        // Equal versions and a shorter prefix such as "1.1" against "1.1.2" are not newer, and
        // null never is.
        assertFalse(UpdateManger.isNewer("1.1", "1.1.2"))
        assertFalse(UpdateManger.isNewer(null, "1.1.2"))
    }

    @Test
    fun theNoticeShowsOnceAndItsBannerStaysHiddenWhenTheUserSaysSo() {
        startApp()
        waitFor { dialog() != null }
        assertEquals(server.home.noticeContent, dialog()!!.findViewById<TextView>(R.id.tv_dialog_content).text.toString())
        assertEquals(server.home.noticeContent, main.findViewById<TextView>(R.id.tvNotice).text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llNotice).visibility)
        // The check box asks not to show the notice again, and tap dismisses the dialog.
        dialog()!!.findViewById<View>(R.id.cb_check).performClick()
        tap(app.getString(R.string.i_know))

        closeActivities()
        // The new launch must honour that choice: the banner is GONE and no dialog opens.
        startApp()
        waitFor { main.findViewById<View>(R.id.llNotice).visibility == View.GONE }
        assertNull(dialog())
    }

    @Test
    fun theContactsTabListsFriendsByLetterWithTheNewFriendsBadge() {
        friends.createOrUpdateFriend(Friend().apply { ownerId = a.userId; userId = "100011"; nickName = "张三"; status = 2 })
        friends.createOrUpdateFriend(Friend().apply { ownerId = a.userId; userId = "100012"; nickName = "Bob"; status = 2 })
        // A's row for user id 10001 is expected to exist, and its unread count of 2 is what the
        // new-friends badge must show.
        friends.createOrUpdateFriend(friends.getFriend(a.userId, "10001").apply { unReadNum = 2 })
        startApp()
        main.findViewById<View>(R.id.contactsFragment).performClick()
        waitFor { main.findViewById<RecyclerView>(R.id.ry_contact) != null }
        val contacts = main.findViewById<RecyclerView>(R.id.ry_contact)
        waitFor { contacts.findViewHolderForAdapterPosition(1) != null }

        // Each friend row carries its initial as a header: Bob under "B" comes before 张三 under
        // "Z". Empty texts are dropped first.
        assertEquals(listOf("B", "Bob"), texts(contacts.findViewHolderForAdapterPosition(0)!!.itemView).filter { it.isNotEmpty() })
        assertEquals(listOf("Z", "张三"), texts(contacts.findViewHolderForAdapterPosition(1)!!.itemView).filter { it.isNotEmpty() })
        assertTrue(texts(main.findViewById(R.id.ct_new_friend)).contains("2"))
    }

    @Test
    fun theMeTabShowsTheUsersNameIdAndAvatar() {
        startApp()
        main.findViewById<View>(R.id.mineFragment).performClick()
        waitFor { main.findViewById<TextView>(R.id.tv_user_id) != null }

        // The name shown is the account, which is the country code plus the mobile.
        assertEquals("8613800000001", main.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals("ID：${a.userId}", main.findViewById<TextView>(R.id.tv_user_id).text.toString())
        // The avatar loads later, so the test only waits for a drawable to appear.
        waitFor { main.findViewById<ImageView>(R.id.iv_avatar).drawable != null }
    }
}
