package com.evravo

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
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

    /** [v] and all views under it, depth first (dialogs built in code have no ids). */
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Lays [rv] out on a large screen and returns its row views. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1920, 2000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }
}
