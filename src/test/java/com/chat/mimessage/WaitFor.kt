package com.chat.mimessage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.ui.splash.SplashActivity
import com.chat.mimessage.viewmodel.CommonViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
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
