package com.chat.mimessage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.chat.mimessage.bean.ConfigBean
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.viewmodel.IMViewModel
import com.chat.mimessage.ui.splash.SplashActivity
import com.chat.mimessage.viewmodel.CommonViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the main looper until the condition holds (or fails after 10 s). */
fun waitFor(condition: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < until)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

private val started = mutableListOf<ActivityController<*>>()

/** Starts an activity that closeActivities closes again, so that it hears no later test's channel posts. */
fun <T : Activity> startActivity(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

fun closeActivities() {
    started.forEach { it.pause().stop().destroy() }
    started.clear()
}

/** A new account on the server stand-in, registered as the register screen does. */
fun register(phone: String): EncryptedData = runBlocking {
    val viewModel = CommonViewModel()
    val code = viewModel.sendCode(phone, "zh", "86", 1, "").data!!.code!!
    viewModel.register(phone, "86", "secret1", code, "").data!!
}

/** The app as it starts: the splash loads the server config and opens MainActivity. */
fun startApp(): MainActivity {
    val splash = startActivity(SplashActivity::class.java)
    waitFor { shadowOf(splash).peekNextStartedActivity() != null }
    return startActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
}

/** The root views of all windows: the activity's, its dialogs' and its popups', newest last. */
@Suppress("UNCHECKED_CAST")
private fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { c ->
    (c.getDeclaredField("mViews").apply { isAccessible = true }.get(c.getMethod("getInstance").invoke(null)) as List<View>).toList()
}

/** The first view in the newest window that matches (a popup's content is a root of its own, so findViewById misses it). */
fun find(match: (View) -> Boolean): View? {
    fun inView(v: View): View? = if (match(v)) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { inView(g.getChildAt(it)) } }
    return windows().reversed().firstNotNullOfOrNull { inView(it) }
}

/**
 * B on a second connection in this process; what B receives for an open chat goes to [chat]. A CoreManager made
 * later closes the connection of the one before it, so the next one is made before B's connects.
 */
fun connectSecondUser(b: EncryptedData, config: ConfigBean, chat: IMViewModel = IMViewModel()) =
    CoreManager(RuntimeEnvironment.getApplication(), null).apply {
        saveConfigBean(config)
        imViewModel = chat
        CoreManager(RuntimeEnvironment.getApplication(), null).saveConfigBean(config)
        connect(b.userId, b.accessToken)
    }

/** A logged in as "A" with the server's config: MainActivity started and connected. */
fun startLoggedIn(a: EncryptedData, config: ConfigBean): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    UserDao.getInstance().saveUser(User().apply { userId = a.userId; nickName = "A" })
    UserSp.getInstance(app).saveLogin(a.accessToken, a.userId)
    CoreManager(app, null).saveConfigBean(config)
    return startActivity(MainActivity::class.java).also { main ->
        waitFor { ViewModelProvider(main)[IMViewModel::class.java].mLoginState.value == 2 }
    }
}
