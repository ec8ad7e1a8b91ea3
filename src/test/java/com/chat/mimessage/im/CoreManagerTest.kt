/*
 * Drives messaging between two registered users against StubServer. A runs through MainActivity
 * and its IMViewModel, while B runs through connectSecondUser in the same process. Messages enter
 * by being posted on ChannelTools channels (8193 for a text, 8194 for a friend message) rather
 * than through the UI. Each test then polls the shared ChatMessageDao and FriendDao stores with
 * waitFor. Tests that need the network start the server themselves, and stop() closes the
 * activities after every test.
 */
package com.chat.mimessage.im

import com.chat.mimessage.closeActivities
import com.chat.mimessage.connectSecondUser
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.register
import com.chat.mimessage.startActivity
import androidx.lifecycle.ViewModelProvider
import com.chat.mimessage.AppConfig
import com.chat.mimessage.MainActivity
import com.chat.mimessage.register
import com.chat.mimessage.waitFor
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.NewFriendDao
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.event.EventData
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.im.entity.NewFriendMessage
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Two users of one server stand-in: A uses the app (MainActivity), B a second connection in the same process. */
@RunWith(RobolectricTestRunner::class)
class CoreManagerTest {
    /**
     * One StubServer per test instance on the fixed HTTP_PORT. It is started only by the tests
     * that call start(), so withTheServerDownTheTextFails runs with nothing listening.
     */
    private val server = StubServer(StubServer.HTTP_PORT)
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Both users' copies live in this one DAO. Lookups take the owner id first and the peer id
     * second, so findMsgById(b, a, id) is B's copy of A's message.
     */
    private val messages = ChatMessageDao.getInstance()

    @After
    fun stop() {
        server.stop()
        closeActivities()
    }

    /**
     * Blocks on loading the service config from the running server. The !! fails the test when no
     * data comes back, so this is only called after server.start().
     */
    private fun config() = runBlocking { CommonViewModel().loadServiceConfig() }.data!!

    /** The app with A's stored login, from its own CoreManager (the app's from now on). */
    private fun startApp(a: EncryptedData, config: AppConfig): IMViewModel {
        // The login is stored before MainActivity starts, so the activity comes up as A.
        UserSp.getInstance(app).saveLogin(a.accessToken, a.userId)
        CoreManager(app, null).config = config
        val main = startActivity(MainActivity::class.java)
        // The view model is scoped to MainActivity, so this is the instance the activity's screens
        // share; tests read its mLoginState.
        return ViewModelProvider(main)[IMViewModel::class.java]
    }

    /** A's text to B as the chat page sends it: stored in A's conversation, then posted on 8193. */
    private fun sendText(a: EncryptedData, b: EncryptedData): String {
        // The fixed packetId "p1" lets both users' copies be found afterwards. Each test calls
        // sendText at most once, so the id never repeats within a test.
        val message = MessageHelper.getTextMsgBean(a.userId, "A", b.userId, "B", "你好").apply {
            packetId = "p1"; timeSend = System.currentTimeMillis()
        }
        // A's own copy is saved before the post, so the state checks on A's side have a row to
        // read. The channel post then hands the same object on.
        messages.saveNewSingleChatMessage(a.userId, b.userId, message)
        ChannelTools.postChannel(8193, message)
        return message.packetId
    }

    /**
     * EventBus subscriber that records the channelCode of every EventData posted while it is
     * registered.
     */
    class Acks {
        val codes = mutableListOf<Int>()

        @Subscribe
        fun on(event: EventData<*>) {
            codes += event.channelCode
        }
    }

    @Test
    fun aTextReachesBAndIsMarkedSent() {
        server.start()
        val (a, b) = register("13800000001") to register("13800000002")
        connectSecondUser(b, config())
        // B connects first, and A's config is then read from CoreManager.getInstance(app) at that
        // point.
        startApp(a, CoreManager.getInstance(app).config)
        val packetId = sendText(a, b)

        // An unread count of one on B's friend row for A is the sign that delivery finished; only
        // then are the content and the recent-chat list checked.
        waitFor { FriendDao.getInstance().getFriend(b.userId, a.userId)?.unReadNum == 1 }
        assertEquals("你好", messages.findMsgById(b.userId, a.userId, packetId).content)
        assertEquals(listOf(a.userId), FriendDao.getInstance().getNearlyFriendMsg(b.userId, false).map { it.userId })
        // State 1 on A's copy can arrive after B already holds the message, hence the separate
        // wait.
        waitFor { messages.findMsgById(a.userId, b.userId, packetId).messageState == 1 }
    }

    @Test
    fun aFriendMessageIsAcknowledgedAndReachesBsNewFriends() {
        server.start()
        val (a, b) = register("13800000001") to register("13800000002")
        connectSecondUser(b, config())
        val state = startApp(a, CoreManager.getInstance(app).config).mLoginState
        // Registered before the post so no acknowledgement is missed.
        val acks = Acks().also { ChannelTools.register(it) }
        // Waits for login state 2, the state the server-down test asserts is never reached, before
        // posting the friend message.
        waitFor { state.value == 2 }
        val hello = NewFriendMessage.createWillSendMessage(
            User().apply { userId = a.userId }, 500, "加个好友", Friend().apply { userId = b.userId }
        )
        ChannelTools.postChannel(8194, hello)

        // 12289 among the recorded codes is the acknowledgement awaited before B's side is
        // checked.
        waitFor { 12289 in acks.codes }
        waitFor { NewFriendDao.getInstance().getNewFriendById(b.userId, a.userId) != null }
        assertEquals(11, NewFriendDao.getInstance().getNewFriendById(b.userId, a.userId).state)
        ChannelTools.unRegister(acks)
    }

    @Test
    fun withTheServerDownTheTextFails() {
        // Built by hand without register, since no server is running. "100002" only has to be an
        // id the send can address.
        val a = EncryptedData("100001", "token")
        val state = startApp(a, AppConfig().apply { XMPPHost = "127.0.0.1"; XMPPDomain = "mimessage.local" }).mLoginState
        val packetId = sendText(a, EncryptedData("100002"))

        // A's copy must end in state 2 while the login state never reaches 2.
        waitFor { messages.findMsgById(a.userId, "100002", packetId).messageState == 2 }
        assertNotEquals(2, state.value)
    }

    @Test
    fun messagesAreHandledInTheOrderTheyArrive() {
        server.start()
        val (a, b) = register("13800000001") to register("13800000002")
        // Uses AppConfig.initConfig on a freshly loaded config, since B has not connected in this
        // test.
        val state = startApp(a, AppConfig.initConfig(config())).mLoginState
        waitFor { state.value == 2 }
        // The five texts m1..m5 double as their packetIds. timeSend grows by i, so their order
        // holds even within one millisecond.
        val texts = (1..5).map { "m$it" }
        texts.forEachIndexed { i, text ->
            ChannelTools.postChannel(8193, MessageHelper.getTextMsgBean(a.userId, "A", b.userId, "B", text).apply {
                packetId = text; timeSend = System.currentTimeMillis() + i
            })
        }
        // Waits until the server lists all five in the conversation with B before B connects, so B
        // only gets them as stored messages.
        waitFor { runBlocking { ChatViewModel().getNetMessage(b.userId, "0") }.data!!.size == 5 }

        // B's view model is told A's chat is open, so arriving messages go into its
        // currentChatList in arrival order. That order is then compared with m1..m5.
        val bChat = IMViewModel().apply { mCurrentChatId = a.userId }
        connectSecondUser(b, config(), bChat)
        waitFor { bChat.currentChatList.size == 5 }
        assertEquals(texts, bChat.currentChatList.map { it.packetId })
        // B's friend row for A must carry the last text, m5.
        assertEquals("m5", FriendDao.getInstance().getFriend(b.userId, a.userId).content)
    }

    @Test
    fun aTextToAnOfflineUserArrivesAtTheirNextLogin() {
        server.start()
        val (a, b) = register("13800000001") to register("13800000002")
        // B has never connected here, so state 1 on A's copy means the server took the message
        // with B offline.
        startApp(a, AppConfig.initConfig(config()))
        val packetId = sendText(a, b)
        waitFor { messages.findMsgById(a.userId, b.userId, packetId).messageState == 1 }

        // B's first connection afterwards pulls the stored message into B's store.
        connectSecondUser(b, config())
        waitFor { messages.findMsgById(b.userId, a.userId, packetId) != null }
    }
}
