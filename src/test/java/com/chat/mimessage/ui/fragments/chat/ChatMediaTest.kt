/*
 * Covers sending and opening media in A's chat with B: pictures and videos through
 * PictureSelector, files through SelectFileDialog or the system document picker, previews,
 * downloads on the file detail page and upload-progress updates. Setup starts StubServer,
 * registers and connects both users and grants the needed permissions. It then resets
 * PictureSelector's double-tap guard, starts MainActivity as A and adds B as A's friend. Picker
 * results are fed straight into the selector's result listener or the activity's result, so no
 * real gallery runs. Outcomes are checked on A's rows, B's stored copies and the server's download
 * URLs.
 */
package com.chat.mimessage.ui.fragments.chat

import com.chat.mimessage.connectSecondUser
import com.chat.mimessage.startLoggedIn
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import cn.weldalia.inputview.InputView
import com.chat.mimessage.MainActivity
import com.chat.mimessage.R
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.closeActivities
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.helper.PictureHelper
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.livedatabus.event.ChatMsgRateUpdate
import com.chat.mimessage.register
import com.chat.mimessage.startActivity
import com.chat.mimessage.ui.fragments.PreviewFragment
import com.chat.mimessage.utils.FileUtils
import com.chat.mimessage.utils.XfileUtils
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.waitFor
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import java.io.File
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Pictures, videos and files sent from A's chat with B through the upload of the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatMediaTest {
    private val server = StubServer(StubServer.HTTP_PORT)
    private val app get() = RuntimeEnvironment.getApplication()
    private val messages = ChatMessageDao.getInstance()
    private lateinit var a: EncryptedData
    private lateinit var b: EncryptedData
    private lateinit var main: MainActivity
    private lateinit var chat: JolnChatFragment

    @Before
    fun start() {
        server.start()
        a = register("13800000001")
        b = register("13800000002")
        val config = runBlocking { CommonViewModel().loadServiceConfig() }.data!!
        connectSecondUser(b, config)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        // PictureSelector takes an open within 600 ms of the last one (by Robolectric's clock, which restarts
        // with each test) for a double tap and ignores it
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -600_000)
        // A's app starts only after B is connected and the permissions are granted.
        main = startLoggedIn(a, config)
        // A's friend row for B is created here so openChat can read it back with getFriend(a, b).
        FriendDao.getInstance().createOrUpdateFriend(Friend().apply {
            ownerId = a.userId; userId = b.userId; nickName = "B"; status = 2
        })
    }

    @After
    fun stop() {
        server.stop()
        closeActivities()
    }

    /** Opens A's chat with B as the messages tab does. */
    private fun openChat() {
        val im = ViewModelProvider(main)[IMViewModel::class.java]
        im.leaveChatPage()
        im.mCurrentChatId = b.userId
        host().navController.navigate(R.id.action_to_chat, bundleOf("friend" to FriendDao.getInstance().getFriend(a.userId, b.userId)))
        // shown() blocks until JolnChatFragment is the primary navigation fragment.
        chat = shown()
    }

    private fun host() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private inline fun <reified T : Fragment> shown(): T {
        // The reified T lets one helper wait for any page type, such as PreviewFragment or
        // FileDetailFragment.
        waitFor { host().childFragmentManager.primaryNavigationFragment is T }
        return host().childFragmentManager.primaryNavigationFragment as T
    }

    private fun rows() = (chat.requireView().findViewById<RecyclerView>(R.id.ry_chat).adapter as ChatAdapter).items

    /**
     * Measures and lays out at 1080x1920 so holders exist for the visible positions.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    /** Taps an entry of the input bar's function grid (0 photo, 1 camera, 4 file). */
    private fun tapFunction(position: Int) {
        val input = chat.requireView().findViewById<InputView>(R.id.bottom_input)
        // The function grid is taken as the InputView's last child and laid out before the holder
        // at the position is looked up.
        laidOut(input.getChildAt(input.childCount - 1) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun row(packetId: String) = laidOut(chat.requireView().findViewById(R.id.ry_chat))
        .findViewHolderForItemId(packetId.hashCode().toLong())!!.itemView

    private fun tapRow(packetId: String) = row(packetId).performClick()

    /** What the gallery or camera hands back to PictureSelector's result listener. */
    private fun pick(vararg files: Pair<File, String>) = SelectorProviders.getInstance().selectorConfig.onResultCallListener
        .onResult(ArrayList(files.map { (file, type) -> LocalMedia().apply { realPath = file.absolutePath; mimeType = type } }))

    /** Chooses the file by name in SelectFileDialog's list. */
    private fun chooseInFileDialog(name: String) {
        // The dialog's content root holds the ListView as its first child. Entries are clicked by
        // label, so "系统文件" is reached the same way as a file name.
        val list = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it) == name }, 0)
    }

    /**
     * Creates the directory if needed and fills the file with bytes 0, 1, 2 and so on, repeating
     * every 256. Byte-for-byte comparisons then catch truncation or reordering.
     */
    private fun file(dir: File, name: String, size: Int) = File(dir.apply { mkdirs() }, name).apply { writeBytes(ByteArray(size) { it.toByte() }) }

    /** Waits until the message reached B and returns B's copy. */
    private fun atB(sent: ChatMessage): ChatMessage {
        // B's copy is stored with B as owner, A as peer and the same packetId.
        waitFor { messages.findMsgById(b.userId, a.userId, sent.packetId) != null }
        return messages.findMsgById(b.userId, a.userId, sent.packetId)
    }

    @Test
    fun twoPicturesOfOnePickAreUploadedAndReachBAsTheServersCopies() {
        openChat()
        val first = file(app.cacheDir, "1.jpg", 3000)
        val second = file(app.cacheDir, "2.png", 5000)
        tapFunction(0)
        // One pick of two files yields two messages, one per picture, in pick order.
        pick(first to "image/jpeg", second to "image/png")

        // Waits for both rows to reach state 1 before comparing them with B's copies.
        waitFor { rows().size == 2 && rows().all { it.messageState == 1 } }
        rows().zip(listOf(first, second)).forEach { (sent, picked) ->
            val received = atB(sent)
            assertEquals(2, received.type)
            assertTrue(received.content.startsWith("http://127.0.0.1:8092/download/"))
            // B's content is the server's download URL, and fetching it returns exactly the picked
            // bytes.
            assertArrayEquals(picked.readBytes(), URL(received.content).readBytes())
            // The progress bar on A's bubble is hidden once the message has gone.
            waitFor { row(sent.packetId).findViewById<View>(R.id.x_progress).visibility == View.GONE }
        }
    }

    @Test
    fun aTakenVideoReachesBAndItsBubbleOpensThePlayerOnTheServerCopy() {
        openChat()
        tapFunction(1)
        // Picking right after tapFunction(1) acts as the camera's result.
        pick(file(app.cacheDir, "v.mp4", 4000) to "video/mp4")

        waitFor { rows().singleOrNull()?.messageState == 1 }
        val sent = rows().single()
        assertEquals(6, atB(sent).type)
        // B's copy keeps the same content as A's sent message; the player is then expected to open
        // that URI.
        assertEquals(sent.content, atB(sent).content)
        tapRow(sent.packetId)
        val player = shown<PreviewFragment>().requireView().findViewById<VideoView>(R.id.topicPlayVw)
        assertEquals(sent.content, shadowOf(player).videoURIString)
    }

    @Test
    fun aChosenFileGoesAsAFileMessageAndItsDetailPageDownloadsTheSameBytes() {
        // The file is written to external storage before the chat opens, so SelectFileDialog can
        // list it.
        val report = file(Environment.getExternalStorageDirectory(), "report.pdf", 10_000)
        openChat()
        tapFunction(4)
        chooseInFileDialog("report.pdf")

        waitFor { rows().singleOrNull()?.messageState == 1 }
        val sent = rows().single()
        assertEquals(9, atB(sent).type)
        tapRow(sent.packetId)
        val detail = shown<FileDetailFragment>()
        assertEquals("report.pdf", detail.requireView().findViewById<TextView>(R.id.item_file_name).text)
        // The button downloads to localFile. Its bytes must match the original report, and an
        // activity is started afterwards.
        detail.requireView().findViewById<Button>(R.id.muc_file_select_btn).performClick()
        waitFor { detail.localFile.exists() }
        assertArrayEquals(report.readBytes(), detail.localFile.readBytes())
        waitFor { shadowOf(main).nextStartedActivity != null }
    }

    @Test
    fun aFileTheServerDoesNotHoldFailsAndOffersRedownload() {
        messages.saveNewSingleChatMessage(a.userId, b.userId, ChatMessage().apply {
            // A received file message whose URL names a path the server does not hold.
            type = 9; packetId = "lost"; fromUserId = b.userId; fromUserName = "B"; toUserId = a.userId; messageState = 1; fileSize = 3
            timeSend = System.currentTimeMillis(); filePath = "/sdcard/lost.txt"; content = "http://127.0.0.1:8092/download/none/lost.txt"
        })
        openChat()
        waitFor { rows().size == 1 }
        tapRow("lost")
        val page = shown<FileDetailFragment>().requireView()
        page.findViewById<Button>(R.id.muc_file_select_btn).performClick()

        waitFor { page.findViewById<TextView>(R.id.load_failed_tv).text == "下载失败" }
        assertEquals("重新下载", page.findViewById<Button>(R.id.muc_file_select_btn).text)
    }

    @Test
    fun aDocumentOfTheSystemPickerThatTheServerRefusesIsMarkedFailedAndNotSent() {
        // A zero-byte file chosen through the system picker; the test expects its upload to be
        // refused.
        val empty = file(app.cacheDir, "empty.txt", 0)
        openChat()
        tapFunction(4)
        chooseInFileDialog("系统文件")
        // Choosing the system-files entry starts an ACTION_OPEN_DOCUMENT request for a result,
        // answered below with the empty file's URI.
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(empty)))

        // State 2 is expected on screen and in A's store, while the server holds no message for B.
        waitFor { rows().singleOrNull()?.messageState == 2 }
        assertEquals(2, messages.findMsgById(a.userId, b.userId, rows().single().packetId).messageState)
        assertTrue(runBlocking { ChatViewModel().getNetMessage(b.userId, "0") }.data!!.isEmpty())
    }

    @Test
    fun tappingAPictureShowsAllPicturesOfTheChatFromThatOne() {
        // Two received pictures with consecutive times, so p1 is row 0 and p2 row 1.
        listOf("p1", "p2").forEachIndexed { i, id ->
            messages.saveNewSingleChatMessage(a.userId, b.userId, ChatMessage().apply {
                type = 2; packetId = id; fromUserId = b.userId; fromUserName = "B"; toUserId = a.userId; messageState = 1
                timeSend = 1000L + i; content = "http://127.0.0.1:8092/download/$id.jpg"
            })
        }
        openChat()
        waitFor { rows().size == 2 }
        tapRow("p2")

        val preview = shadowOf(main).nextStartedActivity
        assertEquals(PictureSelectorTransparentActivity::class.java.name, preview.component!!.className)
        // Tapping p2 opens the preview at index 1 of a list holding every picture of the chat in
        // order.
        assertEquals(1, preview.getIntExtra("com.luck.picture.lib.current_preview_position", -1))
        assertEquals(listOf("p1", "p2").map { "http://127.0.0.1:8092/download/$it.jpg" },
            SelectorProviders.getInstance().selectorConfig.selectedPreviewResult.map { it.path })
    }

    @Test
    fun aPreviewOpensOnAListThatIsNotAnArrayList() {
        openChat()
        // listOf gives a read-only List instead of an ArrayList, which is the case this test
        // covers.
        val media = listOf(LocalMedia().apply { path = "http://127.0.0.1:8092/download/p.jpg" })
        PictureHelper.toPreviewPhoto(chat, media, 0)
        assertEquals(PictureSelectorTransparentActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Reset again because the preview just opened counts as the last click, and a second open
        // within 600 ms would be ignored.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -600_000)
        PictureHelper.toPreviewVideo(chat, media)
        // toPreviewVideo leaves the given media as the selector's preview list.
        assertEquals(media.map { it.path }, SelectorProviders.getInstance().selectorConfig.selectedPreviewResult.map { it.path })
    }

    @Test
    fun theProgressOfTwoUploadsPostedTogetherReachesBothBubbles() {
        listOf("u1", "u2").forEachIndexed { i, id ->
            messages.saveNewSingleChatMessage(a.userId, b.userId, ChatMessage().apply {
                type = 2; packetId = id; fromUserId = a.userId; fromUserName = "A"; toUserId = b.userId; isMySend = true
                // A's own outgoing pictures with empty content.
                timeSend = 1000L + i; content = ""
            })
        }
        openChat()
        waitFor { rows().size == 2 }
        val progress = LiveDataBus.getInstance().with<ChatMsgRateUpdate>("chatMsgObserver")
        // Both values are posted back to back from one background thread. LiveData may deliver
        // only the last pending post, so the test checks that each bubble still gets its own
        // progress.
        thread { progress.postValue(ChatMsgRateUpdate("u1", 40)); progress.postValue(ChatMsgRateUpdate("u2", 70)) }.join()

        // uploadSchedule holds each row's progress: 40 for u1 and 70 for u2.
        waitFor { rows().map { it.uploadSchedule } == listOf(40, 70) }
    }

    @Test
    fun aFilesKindComesFromItsName() {
        assertTrue(FileUtils.isImageFile("a.JPG"))
        assertTrue(FileUtils.isVideoFile("b.mp4"))
        // A file's kind is judged by its extension; a.JPG shows upper case counts as an image.
        assertFalse(FileUtils.isImageFile("c.pdf") || FileUtils.isVideoFile("c.pdf"))
        // getFileType takes a bare extension, accepts upper case, and returns 9 for an empty one.
        assertEquals(10, XfileUtils.getFileType("PDF"))
        assertEquals(9, XfileUtils.getFileType(""))
    }
}
