package com.evravo

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors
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

    /** A panel on a free local port whose answer to each query [answer] gives, and may hold back; the caller stops it. */
    fun panel(answer: (query: String) -> String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/") { ex ->
            val body = answer(ex.requestURI.query ?: "").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        start()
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
