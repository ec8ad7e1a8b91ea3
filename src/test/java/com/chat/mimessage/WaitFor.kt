package com.chat.mimessage

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (or fails after 10 s). */
fun waitFor(condition: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < until)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
