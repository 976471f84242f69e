package com.evravo

import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView
import com.evravo.model.Channel
import com.evravo.model.Session
import com.evravo.model.VodItem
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
    @Test fun showsVodInfoAndPlaysFromSavedPosition() {
        val app = RuntimeEnvironment.getApplication()
        val session = Session("credentials", TestSupport.panelBase, IptvPanelStub.USER, IptvPanelStub.PASS)
        val url = "${TestSupport.panelBase}/movie/${IptvPanelStub.USER}/${IptvPanelStub.PASS}/1002.mkv"
        // The grid's item: no plot, director, age, duration, resolution or country; get_vod_info brings them.
        val item = VodItem("1002", "Night Express", url, null, null, "10", "6.4", null, null, "2021", "mkv")
        WatchProgressHelper.save(app, Channel(id = "1002", name = item.name, streamUrl = url), 600_000, 5_820_000, "vod")
        val a = Robolectric.buildActivity(VodDetailActivity::class.java, Intent(app, VodDetailActivity::class.java)
            .putExtra("session", session).putExtra("item", item).putExtra("content_type", "vod")).setup().windowFocusChanged(true).get()
        val text = { id: Int -> a.findViewById<TextView>(id).text.toString() }
        TestSupport.waitUntil { text(R.id.detailPlot).isNotEmpty() }
        assertEquals("2021   ·   12+   ·   1t 37min   ·   720p   ·   ★ 6.4   ·   Denmark", text(R.id.detailMeta))
        assertEquals("Two strangers on the last train north find a bag of secrets.", text(R.id.detailPlot))
        assertEquals("Director:  Karl Moe", text(R.id.detailDirector))
        assertEquals("▶  Resume at 10:00", text(R.id.detailWatchLabel))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        assertEquals(600_000L, next.getLongExtra("startMs", 0))
        assertEquals("vod", next.getStringExtra("vodType"))
        assertEquals(url, (next.getSerializableExtra("channelList") as List<*>).filterIsInstance<Channel>().single().streamUrl)
    }
}
