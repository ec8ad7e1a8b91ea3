/*
 * Tests that SplashActivity loads the server config into CoreManager, BaseApplication and
 * UserCache and then starts MainActivity, and that it waits while the server is unreachable. The
 * helper nextStarted advances the main looper in step with real time, so network threads and
 * posted work can meet. server is nullable because the second test starts it only partway through.
 */
package com.chat.mimessage.ui.splash

import com.chat.mimessage.closeActivities
import com.chat.mimessage.startActivity
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.chat.mimessage.MainActivity
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.im.CoreManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private var server: StubServer? = null

    @After
    fun stopServer() {
        server?.stop()
        closeActivities()
    }

    /** Runs the main looper, its clock going as fast as the real one, until the activity starts another one, or the time is up. */
    private fun nextStarted(activity: Activity, millis: Long): Intent? {
        // A wall-clock deadline; each round advances the looper 20 ms, returns the first started
        // activity's intent, then sleeps 20 ms so background threads keep going. It returns null
        // on timeout.
        val until = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun storesTheServerConfigAndOpensHome() {
        server = StubServer(StubServer.HTTP_PORT).apply { start() }
        val splash = startActivity(SplashActivity::class.java)

        assertEquals(MainActivity::class.java.name, nextStarted(splash, 10_000)?.component?.className)
        val config = CoreManager.getInstance(splash).config
        assertEquals("127.0.0.1", config.XMPPHost)
        assertEquals("mimessage.local", config.XMPPDomain)
        assertEquals("http://127.0.0.1:8092/h5/", config.h5Url)
        assertEquals("http://127.0.0.1:8092/avatar/t", BaseApplication.avatarThumbHead)
        assertEquals("http://127.0.0.1:8092/avatar_group/o", BaseApplication.avatarGroupTrueHead)
        assertEquals("http://127.0.0.1:8092/", UserCache.getWebsite())
        // Splash finishes itself once home has started.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun waitsWhileTheServerIsDownAndOpensHomeOnceItAnswers() {
        val splash = startActivity(SplashActivity::class.java)

        // With no server for two seconds, nothing starts and splash stays open; it then opens home
        // once the server is up.
        assertNull(nextStarted(splash, 2_000))
        assertFalse(splash.isFinishing)
        server = StubServer(StubServer.HTTP_PORT).apply { start() }
        assertEquals(MainActivity::class.java.name, nextStarted(splash, 10_000)?.component?.className)
    }
}
