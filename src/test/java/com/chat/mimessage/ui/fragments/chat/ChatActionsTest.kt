/*
 * Exercises the chat screen's further actions against StubServer: forwarding (single, merged, one
 * by one, to recent chats or picked contacts), collecting, multi-select deletion, contact cards,
 * room invitations, join verification and notices. Setup registers A, B and C, connects B as a
 * second in-process user held in bCore, and starts MainActivity logged in as A. Each test then
 * seeds A's store, opens a chat through the NavHostFragment and drives the fragment's methods or
 * views directly. Results are checked on A's ChatAdapter items, on B's copies in the shared
 * ChatMessageDao, and on server lists read through view models or the asB HTTP helper.
 */
package com.chat.mimessage.ui.fragments.chat

import com.chat.mimessage.connectSecondUser
import com.chat.mimessage.startLoggedIn
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import cn.weldalia.inputview.InputView
import cn.weldalia.inputview.iml.AdapterItemClickListener
import com.chat.mimessage.MainActivity
import com.chat.mimessage.R
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.closeActivities
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.viewmodel.ChatViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import java.net.URLEncoder
import com.chat.mimessage.register
import com.chat.mimessage.startActivity
import com.chat.mimessage.ui.fragments.contact.ContactAdapter
import com.chat.mimessage.ui.fragments.mine.CollectFragment
import com.chat.mimessage.ui.fragments.search.InstantMessageActivity
import com.chat.mimessage.ui.fragments.search.SelectNewContactActivity
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.waitFor
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** The chat's further actions: A's chat screen with B (a second connection) and C, through the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatActionsTest {
    private val server = StubServer(StubServer.HTTP_PORT)
    private val app get() = RuntimeEnvironment.getApplication()
    private val messages = ChatMessageDao.getInstance()
    private lateinit var a: EncryptedData
    private lateinit var b: EncryptedData
    private lateinit var c: EncryptedData
    private lateinit var main: MainActivity
    /**
     * B's own CoreManager from connectSecondUser, used to send as B into a room.
     */
    private lateinit var bCore: CoreManager

    @Before
    fun start() {
        server.start()
        a = register("13800000001")
        b = register("13800000002")
        c = register("13800000003")
        // Runs after server.start(). The same config serves B's connection and A's app, and B
        // connects first.
        val config = runBlocking { CommonViewModel().loadServiceConfig() }.data!!
        bCore = connectSecondUser(b, config)
        main = startLoggedIn(a, config)
    }

    @After
    fun stop() {
        // the multi-select state lives on in LiveDataBus: its last post must land before the next test
        waitFor { LiveDataBus.getInstance().with<Boolean>("moreSelectObserver").value != true }
        server.stop()
        closeActivities()
    }

    /**
     * Activity-scoped, so every call returns the same instance for this test's MainActivity.
     */
    private fun im() = ViewModelProvider(main)[IMViewModel::class.java]
    private fun host() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * The fragment on top of the nav graph; callers wait on its type after each navigation.
     */
    private fun shownPage() = host().childFragmentManager.primaryNavigationFragment

    /**
     * Creates or updates A's friend row for the given user with status 2 and returns it, so a chat
     * can be opened with it.
     */
    private fun friend(user: EncryptedData, name: String) = Friend().apply {
        ownerId = a.userId; userId = user.userId; nickName = name; status = 2
    }.also { FriendDao.getInstance().createOrUpdateFriend(it) }

    private fun open(friend: Friend): JolnChatFragment {
        // Clears the previously open chat and sets mCurrentChatId before navigating, in the order
        // the messages tab uses.
        im().leaveChatPage()
        im().mCurrentChatId = friend.userId!!
        host().navController.navigate(R.id.action_to_chat, bundleOf("friend" to friend))
        waitFor { shownPage() is JolnChatFragment }
        return shownPage() as JolnChatFragment
    }

    /**
     * The adapter's items are the shown rows in display order; the row positions passed below
     * index into this list.
     */
    private fun JolnChatFragment.shown(): List<ChatMessage> =
        (requireView().findViewById<RecyclerView>(R.id.ry_chat).adapter as ChatAdapter).items

    private fun RecyclerView.row(position: Int): View {
        // The list is measured and laid out at 1080x1920 so a holder exists for the position. The
        // !! fails the test if the row is still not bound.
        measure(1080, 1920)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun JolnChatFragment.row(position: Int) = requireView().findViewById<RecyclerView>(R.id.ry_chat).row(position)

    /** A message of B's to A in A's store. */
    private fun stored(text: String, time: Long, burn: Boolean = false) =
        MessageHelper.getTextMsgBean(b.userId, "B", a.userId, "A", text).apply {
            // packetId equals the text so rows can be found by it. burn sets the read-delete flag
            // to 1, and forward and collect are expected to refuse such messages with a toast.
            packetId = text; timeSend = time; isMySend = false; messageState = 1; setIsReadDel(if (burn) 1 else 0)
        }.also { messages.saveNewSingleChatMessage(a.userId, b.userId, it) }

    /**
     * Reads B's conversation with A, the newest 20 from Long.MAX_VALUE down, and takes the first
     * message of the type. The result is null until that message arrives, which the waits rely on.
     */
    private fun receivedByB(type: Int): ChatMessage? =
        messages.getOneGroupChatMessages(ArrayList(), b.userId, a.userId, Long.MAX_VALUE, 20).firstOrNull { it.type == type }

    @Test
    fun aForwardedMessageReachesTheChatPickedAmongTheRecentOnesAndABurnMessageIsRefused() {
        // The burn message (time 1000) becomes row 0 and the forwardable one (time 2000) row 1,
        // matching the positions passed to forwardMsg.
        stored("阅后即焚", 1000, burn = true)
        stored("转发我", 2000)
        friend(c, "C")
        val chat = open(friend(b, "B"))
        waitFor { chat.shown().size == 2 }

        // B's last-message time is set before C's so the recent list has a defined order; the
        // sleep below keeps the two timestamps apart.
        FriendDao.getInstance().updateLastChatMessage(a.userId, b.userId, "转发我")
        chat.forwardMsg(0, chat.row(0))
        assertEquals("阅后即焚消息不能转发", ShadowToast.getTextOfLatestToast())
        // A refused forward starts no activity, so nothing is recorded as started.
        assertNull(shadowOf(main).nextStartedActivity)
        Thread.sleep(2)
        FriendDao.getInstance().updateLastChatMessage(a.userId, c.userId, "你好") // C's chat is the newer
        chat.forwardMsg(1, chat.row(1))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(InstantMessageActivity::class.java.name, intent.component!!.className)
        // Robolectric records started activities instead of launching them, so the captured intent
        // is replayed to bring the picker up.
        val picker = startActivity(InstantMessageActivity::class.java, Intent(intent))
        val recent = picker.findViewById<ListView>(R.id.lv_recently_message)
        val search = picker.findViewById<EditText>(R.id.shSearch)
        fun listed() = (0 until recent.adapter.count).map { (recent.adapter.getItem(it) as Friend).userId }
        // The first recent row must render its avatar drawable.
        assertNotNull(recent.adapter.getView(0, null, recent).findViewById<ImageView>(R.id.hv_friend).drawable)
        // Typing filters the recent list. Lowercase "b" still matches the nickname "B" and not
        // "C", and clearing the text brings both chats back.
        search.setText("b")
        assertEquals(listOf(b.userId), listed())
        search.setText("")
        assertEquals(setOf(b.userId, c.userId), listed().toSet())
        search.setText("B")
        // With the filter at "B", position 0 is B's chat, so the tap forwards to B.
        recent.performItemClick(null, 0, 0)

        waitFor { messages.getOneGroupChatMessages(ArrayList(), b.userId, a.userId, Long.MAX_VALUE, 5).any { it.content == "转发我" } }
        // A's outgoing copy of the forward in the B conversation. It is a new message from A to B,
        // with a fresh packetId and a send time after the original's 2000.
        val copy = messages.getOneGroupChatMessages(ArrayList(), a.userId, b.userId, Long.MAX_VALUE, 5).first { it.isMySend }
        assertEquals(a.userId, copy.fromUserId)
        assertEquals(b.userId, copy.toUserId)
        assert(copy.packetId != "转发我" && copy.timeSend > 2000)
    }

    @Test
    fun aForwardToContactsPickedOnTheContactsPageReachesEachOfThem() {
        stored("转发我", 2000)
        val chat = open(friend(b, "B"))
        waitFor { chat.shown().size == 1 }
        chat.forwardMsg(0, chat.row(0))
        val picker = startActivity(InstantMessageActivity::class.java, Intent(shadowOf(main).nextStartedActivity))
        // Goes to contact selection from the picker instead of picking a recent chat.
        picker.findViewById<View>(R.id.tv_create_newmessage).performClick()
        val intent = shadowOf(picker).nextStartedActivity
        val contacts = startActivity(SelectNewContactActivity::class.java, Intent(intent))
        // Confirming with nothing selected shows the toast and keeps the page open.
        contacts.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("请至少选择一位成员", ShadowToast.getTextOfLatestToast())
        val list = contacts.findViewById<RecyclerView>(R.id.ry_data)
        // Only B is a friend of A in this test, so the list holds exactly one row.
        waitFor { list.adapter?.itemCount == 1 }
        list.row(0).performClick()
        Thread.sleep(600) // the confirm ignores a second tap within 600 ms
        contacts.findViewById<View>(R.id.tv_right).performClick()

        // The contacts page finishes once the forward goes out, and B then has the text.
        waitFor { contacts.isFinishing }
        waitFor { messages.getOneGroupChatMessages(ArrayList(), b.userId, a.userId, Long.MAX_VALUE, 5).any { it.content == "转发我" } }
    }

    @Test
    fun collectedMessagesAreKeptByTheServerListedOnTheCollectionsPageAndDeletedThere() {
        stored("阅后即焚", 1000, burn = true)
        stored("收藏我", 2000)
        val chat = open(friend(b, "B"))
        waitFor { chat.shown().size == 2 }

        // collectMsg takes the text, the position and the row view. The burn message at row 0 is
        // refused with a toast.
        chat.collectMsg("阅后即焚", 0, chat.row(0))
        assertEquals("阅后即焚消息不能收藏", ShadowToast.getTextOfLatestToast())
        chat.collectMsg("收藏我", 1, chat.row(1))
        // Collecting goes through the server, so the success toast is waited for instead of
        // asserted at once.
        waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        host().navController.navigate(R.id.action_to_collect)
        waitFor { shownPage() is CollectFragment }
        val list = shownPage()!!.requireView().findViewById<RecyclerView>(R.id.ry_data)
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals("收藏我", list.row(0).findViewById<TextView>(R.id.tv_content).text.toString())

        list.row(0).findViewById<View>(R.id.iv_more).performClick()
        // The row's more button opens a popup window. Its delete entry removes the collection from
        // the list and from the server, as the next two lines check.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.rl_delete).performClick()
        waitFor { list.adapter?.itemCount == 0 }
        assertEquals(0, runBlocking { CommonViewModel().getCollectList() }.data!!.size)
    }

    @Test
    fun collectedMessagesKeepTheirKindAndThePageNamesIt() {
        // Five messages of kinds 2, 6, 9, 3 and 94, each labelled with one character. The
        // collection list is expected to map them to the type strings "1" to "5" in that order.
        listOf(2 to "图", 6 to "影", 9 to "档", 3 to "声", 94 to "答").forEachIndexed { i, (kind, text) ->
            messages.saveNewSingleChatMessage(a.userId, b.userId, MessageHelper.getTextMsgBean(b.userId, "B", a.userId, "A", text).apply {
                packetId = text; type = kind; timeSend = 1000L + i; isMySend = false; messageState = 1
            })
        }
        val chat = open(friend(b, "B"))
        waitFor { chat.shown().size == 5 }
        // Enters multi-select on row 0, then marks every item selected directly before tapping the
        // collect button of the more bar.
        chat.multipleChoose(0, chat.row(0))
        chat.shown().forEach { it.isMoreSelected = true }
        chat.requireView().findViewById<View>(R.id.more).findViewById<View>(R.id.more_select_collection_iv).performClick()

        waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        val kept = runBlocking { CommonViewModel().getCollectList() }.data!!.associate { it.msg to it.type }
        assertEquals(mapOf("图" to "1", "影" to "2", "档" to "3", "声" to "4", "答" to "5"), kept)
    }

    @Test
    fun multiSelectForwardsMergedOrOneByOneCollectsAndDeletes() {
        stored("一", 1000)
        stored("二", 2000)
        stored("三", 3000)
        // This local b shadows the field: it is A's friend row for B, which mergeForward and
        // oneByOneForward take as their targets.
        val b = friend(b, "B")
        val chat = open(b)
        waitFor { chat.shown().size == 3 }
        chat.multipleChoose(0, chat.row(0))
        val more = chat.requireView().findViewById<View>(R.id.more)
        more.findViewById<View>(R.id.more_select_forward_iv).performClick()
        // Forwarding in multi-select with nothing marked shows this toast and sends nothing.
        assertEquals("请选择消息记录", ShadowToast.getTextOfLatestToast())

        // Marks 一 and 二 only; 三 is kept for the one-by-one forward later.
        chat.shown().filter { it.content != "三" }.forEach { it.isMoreSelected = true }
        chat.mergeForward(listOf(b))
        waitFor { receivedByB(85) != null }
        val merged = receivedByB(85)!!
        // The merged message's objectId carries the title built from the friend's nickname.
        // ChatHistoryFragment.mergedMessages unpacks the content back into the two forwarded
        // messages in order.
        assertEquals("B 的聊天记录", merged.objectId)
        assertEquals(listOf("一", "二"), ChatHistoryFragment.mergedMessages(merged.content).map { it.content })
        // A's own copy of the merged message is found by type 85 among the shown rows. The wait
        // for multi-select to end comes before the tap on it.
        val mine = chat.shown().indexOfFirst { it.type == 85 }
        waitFor { !(chat.requireView().findViewById<RecyclerView>(R.id.ry_chat).adapter as ChatAdapter).isMoreSelect }
        chat.row(mine).performClick()
        waitFor { shownPage() is ChatHistoryFragment }
        val history = shownPage()!!.requireView()
        assertEquals("B 的聊天记录", history.findViewById<TextView>(R.id.tv_page_title).text)
        waitFor { history.findViewById<RecyclerView>(R.id.ry_history).adapter?.itemCount == 2 }
        // Returns to the chat page so the same fragment and more bar serve the next steps.
        host().navController.popBackStack()
        waitFor { shownPage() is JolnChatFragment }

        chat.multipleChoose(0, chat.row(0))
        chat.shown().filter { it.content == "三" }.forEach { it.isMoreSelected = true }
        chat.oneByOneForward(listOf(b))
        // One-by-one forwarding sends 三 to B as a plain type 1 text, and the adapter leaves
        // multi-select afterwards.
        waitFor { receivedByB(1)?.content == "三" && !(chat.requireView().findViewById<RecyclerView>(R.id.ry_chat).adapter as ChatAdapter).isMoreSelect }
        chat.multipleChoose(0, chat.row(0))
        chat.shown().filter { it.content == "一" || it.content == "二" }.forEach { it.isMoreSelected = true }
        more.findViewById<View>(R.id.more_select_collection_iv).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertEquals(2, runBlocking { CommonViewModel().getCollectList() }.data!!.size)
        // Each action ends multi-select, so it is entered again and the rows re-marked before the
        // delete.
        chat.multipleChoose(0, chat.row(0))
        chat.shown().filter { it.content == "一" || it.content == "二" }.forEach { it.isMoreSelected = true }
        more.findViewById<View>(R.id.more_select_delete_iv).performClick()
        // Lets main-looper tasks scheduled up to one second ahead run before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { chat.shown().none { it.content == "一" || it.content == "二" } }
        // Only 三 remains among B's incoming texts; A's own forwarded and merged copies are left
        // out by the type and isMySend filters.
        assertEquals(listOf("三"), chat.shown().filter { it.type == 1 && !it.isMySend }.map { it.content })
    }

    @Test
    fun aCardOfAFriendReachesBAndItsTapOpensThatFriendsInfo() {
        friend(c, "C")
        val chat = open(friend(b, "B"))
        val input = chat.requireView().findViewById<InputView>(R.id.bottom_input)
        // functionClickListener is private to InputView, so reflection fetches it to simulate a
        // tap on the panel entry at index 3.
        val panel = InputView::class.java.getDeclaredField("functionClickListener")
            .apply { isAccessible = true }.get(input) as AdapterItemClickListener
        panel.onItemClick(input, 3)
        val popup = shadowOf(app).latestPopupWindow.contentView
        val contacts = popup.findViewById<RecyclerView>(R.id.ry_contact)
        // The popup lists A's two friends, B and C. C's row is found by userId so the test does
        // not depend on their order.
        waitFor { contacts.adapter?.itemCount == 2 }
        val items = (contacts.adapter as ContactAdapter).items
        contacts.row(items.indexOfFirst { it.data?.userId == c.userId }).performClick()
        popup.findViewById<View>(R.id.tv_confirm).performClick()

        waitFor { receivedByB(8) != null }
        // B's card message carries C's id in objectId and C's nickname as content.
        assertEquals(c.userId, receivedByB(8)!!.objectId)
        assertEquals("C", receivedByB(8)!!.content)
        waitFor { chat.shown().singleOrNull()?.type == 8 }
        chat.row(0).performClick()
        // Tapping the card navigates to userInfoFragment with C's id as the user_id argument.
        waitFor { host().navController.currentDestination?.id == R.id.userInfoFragment }
        assertEquals(c.userId, host().navController.currentBackStackEntry!!.arguments!!.getString("user_id"))
    }

    /** A call to the server stand-in as B's app makes it, with B's access token. */
    private fun asB(path: String, vararg params: Pair<String, String>): JsonObject {
        // Every value is URL-encoded, so JSON arrays such as ["id"] pass intact in the query
        // string.
        val query = params.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
        val connection = URL("http://127.0.0.1:${StubServer.HTTP_PORT}$path?$query").openConnection()
        // Sends B's token as the access_token header, so the call is made as B.
        connection.setRequestProperty("access_token", b.accessToken)
        return JsonParser.parseString(connection.getInputStream().reader().readText()).asJsonObject
    }

    /**
     * Created through ChatViewModel, so as A. B is added as a member straight away, and join
     * verification is switched on only when asked.
     */
    private fun roomOfA(verify: Boolean = false) = runBlocking {
        ChatViewModel().createRoom("群", "").data!!.also {
            ChatViewModel().addMemberToRoom(it.id, "[\"${b.userId}\"]", 1)
            if (verify) ChatViewModel().updateRoomSetting(it.id, "isNeedVerify", 1)
        }
    }

    private fun openRoom(room: MucRoom) = open(Friend().apply {
        // A room opens like a chat whose friend row uses the room's jid as userId and its id as
        // roomId, with roomFlag and roomRole set to 1.
        ownerId = a.userId; userId = room.jid; roomId = room.id; nickName = room.name; roomFlag = 1; roomRole = 1; status = 2
    })

    @Test
    fun anInvitationCardOpensTheRoomsPageAndJoiningMakesAAMemberWhoGetsItsMessages() {
        // B creates the room over HTTP, so A is not a member until the invitation is accepted.
        val room = asB("/room/add", "roomName" to "B群").getAsJsonObject("data")
        val id = room.get("id").asString
        val jid = room.get("jid").asString
        val chat = open(friend(b, "B"))
        asB("/room/inviteJoinRoom", "roomId" to id, "text" to "[\"${a.userId}\"]")

        // The invitation reaches A's chat with B as a single message of type 45, and tapping it
        // opens InviteJoinRoomFragment.
        waitFor { chat.shown().singleOrNull()?.type == 45 }
        chat.row(0).performClick()
        waitFor { shownPage() is InviteJoinRoomFragment }
        val page = shownPage()!!.requireView()
        assertEquals("B群", page.findViewById<TextView>(R.id.invite_name).text)
        // Only B is in the room so far, so the count shows one.
        assertEquals("1人", page.findViewById<TextView>(R.id.invite_number).text)
        page.findViewById<View>(R.id.sure_tv).performClick()
        // Joining adds the room to A's rooms, matched on both jid and id.
        waitFor { FriendDao.getInstance().getAllRooms(a.userId).any { it.userId == jid && it.roomId == id } }

        val text = MessageHelper.getTextMsgBean(b.userId, "B", jid, "B群", "欢迎").apply {
            packetId = "welcome"; timeSend = System.currentTimeMillis()
        }
        // B's own CoreManager sends the text to the room's jid. A, now a member, gets a copy
        // stored under that jid.
        bCore.sendChatMessage(text, true)
        waitFor { messages.findMsgById(a.userId, jid, "welcome") != null }
    }

    @Test
    fun theOwnerConfirmsWhomAMemberInvitedIntoARoomWithJoinVerification() {
        val room = roomOfA(verify = true)
        val chat = openRoom(room)
        val reply = asB("/room/member/update", "roomId" to room.id, "text" to "[\"${c.userId}\"]")
        // With verification on, the server adds nobody directly and returns an empty userIds list.
        assertEquals(0, reply.getAsJsonObject("data").getAsJsonArray("userIds").size())

        // The request to confirm reaches A's room chat as a single message of type 10.
        waitFor { chat.shown().singleOrNull()?.type == 10 }
        chat.row(0).performClick()
        waitFor { shownPage() is ConfirmInviteFragment }
        val page = shownPage()!!.requireView()
        waitFor { page.findViewById<RecyclerView>(R.id.rc_confirm).adapter?.itemCount == 1 }
        page.findViewById<View>(R.id.btn_confirm).performClick()
        // C becomes a member only after the owner confirms on ConfirmInviteFragment.
        waitFor { runBlocking { ChatViewModel().getRoomInfo(room.id) }.data!!.members.any { it.userId == c.userId } }
    }

    @Test
    fun aPublishedNoticeReachesTheRoomAndItsTapListsTheRoomsNotices() {
        val room = roomOfA()
        val chat = openRoom(room)
        // Setting the notice room setting is what produces the type 905 message, which both A's
        // open chat and B's store must receive.
        runBlocking { ChatViewModel().updateRoomSetting(room.id, "notice", "明天开会") }

        waitFor { chat.shown().singleOrNull()?.type == 905 }
        waitFor { messages.getOneGroupChatMessages(ArrayList(), b.userId, room.jid, Long.MAX_VALUE, 5).any { it.type == 905 } }
        chat.row(0).performClick()
        waitFor { shownPage() is NoticeFragment }
        val notices = shownPage()!!.requireView().findViewById<RecyclerView>(R.id.ry_data)
        waitFor { notices.adapter?.itemCount == 1 }
        assertEquals("明天开会", notices.row(0).findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
