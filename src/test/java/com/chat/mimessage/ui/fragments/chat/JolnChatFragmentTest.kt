/*
 * Runs the one-to-one and group chat screen end to end under Robolectric. For each test a stub
 * HTTP server is started and two users are registered; B gets its own CoreManager connection with
 * a separate IMViewModel, and A's MainActivity is started logged in. Tests open the chat as the
 * messages tab does, type and send through the InputView, and call the fragment's delete, reply,
 * withdraw and voice paths. Results are checked on both sides: A's screen through shown(), and B's
 * copy through ChatMessageDao rows stored with B as owner. Archive behaviour is tested by deleting
 * local rows or whole tables and reopening the chat.
 */
package com.chat.mimessage.ui.fragments.chat

import com.chat.mimessage.connectSecondUser
import com.chat.mimessage.startLoggedIn
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.livedatabus.event.EventUser
import cn.weldalia.inputview.InputView
import cn.weldalia.inputview.iml.VoiceOverListener
import com.chat.mimessage.widget.VoiceAnimView
import java.io.File
import java.net.URL
import java.util.UUID
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chat.mimessage.MainActivity
import com.chat.mimessage.R
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.closeActivities
import com.chat.mimessage.register
import com.chat.mimessage.startApp
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.MucRoom
import androidx.navigation.fragment.findNavController
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.startActivity
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The messages the chat screen shows. */
internal fun JolnChatFragment.shown(): List<ChatMessage> =
    (requireView().findViewById<RecyclerView>(R.id.ry_chat).adapter as ChatAdapter).items

/** The chat screen of A with B (and a group), opened as the messages tab opens it; B is a second connection. */
@RunWith(RobolectricTestRunner::class)
class JolnChatFragmentTest {
    /**
     * One stub server per test instance; start() and stop() bracket each test.
     */
    private val server = StubServer(StubServer.HTTP_PORT)
    private val app get() = RuntimeEnvironment.getApplication()
    private val messages = ChatMessageDao.getInstance()
    private lateinit var a: EncryptedData
    private lateinit var b: EncryptedData
    private lateinit var main: MainActivity
    /**
     * B's own IMViewModel, not bound to any activity. Tests use it to mark A's chat as open on B's
     * side and to read what B's chat list received.
     */
    private val bChat = IMViewModel()
    private lateinit var bCore: CoreManager

    @Before
    fun start() {
        server.start()
        a = register("13800000001")
        b = register("13800000002")
        // The service config is loaded once and shared by B's connection and A's start.
        val config = runBlocking { CommonViewModel().loadServiceConfig() }.data!!
        // B's connection is made first and A's activity last, so A's CoreManager is the latest one
        // created. The unread test restarts A after connecting C for the same reason.
        bCore = connectSecondUser(b, config, bChat)
        main = startLoggedIn(a, config)
    }

    @After
    fun stop() {
        server.stop()
        closeActivities()
    }

    /**
     * ViewModelProvider on the activity returns the instance kept in main's ViewModelStore,
     * creating it on the first request.
     */
    private fun im() = ViewModelProvider(main)[IMViewModel::class.java]

    /**
     * status defaults to 2, with which sends go through. Tests pass 0 to make B not a friend, and
     * then sending is refused.
     */
    private fun friendB(status: Int = 2) = Friend().apply {
        ownerId = a.userId; userId = b.userId; nickName = "B"; this.status = status
    }.also { FriendDao.getInstance().createOrUpdateFriend(it) }

    /** Opens the chat as MsgFragment does: the last chat left, the chat id set, then action_to_chat with the friend. */
    private fun open(friend: Friend): JolnChatFragment {
        // The previous chat is left before the chat id is replaced.
        im().leaveChatPage()
        im().mCurrentChatId = friend.userId!!
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The fragment shown before navigating is kept so that the wait below does not accept it.
        // If a chat is already open, the old JolnChatFragment would otherwise match at once.
        val before = host.childFragmentManager.primaryNavigationFragment
        host.navController.navigate(R.id.action_to_chat, bundleOf("friend" to friend))
        // Also requires a view, because callers go straight to requireView().
        waitFor { host.childFragmentManager.primaryNavigationFragment.let { it is JolnChatFragment && it !== before && it.view != null } }
        return host.childFragmentManager.primaryNavigationFragment as JolnChatFragment
    }

    private fun JolnChatFragment.send(text: String) {
        val input = requireView().findViewById<InputView>(R.id.bottom_input)
        // Text goes into the real EditText and the real send button is clicked, so the fragment's
        // own checks, such as the friend status, apply.
        input.etContent.setText(text)
        input.btnSend.performClick()
    }

    /** The row view of the message, laid out by the list. */
    private fun JolnChatFragment.row(packetId: String): View {
        val list = requireView().findViewById<RecyclerView>(R.id.ry_chat)
        // Measure and layout at 1080 by 1920 make the RecyclerView bind view holders, which it
        // does not do until it has been laid out.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        // Rows are found by stable item id, which relies on the adapter using packetId.hashCode()
        // as each row's id. The !! fails the test if the row is not bound.
        return list.findViewHolderForItemId(packetId.hashCode().toLong())!!.itemView
    }

    /**
     * Saves a text from B to A straight into the store under the given owner and chat. The text
     * doubles as packetId, so tests can look the row up by its words. deleteTime is in seconds, as
     * the first test shows by passing now/1000 - 60.
     */
    private fun stored(owner: String, chat: String, text: String, time: Long, deleteTime: Long = -1) =
        MessageHelper.getTextMsgBean(b.userId, "B", a.userId, "A", text).apply {
            packetId = text; timeSend = time; this.deleteTime = deleteTime; isMySend = false; messageState = 1
        }.also { messages.saveNewSingleChatMessage(owner, chat, it) }

    @Test
    fun aConversationOfTheMessagesTabOpensWithItsNameAndHistoryOldestFirstWithoutExpiredMessages() {
        friendB()
        stored(a.userId, b.userId, "新", 3000)
        stored(a.userId, b.userId, "旧", 1000)
        // This row's deleteTime is a minute in the past, so loading the chat must drop it from
        // both the screen and the store.
        stored(a.userId, b.userId, "过期", 2000, System.currentTimeMillis() / 1000 - 60)
        // Activities are restarted so that the messages tab lists the conversation from the stored
        // rows.
        closeActivities()
        main = startActivity(MainActivity::class.java)
        val conversations = main.findViewById<RecyclerView>(R.id.ry_msg)
        waitFor { conversations.adapter?.itemCount == 1 }
        // Laid out for the same reason as row(), before position 0 is clicked.
        conversations.measure(1080, 1920)
        conversations.layout(0, 0, 1080, 1920)
        conversations.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        waitFor { host.childFragmentManager.primaryNavigationFragment is JolnChatFragment }
        val chat = host.childFragmentManager.primaryNavigationFragment as JolnChatFragment

        assertEquals("B", chat.requireView().findViewById<android.widget.TextView>(R.id.tv_page_title).text)
        // Saved with times 3000, 1000 and 2000, the rows are shown by timeSend: 1000 then 3000,
        // with the 2000 row gone.
        waitFor { chat.shown().map { it.content } == listOf("旧", "新") }
        assertNull(messages.findMsgById(a.userId, b.userId, "过期"))
    }

    @Test
    fun theServerArchiveFillsWhatTheLocalStoreLacks() {
        val chat = open(friendB())
        chat.send("漫游")
        // messageState 1 marks the send as confirmed, and the test waits for it before the local
        // table is dropped.
        waitFor { chat.shown().singleOrNull()?.messageState == 1 }
        closeActivities()
        // With the table gone, the only source left for the message is the server's archive.
        messages.deleteMessageTable(a.userId, b.userId)
        main = startActivity(MainActivity::class.java)

        val again = open(friendB())
        waitFor { again.shown().map { it.content } == listOf("漫游") }
        // The archived copy comes back marked as A's own message.
        assertTrue(again.shown().single().isMySend)
    }

    @Test
    fun aTextIsSentAndReachesBsOpenChat() {
        // Marks A's chat as open on B's side, so the message lands in bChat.currentChatList.
        bChat.mCurrentChatId = a.userId
        val chat = open(friendB())
        chat.send("你好")

        waitFor { chat.shown().singleOrNull()?.messageState == 1 }
        val packetId = chat.shown().single().packetId
        waitFor { bChat.currentChatList.any { it.packetId == packetId } }
        // B's copy is stored with B as owner and A as the chat.
        assertEquals("你好", messages.findMsgById(b.userId, a.userId, packetId).content)
    }

    @Test
    fun aChatWithSomeoneWhoIsNoFriendSendsNothing() {
        val chat = open(friendB(status = 0))
        chat.send("你好")

        // The send is refused before anything is kept: nothing is shown and there is no last
        // message in the table.
        assertEquals("请先添加好友", ShadowToast.getTextOfLatestToast())
        assertTrue(chat.shown().isEmpty())
        assertNull(messages.getLastChatMessage(a.userId, b.userId, 0))
    }

    @Test
    fun theSettingsPagesRemarkAndFriendRemovalReachTheOpenChat() {
        val chat = open(friendB())
        // Posts the remark and friend-status events directly on their LiveDataBus keys. Status 1,
        // like 0, leads to the refused send below.
        LiveDataBus.getInstance().with<EventUser>("remark").postValue(EventUser(b.userId, "老B"))
        LiveDataBus.getInstance().with<Int>("friendStatue").postValue(1)
        waitFor { chat.requireView().findViewById<android.widget.TextView>(R.id.tv_page_title).text == "老B" }
        // The new name goes only to tv_page_title; the toolbar's own title stays empty.
        assertTrue(chat.requireView().findViewById<Toolbar>(R.id.toolbar).title.isNullOrEmpty())
        chat.send("还在吗")

        assertEquals("请先添加好友", ShadowToast.getTextOfLatestToast())
        assertTrue(chat.shown().isEmpty())
    }

    @Test
    fun aGroupTextReachesEveryMember() {
        val room = runBlocking {
            // Created as A through the HTTP view model; B is then added by a JSON array holding
            // B's user id.
            ChatViewModel().createRoom("群", "").data!!.also { ChatViewModel().addMemberToRoom(it.id, "[\"${b.userId}\"]", 1) }
        }
        // The room is opened through A's local Friend row for it, which roomRow writes first.
        val chat = open(roomRow(room))
        chat.send("大家好")

        waitFor { chat.shown().singleOrNull()?.messageState == 1 }
        // B stores room messages under the room's jid as the chat id.
        waitFor { messages.findMsgById(b.userId, room.jid, chat.shown().single().packetId) != null }

        // a rename on the manager page becomes the one title shown
        FriendDao.getInstance().createOrUpdateFriend(roomRow(room).apply { nickName = "新群" })
        // The row is written before the jid is posted, so whatever the chat reloads on that event
        // already carries the new name.
        LiveDataBus.getInstance().with<String>("friendNameUpDate").postValue(room.jid)
        waitFor { chat.requireView().findViewById<android.widget.TextView>(R.id.tv_page_title).text == "新群" }
    }

    /**
     * Writes A's local row for a room, with the jid as userId, roomFlag 1 and status 2 so that
     * sends are allowed.
     */
    private fun roomRow(room: MucRoom) = Friend().apply {
        ownerId = a.userId; userId = room.jid; roomId = room.id; nickName = "群"; roomFlag = 1; roomRole = 1; status = 2
    }.also { FriendDao.getInstance().createOrUpdateFriend(it) }

    @Test
    fun deleteTakesThePressedMessagesOutOfAnArchivedHistory() {
        friendB()
        listOf("你好 Bob", "第二条", "第三条").forEachIndexed { i, text ->
            bCore.sendChatMessage(MessageHelper.getTextMsgBean(b.userId, "B", a.userId, "A", text).apply {
                // B sends the texts three, two and one second ago, so they are ordered as listed.
                packetId = text; timeSend = System.currentTimeMillis() - 3000 + i * 1000
            }, false)
        }
        // Waiting on the last text means all three have reached A's store.
        waitFor { messages.findMsgById(a.userId, b.userId, "第三条") != null }
        messages.deleteSingleChatMessage(a.userId, b.userId, "第三条") // back from the archive once roaming has run
        val chat = open(friendB())
        // Two rows come from the store and the third from the archive.
        waitFor { chat.shown().size == 3 }

        // deleteMsg takes the row's adapter position and its view. After the first delete, "你好
        // Bob" is at position 0.
        chat.deleteMsg(1, chat.row("第二条"))
        waitFor { chat.shown().map { it.content } == listOf("你好 Bob", "第三条") }
        chat.deleteMsg(0, chat.row("你好 Bob"))
        waitFor { chat.shown().map { it.content } == listOf("第三条") }
        // The archive fetched for the chat with B holds only the third message, so the deletes
        // reached the server and a reopen cannot bring them back.
        waitFor { runBlocking { ChatViewModel().getNetMessage(b.userId, "0") }.data!!.map { it.messageId } == listOf("第三条") }
        val again = open(friendB())
        waitFor { again.shown().map { it.content } == listOf("第三条") }
    }

    @Test
    fun aReplyGoesOutAsType94QuotingTheMessage() {
        // The quoted message is stored first so that it can be picked from its row.
        stored(a.userId, b.userId, "原文", 1000)
        val chat = open(friendB())
        waitFor { chat.shown().size == 1 }
        // replyMsg is given the quoted text, its position and its row; the next send then goes out
        // as type 94.
        chat.replyMsg("原文", 0, chat.row("原文"))
        chat.send("回复内容")

        waitFor { chat.shown().size == 2 && chat.shown()[1].messageState == 1 }
        val reply = chat.shown()[1]
        assertEquals(94, reply.type)
        // The reply bubble shows the quote in tv_replay.
        assertEquals("回复:原文", chat.row(reply.packetId).findViewById<android.widget.TextView>(R.id.tv_replay).text)
        waitFor { messages.findMsgById(b.userId, a.userId, reply.packetId) != null }
        val received = messages.findMsgById(b.userId, a.userId, reply.packetId)
        assertEquals(94, received.type)
        // The received reply's objectId holds the quoted message, which ChatMessage parses back to
        // its content.
        assertEquals("原文", ChatMessage(received.objectId).content)
    }

    @Test
    fun theLongPressMenuCopiesTheTextAndDeleteRemovesTheBubble() {
        stored(a.userId, b.userId, "一", 1000)
        stored(a.userId, b.userId, "二", 2000)
        val chat = open(friendB())
        waitFor { chat.shown().size == 2 }

        // The long press opens a PopupWindow, which is read back through Robolectric's latest
        // popup. Its menu list must be laid out before its first item can be clicked.
        chat.row("二").performLongClick()
        val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.ry_item)
        menu.measure(1080, 1920)
        menu.layout(0, 0, 1080, 1920)
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first menu item put the pressed text on the clipboard.
        assertEquals("二", clipboard.primaryClip!!.getItemAt(0).text)
        chat.deleteMsg(0, chat.row("一"))
        waitFor { chat.shown().map { it.content } == listOf("二") }
        // The query, with Long.MAX_VALUE as the upper bound and up to 10 rows, shows that the
        // deleted row is gone from the store and not just from the screen.
        assertEquals(0, messages.getOneGroupChatMessages(ArrayList(), a.userId, b.userId, Long.MAX_VALUE, 10)
            .count { it.packetId == "一" })
        chat.deleteMsg(0, chat.row("二"))
        // Deleting the last row leaves an empty list.
        waitFor { chat.shown().isEmpty() }
    }

    @Test
    fun aWithdrawnMessageBecomesATipOnBothSides() {
        val chat = open(friendB())
        chat.send("说错了")
        waitFor { chat.shown().singleOrNull()?.messageState == 1 }
        val packetId = chat.shown().single().packetId
        // The withdrawal starts only after B holds the message, so both copies must turn into the
        // tip.
        waitFor { messages.findMsgById(b.userId, a.userId, packetId) != null }

        // On A's screen and in B's copy the message is replaced in place by a type 10 tip, and it
        // is taken out of the archive.
        chat.withdrawMsg(packetId, 0, chat.row(packetId))
        waitFor { chat.shown().single().type == 10 }
        assertTrue(chat.shown().single().content.endsWith("撤回了一条消息"))
        waitFor { messages.findMsgById(b.userId, a.userId, packetId).type == 10 }
        assertEquals("A撤回了一条消息", messages.findMsgById(b.userId, a.userId, packetId).content)
        assertTrue(runBlocking { ChatViewModel().getNetMessage(b.userId, "0") }.data!!.none { it.messageId == packetId })

        // reopened, the archived notice only confirms the tip
        bCore.sendChatMessage(MessageHelper.getTextMsgBean(b.userId, "B", a.userId, "A", "later").apply {
            this.packetId = "later"; timeSend = System.currentTimeMillis()
        }, false)
        // B's new message gives the archive something after the withdrawal, and its local copy is
        // then dropped.
        waitFor { messages.findMsgById(a.userId, b.userId, "later") != null }
        messages.deleteSingleChatMessage(a.userId, b.userId, "later") // back from the archive once roaming has run
        val again = open(friendB())
        waitFor { again.shown().any { it.packetId == "later" } }
        // The tip is worded for A as the sender and stays ahead of "later".
        assertEquals(listOf("你撤回了一条消息", "later"), again.shown().map { it.content })
        messages.deleteMessageTable(a.userId, b.userId) // a new phone
        val fresh = open(friendB())
        waitFor { fresh.shown().size == 2 }
        // With no local rows at all, the archive alone yields the same tip and message.
        assertEquals(listOf("你撤回了一条消息", "later"), fresh.shown().map { it.content })
    }

    @Test
    fun whatBWithdrewShowsAsTheTipWhenANoLongerHoldsItInAChatAndARoom() {
        val room = runBlocking {
            ChatViewModel().createRoom("群", "").data!!.also { ChatViewModel().addMemberToRoom(it.id, "[\"${b.userId}\"]", 1) }
        }
        // Runs the same steps for the one-to-one chat and for the room; only the recipient and the
        // group flag differ.
        for ((chatId, friend) in listOf(b.userId to friendB(), room.jid to roomRow(room))) {
            val isGroup = chatId == room.jid
            val to = if (isGroup) room.jid else a.userId
            // A fresh id in each round keeps the two rounds' packets apart.
            val id = UUID.randomUUID().toString().replace("-", "")
            bCore.sendChatMessage(MessageHelper.getTextMsgBean(b.userId, "B", to, "A", "收回").apply {
                packetId = id; timeSend = System.currentTimeMillis()
            }, isGroup)
            waitFor { messages.findMsgById(a.userId, chatId, id) != null }
            messages.deleteSingleChatMessage(a.userId, chatId, id) // A deleted it before B withdrew it
            // The saved login is switched to B so that the archive delete runs as B. It is
            // switched back before A's screen is used.
            UserSp.getInstance(app).saveLogin(b.accessToken, b.userId)
            runBlocking { ChatViewModel().deleteMsg(id, 2, isGroup) }
            UserSp.getInstance(app).saveLogin(a.accessToken, a.userId)
            // The withdraw notice carries the withdrawn packet id as its content, and its own
            // packet id is "n" followed by that id.
            bCore.sendChatMessage(MessageHelper.getWithDrawMsgBean(b.userId, "B", to, "A").apply {
                content = id; packetId = "n$id"; timeSend = System.currentTimeMillis()
            }, isGroup)
            // A has no copy to replace, so the notice itself is stored and shown as the tip.
            waitFor { messages.findMsgById(a.userId, chatId, "n$id")?.content == "B撤回了一条消息" }

            messages.deleteMessageTable(a.userId, chatId) // a new phone
            val chat = open(friend)
            waitFor { chat.shown().isNotEmpty() }
            // After the table is wiped, the archive gives back only the tip and not the withdrawn
            // text.
            assertEquals(listOf("B撤回了一条消息"), chat.shown().map { it.content })
        }
    }

    @Test
    fun textsReadInTheOpenChatLeaveItReadWhileAnotherChatCounts() {
        val c = register("13800000003")
        val config = runBlocking { CommonViewModel().loadServiceConfig() }.data!!
        // C's connection is made without an IMViewModel of its own, since only A's counts are
        // read.
        val cCore = connectSecondUser(c, config)
        main = startLoggedIn(a, config) // the app's CoreManager is again the latest made
        val chat = open(friendB())
        listOf("一", "二").forEach { text ->
            bCore.sendChatMessage(MessageHelper.getTextMsgBean(b.userId, "B", a.userId, "A", text).apply { packetId = text }, false)
        }
        cCore.sendChatMessage(MessageHelper.getTextMsgBean(c.userId, "C", a.userId, "A", "三").apply { packetId = "三" }, false)
        // The test waits for B's two texts on screen and C's text in A's store before leaving the
        // chat.
        waitFor { chat.shown().size == 2 && messages.findMsgById(a.userId, c.userId, "三") != null }
        chat.findNavController().popBackStack()
        waitFor { !chat.isAdded }

        // Texts that arrived while B's chat was open count as read, while C's single text counts
        // as one unread.
        assertEquals(0, FriendDao.getInstance().getFriend(a.userId, b.userId).unReadNum)
        assertEquals(1, FriendDao.getInstance().getFriend(a.userId, c.userId).unReadNum)
    }

    @Test
    fun anEmptyChatOpenedAfterAnotherShowsNoneOfItsMessages() {
        val c = register("13800000003")
        // B's chat holds one message, so a list carried over into C's chat would show it.
        stored(a.userId, b.userId, "一", 1000)
        val chat = open(friendB())
        waitFor { chat.shown().size == 1 }
        chat.findNavController().popBackStack()
        waitFor { !chat.isAdded }

        // C's Friend row is written with status 2 just as the chat opens.
        val other = open(Friend().apply { ownerId = a.userId; userId = c.userId; nickName = "C"; status = 2 }
            .also { FriendDao.getInstance().createOrUpdateFriend(it) })
        // Waiting until the new fragment is resumed means it has gone through its start-up before
        // its list is counted.
        waitFor { other.isResumed }
        assertEquals(0, other.shown().size)
        other.send("你好")
        // Only the text just sent appears, with nothing from B's chat.
        waitFor { other.shown().map { it.content } == listOf("你好") }
    }

    @Test
    fun aSecondStartOfTheAppKeepsOneConnectionSoTextsReachTheOpenChat() {
        // The first start's view model is kept so that its login state can be watched after the
        // activity closes.
        val first = im()
        closeActivities() // backed out of home, the process still alive
        main = startApp()
        // There are now two view models; the new one must reach 2 and the old one must drop to 0.
        waitFor { im().mLoginState.value == 2 && first.mLoginState.value == 0 } // the first start's connection closed
        val chat = open(friendB())
        listOf("一", "二").forEach { text ->
            bCore.sendChatMessage(MessageHelper.getTextMsgBean(b.userId, "B", a.userId, "A", text).apply { packetId = text }, false)
        }
        waitFor { chat.shown().size == 2 }
        chat.findNavController().popBackStack()
        waitFor { !chat.isAdded }
        // Both texts were read in the open chat, so none count as unread.
        assertEquals(0, FriendDao.getInstance().getFriend(a.userId, b.userId).unReadNum)
    }

    @Test
    fun whatBWithdrawsTurnsIntoATipInAsOpenChatAfterARoomChatWasLeftFromItsSettings() {
        // A room chat is opened, its settings are entered through iv_right and left again, and
        // then the room chat itself is left before B's chat opens.
        val room = open(roomRow(runBlocking { ChatViewModel().createRoom("群", "").data!! }))
        room.requireView().findViewById<View>(R.id.iv_right).performClick()
        val host = room.parentFragmentManager
        // Waits until GroupSettingFragment is on top and resumed before popping back.
        waitFor { (host.primaryNavigationFragment as? GroupSettingFragment)?.isResumed == true }
        room.findNavController().popBackStack()
        // Back on the same room chat instance, resumed, before it is left as well.
        waitFor { host.primaryNavigationFragment === room && room.isResumed }
        room.findNavController().popBackStack()
        waitFor { !room.isAdded }
        val chat = open(friendB())
        val text = MessageHelper.getTextMsgBean(b.userId, "B", a.userId, "A", "收回").apply {
            packetId = "b1"; timeSend = System.currentTimeMillis()
        }
        bCore.sendChatMessage(text, false)
        waitFor { chat.shown().singleOrNull()?.content == "收回" }
        // The withdraw names "b1" as its content. A holds that message, so it is replaced by the
        // tip.
        bCore.sendChatMessage(MessageHelper.getWithDrawMsgBean(b.userId, "B", a.userId, "A").apply {
            content = "b1"; packetId = "b2"; timeSend = System.currentTimeMillis()
        }, false)

        // A single row of type 10 means the text was replaced rather than joined by a second row.
        waitFor { chat.shown().single().type == 10 }
        assertEquals("B撤回了一条消息", chat.shown().single().content)
    }

    @Test
    fun aRecordingIsUploadedAndSentAsVoiceThatPlaysOnTap() {
        val chat = open(friendB())
        // A 2048-byte file is written so that the upload can be compared byte for byte later.
        val recording = File(app.cacheDir, "v.m4a").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val input = chat.requireView().findViewById<InputView>(R.id.bottom_input)
        // The InputView's private voiceOverListener is read by reflection and called as when a
        // recording ends, with the file name, the path and a length of 2.
        val listener = InputView::class.java.getDeclaredField("voiceOverListener")
            .apply { isAccessible = true }.get(input) as VoiceOverListener
        listener.onOver(recording.name, recording.absolutePath, 2)

        waitFor { chat.shown().singleOrNull()?.messageState == 1 }
        val sent = chat.shown().single()
        waitFor { messages.findMsgById(b.userId, a.userId, sent.packetId) != null }
        val received = messages.findMsgById(b.userId, a.userId, sent.packetId)
        // B receives type 3 with the length of 2 that was passed in.
        assertEquals(3, received.type)
        assertEquals(2, received.timeLen)
        // The content is the uploaded file's URL, and the bytes fetched from it match the
        // recording.
        assertArrayEquals(recording.readBytes(), URL(received.content).readBytes())
        // Robolectric's ShadowMediaPlayer only plays sources that have MediaInfo; this one lasts
        // 2000 ms with no prepare delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.absolutePath), ShadowMediaPlayer.MediaInfo(2000, 0))
        val row = chat.row(sent.packetId)
        row.performClick()
        // The voice view animating shows that the tap started playback.
        waitFor { row.findViewById<VoiceAnimView>(R.id.voice_view).isAnimating }
    }
}
