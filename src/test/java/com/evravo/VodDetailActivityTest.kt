/*
 * Robolectric tests of VodDetailActivity, opened with an intent that carries a Session, a VodItem
 * and the content type "vod". Progress is saved through WatchProgressHelper before the screen
 * opens, so the activity finds it at start. The first test waits for details that are fetched on a
 * worker thread and delivered through the main looper, then checks the texts and the
 * PlayerActivity intent that the centre key starts. The other two tests cover an item with no
 * stream URL, and a panel answer that arrives only after the activity is destroyed.
 */
package com.evravo

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.evravo.model.Channel
import com.evravo.model.Session
import com.evravo.model.VodItem
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.IptvPanelStub

@RunWith(RobolectricTestRunner::class)
class VodDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session get() = Session("credentials", TestSupport.panelBase, IptvPanelStub.USER, IptvPanelStub.PASS)
    /**
     * setup() takes the activity through create, start and resume, so the returned controller
     * holds a resumed screen.
     */
    private fun open(item: VodItem, session: Session = this.session) = Robolectric.buildActivity(VodDetailActivity::class.java,
        Intent(app, VodDetailActivity::class.java).putExtra("session", session).putExtra("item", item).putExtra("content_type", "vod")).setup()

    @Test fun showsVodInfoAndPlaysFromSavedPosition() {
        val url = "${TestSupport.panelBase}/movie/${IptvPanelStub.USER}/${IptvPanelStub.PASS}/1002.mkv"
        // The grid's item: no plot, director, age, duration, resolution or country; get_vod_info brings them.
        val item = VodItem("1002", "Night Express", url, null, null, "10", "6.4", null, null, "2021", "mkv")
        // 600_000 ms is ten minutes, which is why the label below reads "Resume at 10:00" and the
        // player intent carries startMs 600000.
        WatchProgressHelper.save(app, Channel(id = "1002", name = item.name, streamUrl = url), 600_000, 5_820_000, "vod")
        // The window is given focus before the centre key is dispatched further down.
        val a = open(item).windowFocusChanged(true).get()
        val text = { id: Int -> a.findViewById<TextView>(id).text.toString() }
        // The plot is empty until the detail fetch has been applied, so this runs the main looper
        // until it appears.
        TestSupport.waitUntil { text(R.id.detailPlot).isNotEmpty() }
        // The parts are joined by "   ·   "; the plot, director and age fields come from the
        // detail fetch, because the item passed in leaves them null.
        assertEquals("2021   ·   12+   ·   1t 37min   ·   720p   ·   ★ 6.4   ·   Denmark", text(R.id.detailMeta))
        assertEquals("Two strangers on the last train north find a bag of secrets.", text(R.id.detailPlot))
        assertEquals("Director:  Karl Moe", text(R.id.detailDirector))
        assertEquals("▶  Resume at 10:00", text(R.id.detailWatchLabel))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        assertEquals(600_000L, next.getLongExtra("startMs", 0))
        assertEquals("vod", next.getStringExtra("vodType"))
        // The player gets a one-entry list whose only Channel plays the item's URL.
        assertEquals(url, (next.getSerializableExtra("channelList") as List<*>).filterIsInstance<Channel>().single().streamUrl)
    }

    @Test fun anItemWithoutStreamShowsNoRestartThoughWatched() {
        // An empty stream URL, with progress saved for the item as well.
        val item = VodItem("1003", "No Stream", "", null, null, "10", null, null, null, null, "")
        WatchProgressHelper.save(app, Channel(id = "1003", name = item.name, streamUrl = ""), 600_000, 5_820_000, "vod")
        val a = open(item).get()
        // Both buttons are GONE even though the item has saved progress.
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnDetailPlay).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnDetailRestart).visibility)
    }

    @Test fun aDetailArrivingAfterTheScreenClosedIsDropped() {
        // hold keeps the panel from answering until the screen is destroyed; served tells the test
        // that the answer was built.
        val hold = CountDownLatch(1); val served = CountDownLatch(1)
        val server = TestSupport.panel { hold.await(); served.countDown(); """{"info":{"backdrop_path":["http://127.0.0.1/b.png"]}}""" }
        try {
            val item = VodItem("1002", "Night Express", "http://127.0.0.1/m.mkv", null, null, "10", null, null, null, null, "mkv")
            // The screen is closed at once, while its detail request is still waiting on the
            // panel.
            open(item, Session("credentials", "http://127.0.0.1:${server.address.port}", "u", "p")).pause().stop().destroy()
            hold.countDown(); served.await()
            // The pause lets the worker read the answer and post it; idling then runs that posted
            // work against the destroyed activity. The test passes if nothing throws.
            Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle()
        } finally { server.stop(0) }
    }
}
