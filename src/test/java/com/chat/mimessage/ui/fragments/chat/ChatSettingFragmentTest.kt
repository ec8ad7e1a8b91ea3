/*
 * Runs MainActivity against a local StubServer as user A, while a second connection plays user B.
 * The tests move through B's user page, the chat settings and the chat, tap their menus and
 * dialogs, then check results in four places: toasts, the local DAOs, the stub server's state and
 * B's side. start() registers both users and connects B, and each test calls startA before any
 * navigation helper, because startA sets main and waits for the IM login. The helpers find views
 * through the current navigation page, or by visible text across windows, and poll with waitFor.
 * Some tests stop the server partway through to check how failed calls are shown.
 */
package com.chat.mimessage.ui.fragments.chat

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import cn.weldalia.inputview.InputView
import com.chat.mimessage.MainActivity
import com.chat.mimessage.R
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.closeActivities
import com.chat.mimessage.connectSecondUser
import com.chat.mimessage.find
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.NewFriendDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.register
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.startActivity
import com.chat.mimessage.ui.fragments.mine.ReportFragment
import com.chat.mimessage.ui.fragments.mine.UserInfoFragment
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.viewmodel.FriendViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.waitFor
import com.chat.mimessage.widget.SettingItemView
import com.chat.mimessage.widget.popup.ChatSelectItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.net.URL

/** A's page of user B and A's settings of the chat with B, opened as the app opens them; B is a second connection. */
@RunWith(RobolectricTestRunner::class)
class ChatSettingFragmentTest {
    /**
     * One stub server per test instance. It is started in start and stopped in stop, and some
     * tests also stop it mid-test so that later calls fail.
     */
    private val server = StubServer(StubServer.HTTP_PORT)
    /**
     * A getter, so each read fetches the Robolectric application current at that time.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the registered user's userId and accessToken, which the helpers read below.
     */
    private lateinit var a: EncryptedData
    private lateinit var b: EncryptedData
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server.start()
        a = register("13800000001")
        b = register("13800000002")
        // A's own User row is stored locally with nickname "A" before A's app starts.
        UserDao.getInstance().saveUser(User().apply { userId = a.userId; nickName = "A" })
        // The !! makes setup fail at once if the service config cannot be loaded, rather than
        // connecting B without it.
        val config = runBlocking { CommonViewModel().loadServiceConfig() }.data!!
        // B's phone first: connectSecondUser leaves a fresh CoreManager, A's app's, as the last made.
        connectSecondUser(b, config)
    }

    @After
    fun stop() {
        server.stop()
        closeActivities()
    }

    /**
     * Saves the token and id as the app's login. View-model calls made after it run as that user,
     * so the helpers switch login before acting for the other side.
     */
    private fun login(user: EncryptedData) = UserSp.getInstance(app).saveLogin(user.accessToken, user.userId)

    /** A asks, B agrees: friends on the server; then A's app runs. */
    private fun befriend() {
        login(a)
        // runBlocking waits for each call, so B's agreement is only sent once A's request has
        // reached the server.
        runBlocking { FriendViewModel().addFriend(a.userId, b.userId, 6) }
        login(b)
        runBlocking { FriendViewModel().agreeFriend(b.userId, a.userId) }
    }

    private fun startA(friend: Boolean = true) {
        if (friend) {
            befriend()
            // Also writes a local Friend row with status 2 and nickname "B", so A's app has the
            // friend before any sync.
            FriendDao.getInstance().createOrUpdateFriend(Friend().apply {
                ownerId = a.userId; userId = b.userId; nickName = "B"; status = 2
            })
        }
        // befriend ends logged in as B, so A must be logged in again before MainActivity starts.
        login(a)
        main = startActivity(MainActivity::class.java)
        // Every test step after this assumes the IM login state has reached 2.
        waitFor { im().mLoginState.value == 2 }
    }

    /**
     * Scoped to main, so this is the activity's own IMViewModel instance, not a new one.
     */
    private fun im() = ViewModelProvider(main)[IMViewModel::class.java]

    private val nav get() = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * The page is the nav host's primary fragment, the current destination; the !! fails if there
     * is none yet.
     */
    private fun page() = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

    /**
     * Searches only the current page's view tree, so popup and dialog views are reached through
     * tap and find instead.
     */
    private fun <T : View> view(id: Int): T = page().requireView().findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** Taps the view as a user would, after the 600 ms in which the app ignores a second tap. */
    private fun click(id: Int) {
        // 650 ms leaves a 50 ms margin over the ignored-tap window.
        Thread.sleep(650)
        view<View>(id).performClick()
        waitFor { true }
    }

    private fun openUserInfo() {
        nav.navigate(R.id.action_to_user_info, bundleOf("user_id" to b.userId))
        // Waiting for tv_user_link to show B's id ensures the page has bound B's data, not just
        // been created.
        waitFor { page() is UserInfoFragment && page().view != null && text(R.id.tv_user_link) == b.userId }
    }

    /** The chat settings as the chat's toolbar opens them, loaded from the server. */
    private fun openSettings() {
        nav.navigateChatSetting(b.userId, null)
        // A non-empty tv_user_name marks that the settings have loaded from the server.
        waitFor { page() is ChatSettingFragment && page().view != null && text(R.id.tv_user_name).isNotEmpty() }
    }

    private fun openChat(friend: Friend): JolnChatFragment {
        // The previous chat page is left and mCurrentChatId is set before navigating, so the chat
        // opens with the IM state pointing at this friend. The !! fails on a friend with no
        // userId.
        im().leaveChatPage()
        im().mCurrentChatId = friend.userId!!
        nav.navigate(R.id.action_to_chat, bundleOf("friend" to friend))
        waitFor { page() is JolnChatFragment }
        return page() as JolnChatFragment
    }

    /** Taps what shows the text in the newest window that has it: a popup row, a dialog button. */
    private fun tap(text: String) {
        waitFor { find { (it as? TextView)?.text?.toString() == text } != null }
        var v = find { (it as? TextView)?.text?.toString() == text }!!
        // The matched TextView may be a child inside a popup row or a dialog button, so the walk
        // climbs parents until one has a click listener. It stops at the window root, whose parent
        // is not a View.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        waitFor { true }
    }

    /** Picks the item of the chat settings' "more" menu. */
    private fun more(item: String) {
        Thread.sleep(650)
        // The settings' more button is iv_right inside the page toolbar. The same 650 ms wait as
        // click applies first.
        view<View>(R.id.toolbar).findViewById<View>(R.id.iv_right).performClick()
        tap(item)
    }

    private fun remarkInput(remark: String) {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The first EditText found after the dialog shows is taken as the remark field, then the
        // dialog is confirmed.
        find { it is EditText }!!.let { (it as EditText).setText(remark) }
        tap("确定")
    }

    /**
     * Loads from the server the friendship record keyed as B seen by A, as the later remarkName
     * and chatRecordTimeOut checks read it.
     */
    private fun friendInfo() = runBlocking { FriendViewModel().loadFriendInfo(b.userId, a.userId) }.data!!

    @Test
    fun aFriendsPageShowsTheirNamesAndOpensTheirQrCodeAndTheChat() {
        startA()
        // The remark is set only in the local database, before the page opens, so the page's name
        // comes from that local record.
        FriendDao.getInstance().resetRemarkName(a.userId, b.userId, "老B")
        openUserInfo()
        waitFor { view<View>(R.id.rl_share).isShown }

        assertEquals("老B", text(R.id.tv_user_name))
        assertEquals("昵称：8613800000002", text(R.id.tv_nick_name))
        assertFalse(view<View>(R.id.btn_add_friend).isShown)
        // The QR code page is opened and popped first, then the user page is awaited again before
        // the send-message tap.
        click(R.id.iv_share_link)
        assertEquals(R.id.QRCodeFragment, nav.currentDestination?.id)
        nav.popBackStack()
        waitFor { page() is UserInfoFragment && page().view != null }
        click(R.id.ll_send_msg)
        assertEquals(R.id.chatFragment, nav.currentDestination?.id)
        assertEquals(b.userId, im().mCurrentChatId)
    }

    @Test
    fun addingAStrangerFromTheirPageIsAcknowledgedAndReachesB() {
        // With friend = false there is neither a server friendship nor a local Friend row, so the
        // page offers btn_add_friend.
        startA(friend = false)
        openUserInfo()
        assertEquals("8613800000002", text(R.id.tv_user_name))
        waitFor { view<View>(R.id.btn_add_friend).isShown }
        click(R.id.btn_add_friend)

        waitFor { view<View>(R.id.rl_share).isShown }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        assertEquals(2, FriendDao.getInstance().getFriend(a.userId, b.userId).status)
        assertEquals(22, NewFriendDao.getInstance().getNewFriendById(a.userId, b.userId).state)
        assertEquals(app.getString(R.string.be_friendand_chat), FriendDao.getInstance().getFriend(a.userId, b.userId).content)
        // B's new-friend record with type 500 shows that the request reached B's side.
        waitFor { NewFriendDao.getInstance().getNewFriendById(b.userId, a.userId)?.type == 500 }
        login(b)
        // Switching to B's login and agreeing successfully shows that A's request is pending on
        // the server.
        assertTrue(runBlocking { FriendViewModel().agreeFriend(b.userId, a.userId) }.success)
    }

    @Test
    fun aRemarkFromTheUserPageReachesTheServerAndTheContacts() {
        startA()
        openUserInfo()
        waitFor { view<View>(R.id.ll_center).isShown }
        click(R.id.ll_more)
        tap("备注")
        remarkInput("老B")

        waitFor { text(R.id.tv_user_name) == "老B" }
        // The same remark is then checked on the server and as the local contact's showName.
        assertEquals("老B", friendInfo().remarkName)
        assertEquals("老B", FriendDao.getInstance().getAllFriends(a.userId).single { it.userId == b.userId }.showName)
    }

    @Test
    fun aRemarkThenAFriendsRemovalFromChatSettingsReachTheServerBAndTheOpenChat() {
        startA()
        // The chat is opened first so that it stays on the back stack under the settings and can
        // be checked after the friend is removed.
        val chat = openChat(FriendDao.getInstance().getFriend(a.userId, b.userId))
        openSettings()
        more("备注")
        remarkInput("老B")
        waitFor { text(R.id.tv_user_name) == "老B" }
        assertEquals("老B", friendInfo().remarkName)
        more("删除好友")

        waitFor { FriendDao.getInstance().getFriend(a.userId, b.userId) == null }
        waitFor { NewFriendDao.getInstance().getNewFriendById(b.userId, a.userId)?.type == 505 }
        // The removal shows up in three places: A's Friend row is gone, B gets a type-505 record,
        // and the "10001" conversation's content names the removed friend by nickname.
        waitFor { FriendDao.getInstance().getFriend(a.userId, "10001").content == "已删除好友 B" }
        // A second removal, still as A, returns the server's not-a-friend message, showing the
        // friendship is gone there too.
        assertEquals("对方不是你的好友", runBlocking { FriendViewModel().removeFriend(b.userId) }.message)
        nav.popBackStack()
        waitFor { page() === chat && chat.view != null }
        // The chat title keeps the remark, and a message sent there is refused with a toast
        // instead of going out.
        assertEquals("老B", chat.requireView().findViewById<TextView>(R.id.tv_page_title).text)
        assertTrue(chat.requireView().findViewById<Toolbar>(R.id.toolbar).title.isNullOrEmpty())
        chat.requireView().findViewById<InputView>(R.id.bottom_input).apply {
            etContent.setText("还在吗")
            btnSend.performClick()
        }
        assertEquals("请先添加好友", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun blacklistingFromChatSettingsIsAcknowledgedListedAndLifted() {
        startA()
        openSettings()
        more("加入黑名单")

        // Status -1 is the local mark after blacklisting. The server's blacklist, B's type-507
        // record and A's state-18 record are checked next.
        waitFor { FriendDao.getInstance().getFriend(a.userId, b.userId).status == -1 }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(b.userId), runBlocking { FriendViewModel().queryBlackList() }.data!!.map { it.toUserId })
        waitFor { NewFriendDao.getInstance().getNewFriendById(b.userId, a.userId)?.type == 507 }
        assertEquals(18, NewFriendDao.getInstance().getNewFriendById(a.userId, b.userId).state)
        more("移出黑名单")
        // Lifting the block brings the local status back to 2, empties the server list and sets
        // A's record to state 27.
        waitFor { FriendDao.getInstance().getFriend(a.userId, b.userId).status == 2 }
        assertTrue(runBlocking { FriendViewModel().queryBlackList() }.data!!.isEmpty())
        waitFor { NewFriendDao.getInstance().getNewFriendById(a.userId, b.userId).state == 27 }
        assertEquals("A将你移出了黑名单", FriendDao.getInstance().getFriend(a.userId, "10001").content)
    }

    @Test
    fun addingAFriendFromChatSettingsMarksTheirRequestAndTheirChat() {
        startA()
        // Local status 0 makes the more menu offer 添加好友, as offered(0) below confirms.
        FriendDao.getInstance().updateFriendStatus(a.userId, b.userId, 0)
        openSettings()
        more("添加好友")

        waitFor { NewFriendDao.getInstance().getNewFriendById(a.userId, b.userId)?.state == 22 }
        assertEquals(2, FriendDao.getInstance().getFriend(a.userId, b.userId).status)
        assertEquals("你们已经是好友了，开始聊天吧", FriendDao.getInstance().getFriend(a.userId, b.userId).content)
    }

    @Test
    fun pinAndNotificationsReachTheServerAndARefusedPinFlipsBack() {
        startA()
        openSettings()
        val pin = view<View>(R.id.siv_add_to_top).findViewById<SwitchCompat>(R.id.sb_check)
        // The switch is marked pressed only around performClick, imitating a finger on it.
        pin.isPressed = true
        pin.performClick()
        pin.isPressed = false
        // The pin is confirmed by the server's openTopChatTime turning positive.
        waitFor { (server.home.friendSettings(a.userId, b.userId)["openTopChatTime"] as Long?)?.let { it > 0 } == true }
        click(R.id.ll_notification)
        waitFor { text(R.id.tv_notification) == "开启通知" }
        assertEquals(1, server.home.friendSettings(a.userId, b.userId)["offlineNoPushMsg"])
        assertTrue(pin.isChecked)

        // With the server stopped, the next toggle fails: a toast appears and the switch is back
        // on checked.
        server.stop()
        ShadowToast.reset()
        pin.isPressed = true
        pin.performClick()
        pin.isPressed = false
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertTrue(pin.isChecked)
    }

    @Test
    fun anExpiryReachesTheServerTellsBAndLaterMessagesCarryItsDeleteTime() {
        startA()
        openSettings()
        click(R.id.st_over_time)
        tap("1天")

        // The one-day choice is checked locally as 1.0, on the server, as the item's last-child
        // label, and as a notice in B's own chat record.
        waitFor { FriendDao.getInstance().getFriend(a.userId, b.userId).chatRecordTimeOut == 1.0 }
        assertEquals(1.0, friendInfo().chatRecordTimeOut, 0.0)
        val label = view<SettingItemView>(R.id.st_over_time).let { it.getChildAt(it.childCount - 1) as TextView }
        assertEquals("1天", label.text.toString())
        waitFor { ChatMessageDao.getInstance().getLastChatMessage(b.userId, a.userId, 0)?.content == "A 设置了消息 1天 后自动删除" }

        nav.popBackStack()
        val chat = openChat(FriendDao.getInstance().getFriend(a.userId, b.userId))
        chat.requireView().findViewById<InputView>(R.id.bottom_input).apply {
            etContent.setText("一天后删除")
            btnSend.performClick()
        }
        val sent = chat.shown().single { it.content == "一天后删除" }
        // day is now in seconds plus 86400. For example, if now is 1000 s then day is 87400, and
        // deleteTime must fall in 87340..87400, so it must be set about one day after sending.
        val day = System.currentTimeMillis() / 1000 + 24 * 3600
        assertTrue(sent.deleteTime in day - 60..day)
    }

    @Test
    fun clearingHistoryEmptiesTheServerArchiveForMeThenForBothAndThePhoneAndTheOpenChat() {
        startA()
        val sent = MessageHelper.getTextMsgBean(a.userId, "A", b.userId, "B", "在吗").apply {
            packetId = "p1"; timeSend = System.currentTimeMillis()
        }
        // The message is saved locally before it is sent, so the chat can show it.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(a.userId, b.userId, sent) // as the chat keeps it
        CoreManager.getInstance(app).sendChatMessage(sent, false)
        // As the user's own phone asks: the app's login stays A's.
        fun archive(user: EncryptedData) = URL("http://127.0.0.1:${StubServer.HTTP_PORT}/message/chat_msgs?receiver=" + (if (user == a) b else a).userId)
            .openConnection().apply { setRequestProperty("access_token", user.accessToken) }.getInputStream().reader().readText()
            .let { if ("在吗" in it) 1 else 0 }
        fun kept() = ChatMessageDao.getInstance().getLastChatMessage(a.userId, b.userId, 0) != null
        /** The chat with B opened again from home (after the one open, if any). */
        fun reopen(): JolnChatFragment {
            if (page() is JolnChatFragment) nav.popBackStack()
            waitFor { page() !is JolnChatFragment }
            return openChat(FriendDao.getInstance().getFriend(a.userId, b.userId)).also { waitFor { it.isResumed } }
        }
        fun backTo(chat: JolnChatFragment) {
            nav.popBackStack()
            waitFor { page() === chat && chat.isResumed }
        }
        // The server must hold the message before the first clear, or a zero afterwards would
        // prove nothing.
        waitFor { archive(a) == 1 }
        var chat = reopen()
        waitFor { chat.shown().size == 1 }
        openSettings()
        click(R.id.ll_more)
        tap("仅清空我的聊天记录")
        waitFor { archive(a) == 0 && !kept() }
        assertEquals(null, FriendDao.getInstance().getFriend(a.userId, b.userId).content)
        // Clearing only A's record leaves A's server archive and phone empty while B's archive
        // still holds the message.
        assertEquals(1, archive(b))
        backTo(chat)
        assertEquals(0, chat.shown().size)
        // The message is saved locally again so that the second clear has something to remove.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(a.userId, b.userId, sent)
        chat = reopen()
        waitFor { chat.shown().size == 1 }
        openSettings()
        click(R.id.ll_more)
        tap("清空双方的聊天记录")
        // Clearing for both also empties B's archive, and a reopened chat then shows only the new
        // message.
        waitFor { archive(b) == 0 && !kept() }
        backTo(chat)
        assertEquals(0, chat.shown().size)
        chat = reopen()
        assertEquals(0, chat.shown().size)
        chat.requireView().findViewById<InputView>(R.id.bottom_input).apply {
            etContent.setText("新的")
            btnSend.performClick()
        }
        waitFor { chat.shown().map { it.content } == listOf("新的") }

        // with the server away the failure shows and the phone and the chat keep the messages
        openSettings()
        // The settings are opened while the server is still up, because openSettings waits for
        // data loaded from it.
        server.stop()
        ShadowToast.reset()
        click(R.id.ll_more)
        tap("仅清空我的聊天记录")
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertTrue(kept())
        backTo(chat)
        assertEquals(listOf("新的"), chat.shown().map { it.content })
    }

    @Test
    fun reportingAUserFromChatSettingsIsRecordedAfterConfirming() {
        startA()
        openSettings()
        more("举报")
        waitFor { page() is ReportFragment && page().view != null && view<RecyclerView>(R.id.rc).adapter?.itemCount == 11 }
        // Measuring and laying out the RecyclerView makes it create its row views, so tap can find
        // a reason by its text.
        view<RecyclerView>(R.id.rc).let { it.measure(1080, 1920); it.layout(0, 0, 1080, 1920) }
        tap("存在欺诈骗钱行为")
        tap("确定")

        waitFor { server.friendSettings.reports.isNotEmpty() }
        // The report is checked as exactly one record, with type 1 and reason 120 exactly as sent.
        assertEquals(mapOf("userId" to a.userId, "type" to 1, "toUserId" to b.userId, "reason" to 120), server.friendSettings.reports.single())
        waitFor { page() is ChatSettingFragment }
        assertEquals("举报已提交，我们会尽快处理", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theMoreMenuOffersWhatTheFriendStatusAllows() {
        startA()
        openSettings()
        // getPopItemList is private, so it is reached by reflection and invoked on the current
        // settings page.
        val items = ChatSettingFragment::class.java.getDeclaredMethod("getPopItemList").apply { isAccessible = true }
        fun offered(status: Int?): List<String?> {
            // The row is deleted first so the null case has no Friend at all, and every other case
            // starts from a fresh row.
            FriendDao.getInstance().deleteFriend(a.userId, b.userId)
            if (status != null) FriendDao.getInstance().createOrUpdateFriend(Friend().apply { ownerId = a.userId; userId = b.userId; this.status = status })
            @Suppress("UNCHECKED_CAST")
            return (items.invoke(page()) as List<ChatSelectItem>).map { it.item }
        }
        // Statuses 2 and 1 give the same menu; -1 swaps in 移出黑名单; 0 offers adding; no row leaves
        // only 备注 and 举报.
        assertEquals(listOf("备注", "删除好友", "加入黑名单", "举报"), offered(2))
        assertEquals(listOf("备注", "删除好友", "加入黑名单", "举报"), offered(1))
        assertEquals(listOf("备注", "移出黑名单", "添加好友", "举报"), offered(-1))
        assertEquals(listOf("备注", "添加好友", "加入黑名单", "举报"), offered(0))
        assertEquals(listOf("备注", "举报"), offered(null))
    }
}
