/*
 * Drives the contacts pages of MainActivity for users A and B; the StubServer is started and both
 * accounts are registered before each test. startAs() saves a login and the service config, then
 * starts the activity. It also swaps the user info and chat destinations for empty Fragments and
 * waits for the IM connection, so tests can check where navigation lands without those pages
 * running. Other users, such as a second connection for A or the senders B and C, reach the app
 * through connectSecondUser cores. The navigating and clicking helpers idle the main looper
 * afterwards, so the resulting work has run before the next line. Lists are measured and laid out
 * by hand before their rows are read.
 */
package com.chat.mimessage.ui.fragments.contact

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavAction
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chat.mimessage.MainActivity
import com.chat.mimessage.R
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.closeActivities
import com.chat.mimessage.connectSecondUser
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.find
import com.chat.mimessage.register
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.NewFriendDao
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.im.entity.NewFriendMessage
import com.chat.mimessage.startActivity
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.waitFor
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

/** The contacts sub-pages of users A and B, driven through MainActivity's pages with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContactPagesTest {
    private val server = StubServer(StubServer.HTTP_PORT)
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private lateinit var a: EncryptedData
    private lateinit var b: EncryptedData

    @Before
    fun start() {
        // Started once, with no retry; registering A and B needs it running.
        server.start()
        a = register("13800000001")
        b = register("13800000002")
    }

    @After
    fun stop() {
        server.stop()
        closeActivities()
    }

    /** The app of the user, logged in and connected; the user info and chat pages (other issues') stand in blank. */
    private fun startAs(phone: String, user: EncryptedData) {
        // Closes any earlier app, so a second startAs() in one test starts fresh as the new user.
        closeActivities()
        val config = runBlocking { CommonViewModel().loadServiceConfig() }.data!!
        runBlocking { CommonViewModel().saveLogin(app, phone, user) }
        // The config's website goes into SPUtils as well as into CoreManager below.
        SPUtils.getInstance().put("website", config.website)
        CoreManager(app, null).saveConfigBean(config)
        activity = startActivity(MainActivity::class.java)
        // Patched after the activity exists: the user info and chat ids get destinations of a
        // plain Fragment, and the actions leading to them are re-pointed, so navigating there
        // shows an empty page.
        listOf(R.id.userInfoFragment to R.id.action_to_user_info, R.id.chatFragment to R.id.action_to_chat).forEach { (page, action) ->
            nav.graph.addDestination(FragmentNavigator.Destination(nav.navigatorProvider.getNavigator(FragmentNavigator::class.java))
                .apply { id = page; setClassName(Fragment::class.java.name) })
            nav.graph.putAction(action, NavAction(page))
        }
        // Waits for login state 2 on the activity's IMViewModel before any test step.
        waitFor { ViewModelProvider(activity)[IMViewModel::class.java].mLoginState.value == 2 }
    }

    private val nav
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun open(action: Int) {
        nav.navigate(action)
        // Runs queued main-looper work, so the new page is created before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun back() {
        nav.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(id: Int) = click(activity.findViewById<View>(id))

    /** The shown rows of the list, laid out, once it has some. */
    private fun loaded(id: Int) = loaded(activity.findViewById<RecyclerView>(id))

    private fun loaded(list: RecyclerView): List<View> {
        // Waits until at least one row is laid out, then returns the rows.
        waitFor { rows(list).isNotEmpty() }
        return rows(list)
    }

    private fun rows(id: Int) = rows(activity.findViewById<RecyclerView>(id))

    private fun rows(list: RecyclerView): List<View> {
        // Measures 1080 pixels wide with an unlimited height and lays out at the measured height,
        // so the list can give every item a child view rather than none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun aFindsBAndAsksBAgreesAndBothAreFriends() {
        startAs("13800000001", a)
        open(R.id.action_to_add_friend)
        click(R.id.search_layout)
        activity.findViewById<EditText>(R.id.et_search).setText("13800000002")
        click(R.id.tvSearch)
        // single() also checks that the search found exactly one user.
        click(loaded(R.id.ry_friend).single().findViewById<View>(R.id.btn_action))
        // Waits until A's local request row for B has state 10.
        waitFor { NewFriendDao.getInstance().getNewFriendById(a.userId, b.userId)?.state == 10 }

        // B logs in (A's phone stays online): A's request arrives, the new-friends badge counts it, and B passes it.
        connectSecondUser(a, runBlocking { CommonViewModel().loadServiceConfig() }.data!!)
        // startAs() closes A's activity; A stays online only through the connection made just
        // above.
        startAs("13800000002", b)
        click(R.id.contactsFragment)
        val badge = activity.findViewById<View>(R.id.ct_new_friend).findViewById<TextView>(R.id.tv_count)
        waitFor { badge.isShown && badge.text.toString() == "1" }
        click(R.id.ct_new_friend)
        val request = loaded(R.id.ry_friend).single()
        // The request's button reads 通过 before it is tapped.
        assertEquals("通过", text(request, R.id.btn_action))
        click(request.findViewById<View>(R.id.btn_action))

        // A's side learns of the friendship over its own connection.
        waitFor { FriendDao.getInstance().getAllFriends(a.userId).any { it.userId == b.userId } }
        // B has exactly one friend, A.
        assertEquals(listOf(a.userId), FriendDao.getInstance().getAllFriends(b.userId).map { it.userId })
        waitFor { text(rows(R.id.ry_friend).single(), R.id.tv_friend_sub) == "已通过" }
        // The new-friend row's unread count is back to zero.
        assertEquals(0, FriendDao.getInstance().getFriend(b.userId, FriendDao.NEW_FRIEND_ID).unReadNum)
    }

    @Test
    fun agreeingWhenTheServerRefusesShowsWhyAndMakesNoFriend() {
        startAs("13800000002", b)
        // A request the server never had.
        NewFriendDao.getInstance().createOrUpdateNewFriend(NewFriendMessage().apply {
            ownerId = b.userId; userId = a.userId; nickName = "A"; type = 500; state = 11
        })
        open(R.id.action_contactsFragment_to_newFriendFragment)
        click(loaded(R.id.ry_friend).single().findViewById<View>(R.id.btn_action))

        // The server's refusal shows as this toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "没有该好友的申请" }
        // The refused request keeps state 11 and no friend row is made.
        assertEquals(11, NewFriendDao.getInstance().getNewFriendById(b.userId, a.userId).state)
        assertNull(FriendDao.getInstance().getFriend(b.userId, a.userId))
    }

    @Test
    fun newFriendRowsSayTheirState() {
        startAs("13800000002", b)
        // Each user id ends in its state, e.g. 100017 holds state 17, which also keeps the rows
        // apart.
        val states = mapOf("100010" to 10, "100011" to 11, "100012" to 12, "100017" to 17, "100022" to 22, "100023" to 23)
        states.forEach { (userId, state) ->
            NewFriendDao.getInstance().createOrUpdateNewFriend(NewFriendMessage().apply {
                // Nickname equals user id, so rows can be keyed by the shown name.
                ownerId = b.userId; this.userId = userId; nickName = userId; content = "内容$state"
                this.state = state; timeSend = state.toLong()
            })
        }
        // Only 100022 also has a friend row, with status 8; its subtitle below differs from those
        // of the other states.
        FriendDao.getInstance().createOrUpdateFriend(Friend().apply { ownerId = b.userId; userId = "100022"; status = 8 })
        open(R.id.action_contactsFragment_to_newFriendFragment)

        val rows = loaded(R.id.ry_friend).associateBy { text(it, R.id.tv_friend_name) }
        assertEquals("等待验证", text(rows.getValue("100010"), R.id.tv_friend_sub))
        assertEquals("内容11", text(rows.getValue("100011"), R.id.tv_friend_sub))
        assertEquals("已通过", text(rows.getValue("100012"), R.id.tv_friend_sub))
        assertEquals("对方已删除你", text(rows.getValue("100017"), R.id.tv_friend_sub))
        assertEquals("已添加通讯录好友", text(rows.getValue("100022"), R.id.tv_friend_sub))
        assertEquals("内容23", text(rows.getValue("100023"), R.id.tv_friend_sub))
        // Of all six rows, only the state 11 row shows its action button.
        assertEquals(listOf("100011"), rows.filterValues { it.findViewById<View>(R.id.btn_action).isShown }.keys.toList())
    }

    @Test
    fun addFriendSharesTheWebsite() {
        startAs("13800000001", a)
        open(R.id.action_to_add_friend)
        click(R.id.ll_share_friend)

        // The share goes out as a chooser wrapping an ACTION_SEND intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text is the website from the saved config.
        assertEquals(CoreManager.getInstance(app).config.website, share.getStringExtra(Intent.EXTRA_TEXT))
        click(R.id.ll_scan)
        assertEquals(R.id.scanFragment, nav.currentDestination?.id)
    }

    @Test
    fun searchAllFindsAFriendAGroupAndAMessage() {
        startAs("13800000001", a)
        val friends = FriendDao.getInstance()
        // B as a friend named 小明, a room whose name contains it, and a third friend whose message
        // mentions it.
        friends.createOrUpdateFriend(Friend().apply { ownerId = a.userId; userId = b.userId; nickName = "小明"; status = 2 })
        friends.createOrUpdateFriend(Friend().apply { ownerId = a.userId; userId = "room1"; nickName = "小明的群"; roomFlag = 1 })
        friends.createOrUpdateFriend(Friend().apply { ownerId = a.userId; userId = "100009"; nickName = "老王"; status = 2 })
        // For 老王 it is the message text, not the friend's name, that matches.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(a.userId, "100009",
            MessageHelper.getTextMsgBean(a.userId, "A", "100009", "老王", "明天见小明").apply { packetId = "p1" })
        open(R.id.action_to_search_all)
        val search = activity.findViewById<EditText>(R.id.et_search)

        search.setText("小明")
        // Waits for the group list; the contact and history lists are then read at once.
        loaded(R.id.ry_group)
        assertEquals(listOf("小明"), rows(R.id.ry_contact).map { text(it, R.id.tv_manager_name) })
        assertEquals(listOf("小明的群"), rows(R.id.ry_group).map { text(it, R.id.tv_manager_name) })
        assertEquals(listOf("明天见小明"), rows(R.id.ry_history).map { text(it, R.id.tv_friend_sub) })
        search.setText("")
        // Clearing the text hides the results.
        assertTrue(!activity.findViewById<View>(R.id.scrollView).isShown)

        // The chat opens with its id on the activity's IMViewModel, where the chat page reads it.
        search.setText("明天")
        // The first history row for 明天 is the message to 100009.
        click(loaded(R.id.ry_history)[0])
        assertEquals(R.id.chatFragment, nav.currentDestination?.id)
        assertEquals("100009", ViewModelProvider(activity)[IMViewModel::class.java].mCurrentChatId)
        back()
        click(R.id.tv_cancel)
        // Cancel leaves the search for the messages page.
        assertEquals(R.id.msgFragment, nav.currentDestination?.id)
    }

    @Test
    fun theContactsTabOpensUserInfoNewFriendsGroupsAndSearch() {
        // Saved before the app starts, so the contacts list loads with B in it.
        FriendDao.getInstance().createOrUpdateFriend(Friend().apply { ownerId = a.userId; userId = b.userId; nickName = "B"; status = 2 })
        startAs("13800000001", a)
        click(R.id.contactsFragment)
        click(loaded(R.id.ry_contact).single())
        assertEquals(R.id.userInfoFragment, nav.currentDestination?.id)
        // The user info page gets B's id as its user_id argument.
        assertEquals(b.userId, nav.currentBackStackEntry?.arguments?.getString("user_id"))

        // Each row is tried from the contacts tab; the back() at the start of each pass leaves the
        // page that the previous step opened.
        mapOf(R.id.ct_new_friend to R.id.newFriendFragment, R.id.ct_group to R.id.groupFragment,
            R.id.search_layout to R.id.searchAllFragment).forEach { (row, page) ->
            back()
            click(row)
            assertEquals(page, nav.currentDestination?.id)
        }
    }

    @Test
    fun theGroupsPageListsMyCreatedManagedAndJoinedRooms() {
        startAs("13800000001", a)
        // One room row per role value, each named for its tab.
        listOf("我建的群" to 1, "我管的群" to 2, "我加的群" to 3).forEach { (name, role) ->
            FriendDao.getInstance().createOrUpdateFriend(Friend().apply {
                ownerId = a.userId; userId = name; nickName = name; roomFlag = 1; roomRole = role
            })
        }
        open(R.id.action_to_group)
        val groups = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        listOf("我建的群", "我管的群", "我加的群").forEachIndexed { page, name ->
            tabs.getTabAt(page)!!.select()
            // Each tab's list fragment exists under the tag f plus its index only after that tab
            // is selected, so the test waits for its view.
            waitFor { groups.childFragmentManager.findFragmentByTag("f$page")?.view != null }
            val list = groups.childFragmentManager.findFragmentByTag("f$page")!!.requireView() as RecyclerView
            // Each tab lists exactly its one room.
            assertEquals(listOf(name), loaded(list).map { text(it, R.id.tv_manager_name) })
        }
        assertEquals(listOf("我创建的", "我管理的", "我加入的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        // A room opens its chat.
        val joined = groups.childFragmentManager.findFragmentByTag("f2")!!.requireView() as RecyclerView
        click(rows(joined).single())
        assertEquals(R.id.chatFragment, nav.currentDestination?.id)
        // The room row's id, here its name, becomes the current chat id.
        assertEquals("我加的群", ViewModelProvider(activity)[IMViewModel::class.java].mCurrentChatId)
    }

    @Test
    fun theGroupsPageCreatesAGroupFromItsToolbar() {
        FriendDao.getInstance().createOrUpdateFriend(Friend().apply { ownerId = a.userId; userId = b.userId; nickName = "B"; status = 2 })
        startAs("13800000001", a)
        open(R.id.action_to_group)
        // A popup shows after its delay on the looper's clock.
        fun popup(id: Int): View {
            // Advances the looper's clock by 100 ms before each check, so delayed popups get to
            // show.
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); find { it.id == id } != null }
            return find { it.id == id }!!
        }

        click(R.id.iv_right)
        (popup(R.id.et_group_name) as EditText).setText("周末群")
        (popup(R.id.et_group_desc) as EditText).setText("一起玩")
        popup(R.id.btn_confirm).performClick()
        // Waits for the member picker that follows the first confirm.
        popup(R.id.tv_confirm)
        // B, the only contact, is picked.
        click(loaded(popup(R.id.ry_contact) as RecyclerView).single())
        popup(R.id.tv_confirm).performClick()

        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); nav.currentDestination?.id == R.id.chatFragment }
        // The new room's local row is read by the chat id that the app moved to.
        val room = FriendDao.getInstance().getFriend(a.userId, ViewModelProvider(activity)[IMViewModel::class.java].mCurrentChatId)
        assertEquals("周末群", room.nickName)
        // The server lists A, then B, as members.
        assertEquals(listOf(a.userId, b.userId), runBlocking { ChatViewModel().getRoomInfo(room.roomId) }.data!!.members!!.map { it.userId })
    }

    /** What the camera sees: the QR code of the text, as a grey picture. */
    private fun showCamera(text: String) {
        // Encodes the text as a 240 by 240 QR bit matrix.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        // Row-major: index i is pixel (i % 240, i / 240), so 241 is (1, 1); a set module gives
        // byte 0 (black), and an unset one gives -1, which read as an unsigned grey level is 255
        // (white).
        val pixels = ByteArray(240 * 240) { if (matrix[it % 240, it / 240]) 0 else -1 }
        // A binary PGM: a header with width, height and maximum grey 255, then one byte per pixel,
        // 57600 in all.
        File(app.filesDir, "camera.pgm").writeBytes("P5\n240 240\n255\n".toByteArray() + pixels)
    }

    @Test
    fun scanningAUsersCodeOpensTheirInfo() {
        startAs("13800000001", a)
        // A user code: the configured website with action user and B's id.
        showCamera("${CoreManager.getInstance(app).config.website}?action=user&chatId=${b.userId}")
        open(R.id.action_to_scan)

        waitFor { nav.currentDestination?.id == R.id.userInfoFragment }
        assertEquals(b.userId, nav.currentBackStackEntry?.arguments?.getString("user_id"))
        // The scan page is not left beneath the user info page.
        assertTrue(nav.previousBackStackEntry?.destination?.id != R.id.scanFragment)
    }

    @Test
    fun scanningAGroupsCodeJoinsItAndOpensItsChat() {
        // B's login is saved so that B creates the room; startAs() below replaces it with A's.
        runBlocking { CommonViewModel().saveLogin(app, "13800000002", b) }
        val room = runBlocking { ChatViewModel().createRoom("B的群", "") }.data!!
        startAs("13800000001", a)
        showCamera("${CoreManager.getInstance(app).config.website}?action=group&chatId=${room.jid}")
        open(R.id.action_to_scan)

        waitFor { nav.currentDestination?.id == R.id.chatFragment }
        assertEquals(room.jid, ViewModelProvider(activity)[IMViewModel::class.java].mCurrentChatId)
        // Joining saved the room on A's side with role 3.
        assertEquals(3, FriendDao.getInstance().getFriend(a.userId, room.jid).roomRole)
        // The server lists B, the creator, before A.
        assertEquals(listOf(b.userId, a.userId), runBlocking { ChatViewModel().getRoomInfo(room.id) }.data!!.members!!.map { it.userId })
    }

    @Test
    fun twoWaitingRequestsCountTwoOnTheNewFriendsBadge() {
        val c = register("13800000003")
        val config = runBlocking { CommonViewModel().loadServiceConfig() }.data!!
        // Each sender gets its own connection, keyed by user.
        val senders = listOf(b, c).associateWith { connectSecondUser(it, config) }
        startAs("13800000001", a)
        senders.forEach { (user, core) ->
            core.sendNewFriendMessage(NewFriendMessage.createWillSendMessage(
                User().apply { userId = user.userId }, 500, "加个好友", Friend().apply { userId = a.userId }))
        }
        click(R.id.contactsFragment)
        val badge = activity.findViewById<View>(R.id.ct_new_friend).findViewById<TextView>(R.id.tv_count)
        // The two waiting requests show as 2.
        waitFor { badge.isShown && badge.text.toString() == "2" }
    }

    @Test
    fun scanningAnUnknownCodeOrTheCodeOfAnUnknownRoomShowsWhyAndLeaves() {
        startAs("13800000001", a)
        // mapOf keeps insertion order, so the unknown code is tried before the unknown room.
        mapOf("https://example.com/not-ours" to "无法识别的二维码",
            "${CoreManager.getInstance(app).config.website}?action=group&chatId=nosuchroom" to "群组不存在"
        ).forEach { (code, error) ->
            showCamera(code)
            open(R.id.action_to_scan)

            // Each case waits until the scan page has been left, then checks the latest toast.
            waitFor { nav.currentDestination?.id != R.id.scanFragment }
            assertEquals(error, ShadowToast.getTextOfLatestToast())
        }
    }
}
