/*
 * Exercises the me tab and the pages reached from it, for a user A registered on a fresh
 * StubServer and saved as logged in before the app starts. open jumps straight to a destination
 * id, click clicks and idles, and waitFor polls until server or UI changes arrive. Several tests
 * check both ends: the server through view models called with runBlocking, and the views after
 * reopening a page. popupText and editText search window view trees directly, because popups and
 * dialogs are not part of the activity's own view hierarchy.
 */
package com.chat.mimessage.ui.fragments.mine

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chat.mimessage.BuildConfig
import com.chat.mimessage.MainActivity
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.closeActivities
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.register
import com.chat.mimessage.startApp
import com.chat.mimessage.utils.DateFormatUtil
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.viewmodel.FriendViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.waitFor
import com.chat.mimessage.widget.SettingItemView
import com.chat.mimessage.widget.SwitchItemView
import com.chat.mimessage.widget.popup.AddTypePopUp
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** The me tab's pages, opened in MainActivity's nav controller by a logged-in user A. */
@RunWith(RobolectricTestRunner::class)
class MinePagesTest {
    private val server = StubServer(StubServer.HTTP_PORT)
    private lateinit var activity: MainActivity
    private lateinit var a: EncryptedData

    @Before
    fun start() {
        server.start()
        a = register("13800000001")
        // The login must be saved before startApp, so the app opens on home as A.
        runBlocking { CommonViewModel().saveLogin(RuntimeEnvironment.getApplication(), "13800000001", a) }
        activity = startApp()
    }

    @After
    fun stop() {
        server.stop()
        closeActivities()
    }

    private val nav
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Navigates by destination id, skipping the taps that would lead there.
     */
    private fun open(id: Int) {
        nav.navigate(id)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads A's profile fresh from the server with A's own token.
     */
    private fun serverUser(): User = runBlocking { CommonViewModel().getUserInfo(a.accessToken, a.userId) }.data!!

    @Test
    fun aNewNicknameReachesTheServerAndTheMeTab() {
        open(R.id.mineFragment)
        assertEquals(activity.getString(R.string.str_app_id_format, a.userId), view<TextView>(R.id.tv_user_id).text.toString())
        click(R.id.tv_user_id)
        val rows = view<RecyclerView>(R.id.rc)
        // The info page shows three rows, and the first one edits the nickname.
        waitFor { rows.childCount == 3 }
        rows.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText(dialog).setText("Alice")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for the server first, then for the row to show the new name, before going back to
        // the me tab.
        waitFor { serverUser().nickName == "Alice" }
        waitFor { rows.getChildAt(0).findViewById<TextView>(R.id.tv_content).text.toString() == "Alice" }
        nav.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Alice", view<TextView>(R.id.tv_user_name).text.toString())
    }

    @Test
    fun aPickedPictureBecomesMyAvatarOnTheServer() {
        open(R.id.mineInfoFragment)
        val picture = java.io.File(activity.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        click(R.id.iv_avatar_update)
        // The avatar tap launches ACTION_GET_CONTENT for a result, and the test sends the file's
        // Uri back as that result.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picture)))
        // The folder is userId mod 10000, so for example an id of 100005 gives ".../5/100005.jpg".
        val url = "${BaseApplication.avatarThumbHead}/${a.userId.toInt() % 10000}/${a.userId}.jpg"
        // Reading throws while nothing is served at the URL, so runCatching turns that into a
        // retry until the served bytes equal the three uploaded ones.
        waitFor { runCatching { java.net.URL(url).readBytes() }.getOrNull()?.contentEquals(byteArrayOf(1, 2, 3)) == true }
    }

    private fun editText(dialog: AlertDialog): EditText {
        // Depth-first search of the dialog's window for its first EditText; the !! fails if there
        // is none.
        fun find(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) }
        }
        return find(dialog.window!!.decorView)!!
    }

    @Test
    fun myQrCodeDecodesToMyLinkAndIsSavedAndShared() {
        // The permission is granted up front, so saving the image does not stop at a request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        open(R.id.mineFragment)
        click(R.id.iv_mine_qr)
        // The cast fails unless the QR image is a BitmapDrawable.
        val bitmap = (view<ImageView>(R.id.iv_qr_code).drawable as BitmapDrawable).bitmap

        // The code must hold the website plus action=user and A's chat id.
        assertEquals("${UserCache.getWebsite()}?action=user&chatId=${a.userId}", decode(bitmap))
        click(R.id.ll_save)
        assertEquals(activity.getString(R.string.tip_saved_qr_code), ShadowToast.getTextOfLatestToast())
        click(R.id.ll_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent, which must carry the image in EXTRA_STREAM.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM) != null)
    }

    private fun decode(bitmap: Bitmap): String {
        // Copies the ARGB pixels row by row with a stride of the width, then hands them to ZXing.
        // decode throws if no QR code is found.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun aPrivacyChangeReachesTheServerAndSurvivesReopening() {
        open(R.id.settingFragment)
        click(R.id.st_privacy_setting)
        val typing = view<SwitchItemView>(R.id.siv_input)
        // Typing is on by default, so the switch being checked shows that the settings have
        // loaded.
        waitFor { typing.buttonChecked }
        // The pressed state is set before the click, as a touch would leave it.
        typing.findViewById<View>(R.id.sb_check).apply { isPressed = true }.performClick()
        click(R.id.st_online)
        val nobody = activity.getString(R.string.str_all_no_see)
        popupText(nobody).performClick()
        click(R.id.st_allow)
        (popupText(activity.getString(R.string.str_add_by_phone)).parent as View).findViewById<View>(R.id.sb_check).performClick()
        popupText(activity.getString(R.string.confirm)).performClick()
        // The server must hold typing off, last-login time 3 for nobody, and with the phone way
        // unchecked the friend-source list 1, 2, 3, 5.
        waitFor {
            runBlocking { CommonViewModel().getUserSetting(a.userId) }.data
                ?.let { it.isTyping == 0 && it.showLastLoginTime == 3 && it.friendFromListArray == listOf(1, 2, 3, 5) } == true
        }
        // Unchecking one way makes the summary show the partial label.
        assertEquals(activity.getString(R.string.str_allow_part), rightText(view(R.id.st_allow)))
        nav.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        click(R.id.st_privacy_setting)
        // After reopening, the page reloads from the server, so the test waits for the online row
        // to show nobody again.
        waitFor { activity.findViewById<SettingItemView?>(R.id.st_online)?.let { rightText(it) == nobody } == true }

        assertEquals(false, view<SwitchItemView>(R.id.siv_input).buttonChecked)
    }

    /**
     * The value a SettingItemView shows is taken from its last child, which must be a TextView.
     */
    private fun rightText(item: SettingItemView) = (item.getChildAt(item.childCount - 1) as TextView).text.toString()

    /** A text in a popup window (popups are windows of their own). */
    private fun popupText(text: String): TextView {
        // Uses reflection on WindowManagerGlobal's mViews, the root views of all added windows,
        // searched in order. firstNotNullOf throws if no window shows the text.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        fun find(v: View): TextView? = (v as? TextView)?.takeIf { it.text.toString() == text }
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return roots.filterIsInstance<View>().firstNotNullOf { find(it) }
    }

    @Test
    fun aUserBlacklistedFromChatSettingsIsListedAndRemoved() {
        val b = register("13800000002")
        // B is blacklisted on the server before the page opens, so the list loads it from there.
        runBlocking { FriendViewModel().operateBlackByUserId(b.userId, true) }
        open(R.id.settingFragment)
        click(R.id.st_black_list)
        val list = view<RecyclerView>(R.id.ry_black_list)
        waitFor { list.childCount == 1 }

        assertEquals("8613800000002", list.getChildAt(0).findViewById<TextView>(R.id.tv_friend_name).text.toString())
        list.getChildAt(0).performClick()
        // Clicking the row removes B, and the test waits for the server list and then the UI list
        // to empty.
        waitFor { runBlocking { FriendViewModel().queryBlackList() }.data?.isEmpty() == true }
        waitFor { list.childCount == 0 }
    }

    @Test
    fun logOutShowsLoginAndLoggingInAgainRestoresHome() {
        // With the activity as owner, this is the same IMViewModel instance the app uses.
        val im = ViewModelProvider(activity)[IMViewModel::class.java]
        waitFor { im.mLoginState.value == 2 }
        open(R.id.settingFragment)
        click(R.id.btn_logout)

        // Logging out swaps in the login graph and clears the token by the time click returns.
        assertEquals(R.id.login_navigation, nav.graph.id)
        assertEquals("", UserCache.getUserAccessToken(activity))
        waitFor { im.mLoginState.value == 0 }
        view<EditText>(R.id.et_account).setText("13800000001")
        view<EditText>(R.id.et_password).setText("secret1")
        click(R.id.cb_check)
        click(R.id.btn_login)
        waitFor { nav.graph.id == R.id.app_navigation }
        waitFor { im.mLoginState.value == 2 }
    }

    @Test
    fun aboutShowsTheAppAndOpensAntiFraud() {
        open(R.id.aboutFragment)
        assertEquals(activity.getString(R.string.app_name), view<TextView>(R.id.tv_app_name).text.toString())
        // The label is "Version:" followed by the build's version name.
        assertEquals("Version:" + BuildConfig.VERSION_NAME, view<TextView>(R.id.tv_version_name).text.toString())
        click(R.id.st_anti)
        assertEquals(R.id.antiFragment, nav.currentDestination?.id)
        nav.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        click(R.id.st_privacy_setting)
        assertEquals(R.id.webFragment, nav.currentDestination?.id)
        // The privacy item opens the web page at the configured h5Url plus "about/privacy".
        assertEquals(
            "${CoreManager.getInstance(activity).config.h5Url}about/privacy",
            nav.currentBackStackEntry?.arguments?.getString("url")
        )
    }

    @Test
    fun theWebLoginGuideShowsTheWebsite() {
        open(R.id.mineWebFragment)
        assertEquals(UserCache.getWebsite(), view<TextView>(R.id.tv_web_url).text.toString())
    }

    @Test
    fun theAllowAddLabelGoesByTheNumberOfWaysAndOnlineStatesMapBothWays() {
        // allowLabel maps 5 to allow all, 0 to allow none and a count in between, such as 2, to
        // partial.
        assertEquals(activity.getString(R.string.str_allow_all), AddTypePopUp.allowLabel(activity, 5))
        assertEquals(activity.getString(R.string.str_allow_all_not), AddTypePopUp.allowLabel(activity, 0))
        assertEquals(activity.getString(R.string.str_allow_part), AddTypePopUp.allowLabel(activity, 2))
        // getOnlineState reverses getOnlineStateStr, and an unknown string maps to 0.
        assertEquals(2, DateFormatUtil.getOnlineState(DateFormatUtil.getOnlineStateStr(2)))
        assertEquals(0, DateFormatUtil.getOnlineState("unknown"))
    }
}
