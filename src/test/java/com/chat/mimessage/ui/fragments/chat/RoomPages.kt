/*
 * Serves as the base class for the room page tests. Each test gets a running StubServer and three
 * fresh accounts, A, B and C, registered before it and torn down after it. room() creates A's room
 * and adds members through ChatViewModel calls made with asUser(), which leaves that user's login
 * saved. open() or a subclass then starts MainActivity and drives navigation through nav, waiting
 * with at() until the target page is resumed. The view helpers search the current page or the
 * latest dialog depth-first by text or id, while get(), members() and received() read what the
 * server or the local store holds.
 */
package com.chat.mimessage.ui.fragments.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chat.mimessage.MainActivity
import com.chat.mimessage.R
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.closeActivities
import com.chat.mimessage.connectSecondUser
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.event.ChannelTools
import com.chat.mimessage.helper.MessageHelper
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.im.entity.MucRoom
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.startActivity
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.waitFor
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Owner A, members B and C of a room made as "create group" makes it, against the server stand-in;
 * the app runs logged in as one of them and opens the group pages through its nav controller.
 */
abstract class RoomPages {
    /**
     * One server per test instance, started in users() and stopped in stop().
     */
    protected val server = StubServer(StubServer.HTTP_PORT)
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by open() or by subclasses; nav, page, text() and connected() all read it, so it must be
     * set before they are used.
     */
    protected lateinit var main: MainActivity
    protected lateinit var a: EncryptedData
    protected lateinit var b: EncryptedData
    protected lateinit var c: EncryptedData
    /**
     * Replaced by each room() call.
     */
    protected lateinit var room: MucRoom

    @Before
    fun users() {
        // another run on this machine may still hold the stand-in's ports
        for (i in 1..120) try {
            server.start()
            break
        } catch (e: java.net.BindException) {
            server.stop()
            Thread.sleep(1000)
        }
        // Registered in this order, so A, B and C hold the phones ending 1, 2 and 3, which some
        // tests type in again.
        a = register("13800000001"); b = register("13800000002"); c = register("13800000003")
    }

    @After
    fun stop() {
        server.stop()
        closeActivities()
        // Clears the properties that tests may set, so no setting carries into the next test.
        System.clearProperty("stub.maxUserSize")
        System.clearProperty("stub.frozenRooms")
    }

    protected fun register(phone: String): EncryptedData = runBlocking {
        val viewModel = CommonViewModel()
        // Asks for a code and registers with it at once; every account gets the password secret1,
        // and !! fails the test when the server sends no data.
        val code = viewModel.sendCode(phone, "zh", "86", 1, "").data!!.code!!
        viewModel.register(phone, "86", "secret1", code, "").data!!
    }

    /**
     * Saves the user's login, then runs the call on a fresh ChatViewModel, blocking until it
     * returns; the login stays saved afterwards, so callers acting as A in the middle of a
     * member's run must log the member in again.
     */
    protected fun <T> asUser(user: EncryptedData, call: suspend ChatViewModel.() -> T): T {
        UserSp.getInstance(app).saveLogin(user.accessToken, user.userId)
        return runBlocking { ChatViewModel().call() }
    }

    /** A's room "家人" with the given members; `others` keep an XMPP connection of their own. */
    protected fun room(vararg members: EncryptedData, others: List<EncryptedData> = emptyList()) {
        // Called as A, so after room() the saved login is A's.
        room = asUser(a) { createRoom("家人", "") }.data!!
        // Member ids go as a JSON array; with no members this sends an empty array.
        asUser(a) { addMemberToRoom(room.id, Gson().toJson(members.map { it.userId }), 1) }
        val config = runBlocking { CommonViewModel().loadServiceConfig() }.data!!
        others.forEach { connectSecondUser(it, config) }
        // Saves the loaded service config, so the app started afterwards reads it.
        CoreManager(app, null).saveConfigBean(config)
    }

    /** The app logged in as the user, with the room in its conversations, on the given page. */
    protected fun open(user: EncryptedData, destination: Int, args: android.os.Bundle) {
        UserSp.getInstance(app).saveLogin(user.accessToken, user.userId)
        // Stores the room as the server shows it to this user among the user's rows, before the
        // activity starts.
        FriendDao.getInstance().saveRooms(user.userId, listOf(roomAs(user)))
        main = startActivity(MainActivity::class.java)
        nav.navigate(destination, args)
        at(destination)
    }

    /**
     * Fetched with the user's token, which also switches the saved login to that user.
     */
    protected fun roomAs(user: EncryptedData) = asUser(user) { getRoomInfo(room.id) }.data!!

    protected val nav get() = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    /**
     * The fragment now primary in the nav host; !! throws when no page is shown yet.
     */
    protected val page: Fragment
        get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Waits until the destination's page shows. */
    protected fun at(destination: Int) = waitFor {
        // The class-name check makes sure the resumed primary fragment is the new destination's
        // page and not the one it replaced.
        nav.currentDestination?.id == destination && page.isResumed &&
            (nav.currentDestination as FragmentNavigator.Destination).className == page.javaClass.name
    }

    /**
     * Null when the activity has no such view.
     */
    protected fun text(id: Int) = main.findViewById<TextView>(id)?.text?.toString()
    protected fun click(id: Int) = page.requireView().findViewById<View>(id).performClick()
    protected fun grid() = page.requireView().findViewById<RecyclerView>(R.id.ry_members)

    /**
     * Depth-first over the view tree; only a TextView whose whole text equals the label matches.
     */
    protected fun hasText(root: View, label: String): Boolean = root is TextView && root.text.toString() == label ||
        root is ViewGroup && (0 until root.childCount).any { hasText(root.getChildAt(it), label) }

    /** Taps the view (of a dialog) whose text is the given one. */
    protected fun tapText(root: View, label: String): Boolean {
        // Returns the click's result, so a matching view with no click listener counts as not
        // tapped, and the search goes on to later siblings.
        if (root is TextView && root.text.toString() == label) return root.performClick()
        if (root is ViewGroup) for (i in 0 until root.childCount) if (tapText(root.getChildAt(i), label)) return true
        return false
    }

    /**
     * Throws if there is no latest dialog or it has no window.
     */
    protected fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    /** A member's row in a list page, found by nickname, tapped. */
    protected fun tapRow(list: RecyclerView, nickName: String) {
        // Retries until a row showing the nickname exists and its click is handled.
        waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { hasText(it, nickName) }?.performClick() == true }
    }

    protected fun pressSwitch(parent: View) = parent.findViewById<SwitchCompat>(R.id.sb_check).apply {
        // Clicks while the switch reports pressed, as a finger tap would, then clears the flag.
        isPressed = true
        performClick()
        isPressed = false
    }

    protected fun get(path: String) = (URL("http://127.0.0.1:8092$path").openConnection() as HttpURLConnection).run {
        // Always sends A's token, so reads are as the owner; an error status throws when the body
        // is read.
        setRequestProperty("access_token", a.accessToken)
        inputStream.reader().readText()
    }

    protected fun members() = asUser(a) { getRoomInfo(room.id) }.data!!.members.map { it.userId }

    /** A's group message as the chat page posts it; whether the user received it. */
    protected fun aSays(text: String) {
        val message = MessageHelper.getTextMsgBean(a.userId, "A", room.jid, "家人", text).apply {
            packetId = text; timeSend = System.currentTimeMillis()
        }
        // packetId equals the text, so received(user, text) finds the message by its text.
        ChannelTools.postChannel(8195, message)
    }

    /**
     * Looks the packet id up in the user's local store for the room.
     */
    protected fun received(user: EncryptedData, packetId: String) =
        ChatMessageDao.getInstance().findMsgById(user.userId, room.jid, packetId) != null

    protected fun connected() {
        val state = ViewModelProvider(main)[IMViewModel::class.java].mLoginState
        // Waits for the login state on the activity's IMViewModel to read 2.
        waitFor { state.value == 2 }
    }

    protected fun typeInDialog(text: String) {
        // The first EditText in depth-first order, or null.
        fun find(v: View): android.widget.EditText? = v as? android.widget.EditText
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The !! fails if the dialog has no text field; the text is then confirmed with the 确定
        // button.
        find(dialog())!!.setText(text)
        assertTrue(tapText(dialog(), "确定"))
    }
}
