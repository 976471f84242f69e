package com.evravo

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.IptvPanelStub

/** Shared by the tests: the IPTV panel stand-in from stubs/ on a free local port, and a wait for worker threads. */
object TestSupport {
    val panelBase: String by lazy { "http://127.0.0.1:" + IptvPanelStub.start(0).address.port }

    /** Runs the main looper until [done] holds, while the app's worker threads talk to the stand-ins. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("condition not met within $timeoutMs ms")
    }
}
