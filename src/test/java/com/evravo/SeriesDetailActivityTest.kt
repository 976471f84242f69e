/*
 * Logs in by MAC through IptvApi and opens SeriesDetailActivity for series 501. It checks that two
 * seasons and three episodes load, that D-pad down moves the episode selection, and that the
 * centre key starts PlayerActivity. The started player gets a single channel whose URL is a play
 * link from the panel.
 */
package com.evravo

import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravo.api.IptvApi
import com.evravo.model.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.IptvPanelStub

@RunWith(RobolectricTestRunner::class)
class SeriesDetailActivityTest {
    @Test fun macSeriesListsStalkerSeasonsAndResolvesCreateLinkBeforePlaying() {
        val api = IptvApi()
        val session = api.loginMac(api.buildBase(TestSupport.panelBase), IptvPanelStub.MAC)!!
        val item = api.getSeriesItems(session).first { it.id == "501" }
        val a = Robolectric.buildActivity(SeriesDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SeriesDetailActivity::class.java)
            .putExtra("session", session).putExtra("item", item)).setup().windowFocusChanged(true).get()
        val seasons = a.findViewById<RecyclerView>(R.id.rvSeriesSeasons)
        // Seasons arrive after setup returns, so their count is polled.
        TestSupport.waitUntil { seasons.adapter!!.itemCount == 2 }
        assertEquals(listOf("Season 1", "Season 2"), TestSupport.rows(seasons).map { (it as TextView).text.toString() })
        assertEquals(3, a.findViewById<RecyclerView>(R.id.rvSeriesEpisodes).adapter!!.itemCount)
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        // Down from the first episode selects the second, S01E02.
        assertEquals("S01E02", a.findViewById<TextView>(R.id.tvEpTitle).text.toString())
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        // Unlike the credentials path in VodCategoryActivityTest, the launch here is awaited,
        // since the play link is fetched from the panel first.
        TestSupport.waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        val url = (next.getSerializableExtra("channelList") as List<*>).filterIsInstance<Channel>().single().streamUrl
        // The link must name stream 50112.mkv with type=series. The trailing & means further query
        // parameters follow; the URL is also the assertion message.
        assertTrue(url, url.startsWith("${TestSupport.panelBase}/play/movie.php?stream=50112.mkv&type=series&"))
        // The episode id joins series id, season and episode: series 501, season 1, episode 2
        // gives "501:1:2".
        assertEquals("501:1:2", next.getStringExtra("currentEpisodeId"))
    }
}
