/*
 * Drives the login, register and forgot-password screens of MainActivity under Robolectric against
 * a StubServer. Each test types into fields and clicks views, then checks the navigation
 * destination, the latest toast, UserCache and the UserDao row. start brings up the server before
 * the app, and stop shuts down both, so every test begins on loginFragment. click idles the main
 * looper so work the click posts runs before the next step, and waitFor covers results that come
 * back from the server later.
 */
package com.chat.mimessage.ui.fragments.login

import com.chat.mimessage.closeActivities
import com.chat.mimessage.find
import com.chat.mimessage.startApp
import android.os.Looper
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chat.mimessage.MainActivity
import com.chat.mimessage.R
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.viewmodel.CommonViewModel
import com.chat.mimessage.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server
     * object on the same port.
     */
    private val server = StubServer(StubServer.HTTP_PORT)
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // The server must be listening before startApp, so the app can reach it from its first
        // screen.
        server.start()
        activity = startApp()
    }

    @After
    fun stop() {
        server.stop()
        closeActivities()
    }

    /**
     * Read again on every use, so it always follows the activity's current NavHostFragment and
     * graph.
     */
    private val nav
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * No looper idle here, because setText calls any text watchers synchronously.
     */
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun click(id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        // Runs tasks the click posted to the main looper, such as navigation or a toast, before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun registerSetsAPasswordAndLandsOnHome() {
        assertEquals(R.id.loginFragment, nav.currentDestination?.id)
        click(R.id.tv_register)
        type(R.id.et_mobile, "13800138000")
        click(R.id.tv_code)
        // The test never types the code, so it waits until the app has filled the code field with
        // six characters.
        waitFor { activity.findViewById<EditText>(R.id.et_code).text.length == 6 }
        click(R.id.cb_check)
        click(R.id.btn_login)
        waitFor { nav.currentDestination?.id == R.id.settingPasswordFragment }
        type(R.id.et_password, "secret1")
        type(R.id.et_password_again, "secret1")
        click(R.id.btn_login)
        // Success replaces the whole graph with app_navigation, so the check is on the graph id
        // and not on a destination.
        waitFor { nav.graph.id == R.id.app_navigation }

        assertTrue(UserCache.getUserAccessToken(activity).isNotEmpty())
        assertEquals("13800138000", UserCache.getLoginMobile())
        // The stored account is the country code joined to the mobile, for example "86" +
        // "13800138000" = "8613800138000".
        assertEquals("8613800138000", UserDao.getInstance().getUserByUserId(UserCache.getUserId(activity)).account)
    }

    @Test
    fun aWrongPasswordShowsTheServerMessageAndStays() {
        runBlocking {
            val viewModel = CommonViewModel()
            // The server sends the code back in the sendCode response, so the account can be
            // registered directly with the password right1.
            val code = viewModel.sendCode("13900139000", "zh", "86", 1, "").data!!.code!!
            viewModel.register("13900139000", "86", "right1", code, "")
        }
        type(R.id.et_account, "13900139000")
        type(R.id.et_password, "wrong1")
        click(R.id.cb_check)
        click(R.id.btn_login)
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.loginFragment, nav.currentDestination?.id)
        // A failed login must leave no access token in the cache.
        assertEquals("", UserCache.getUserAccessToken(activity))
    }

    @Test
    fun thePrefixListShowsEveryCountryAndAShorterKeywordFindsMoreAgain() {
        click(R.id.ll_prefix)
        val list = find { it.id == R.id.ry_contact } as RecyclerView
        // The unfiltered country list holds 25 entries.
        waitFor { list.adapter!!.itemCount == 25 }
        val search = find { it.id == R.id.shSearch } as EditText
        // The narrower keyword comes first, so the count of 4 for the shorter keyword shows that a
        // shorter keyword searches the full list again and not the already narrowed one.
        search.setText("中国香")
        search.setText("中国")
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun anInvalidPhoneGetsNoCode() {
        click(R.id.tv_register)
        type(R.id.et_mobile, "12345")
        click(R.id.tv_code)
        // Half a second of real time lets background work finish, and idle then delivers anything
        // it posted.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.tip_phone), ShadowToast.getTextOfLatestToast())
        assertEquals("", activity.findViewById<EditText>(R.id.et_code).text.toString())
    }

    @Test
    fun aRegisterCodeDoesNotResetAPhoneWithNoAccount() {
        // The code comes from the same sendCode call, with type 1, that the second test uses
        // before registering, and it is then entered on the forgot-password page for a phone with
        // no account.
        val code = runBlocking { CommonViewModel().sendCode("13700137000", "zh", "86", 1, "").data!!.code!! }
        click(R.id.tv_forget)
        type(R.id.et_mobile, "13700137000")
        type(R.id.et_code, code)
        type(R.id.et_password, "secret1")
        type(R.id.et_password_again, "secret1")
        click(R.id.btn_login)
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast())
        // The error keeps the user on forgetPasswordFragment.
        assertEquals(R.id.forgetPasswordFragment, nav.currentDestination?.id)
    }
}
