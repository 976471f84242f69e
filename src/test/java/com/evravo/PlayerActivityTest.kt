/*
 * Exercises PlayerActivity's channel loading, D-pad and digit zapping, MAC link resolution, movie
 * resume, logout, and subtitle extraction from a transport stream. IptvApi logs in to the panel at
 * TestSupport.panelBase, and the activity is built from an intent whose "session" extra and
 * optional extras decide what it plays. Every controller built through player is kept in started
 * and torn down after the test. Tests that depend on what the activity does when stopped remove
 * their controller and destroy it themselves. The playing URI is read from the player attached to
 * the PlayerView and polled, because loading finishes later.
 */
package com.evravo

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.DataReader
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.text.CueDecoder
import androidx.media3.extractor.ts.TsExtractor
import androidx.media3.ui.PlayerView
import com.evravo.api.IptvApi
import com.evravo.model.Channel
import com.evravo.model.Session
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.IptvPanelStub

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val api = IptvApi()
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers in creation order. Removing an entry hands its teardown over to the test that
     * removed it.
     */
    private val started = mutableListOf<ActivityController<out android.app.Activity>>()
    /**
     * Lazy, so the login runs only in tests that use it. The !! fails the test if the login
     * returns null.
     */
    private val credentials by lazy { api.loginCredentials(TestSupport.panelBase, IptvPanelStub.USER, IptvPanelStub.PASS)!! }

    /**
     * Pauses, stops and destroys each activity still listed after a test.
     */
    @After fun tearDown() = started.forEach { it.pause().stop().destroy() }

    private fun player(session: Session, vararg extras: Pair<String, Serializable>): PlayerActivity {
        val intent = Intent(ctx, PlayerActivity::class.java).putExtra("session", session)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).also { started += it }.setup().get()
    }

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun PlayerActivity.exo() = findViewById<PlayerView>(R.id.playerView)!!.player
    /**
     * Falls back to an empty string when there is no player or item, so the contains and endsWith
     * checks fail instead of throwing.
     */
    private fun PlayerActivity.uri() = exo()?.currentMediaItem?.localConfiguration?.uri?.toString() ?: ""
    /**
     * Only the key-down event is sent.
     */
    private fun PlayerActivity.key(code: Int) = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
    private fun PlayerActivity.awaitPlaying(part: String) = TestSupport.waitUntil { uri().contains(part) }

    @Test fun sessionAloneLoadsChannelsPlaysFirstAndRemembersLast() {
        val first = player(credentials)
        // Pressing up moves from stream 101 to 102. Destroying this activity before building a
        // second one shows that the last channel is remembered across activities.
        first.awaitPlaying("/live/demo/demo123/101.ts")
        first.key(KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(first.uri().endsWith("/102.ts"))
        // Removed from started so that tearDown does not destroy it a second time.
        started.removeAt(0).pause().stop().destroy()
        player(credentials).awaitPlaying("/102.ts")
    }

    @Test fun dpadAndDigitsZap() {
        val list = ArrayList(api.getLiveStreams(credentials))
        val p = player(credentials, "channel" to list[0], "channelList" to list, "channelIndex" to 0)
        p.awaitPlaying("/101.ts")
        // From index 0, down plays 401 and up returns to 101, so the two keys step in opposite
        // directions through the given list.
        p.key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(p.uri().endsWith("/401.ts"))
        p.key(KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(p.uri().endsWith("/101.ts"))
        // The digit first appears in the numpad buffer.
        p.key(KeyEvent.KEYCODE_6)
        assertEquals("6", p.text(R.id.tvNumpadDigits))
        // idleFor advances the main looper's clock by 2 s without real waiting. Once no further
        // digit arrives, channel number 6 is tuned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(p.uri().endsWith("/302.ts"))
        // The name label shows the channel number, two spaces, then the name.
        assertEquals("6  Cartoon Time", p.text(R.id.tvChannelName))
    }

    @Test fun macSessionResolvesCreateLink() {
        val mac = api.loginMac(api.buildBase(TestSupport.panelBase), IptvPanelStub.MAC)!!
        // The MAC session's playback URL is a /play/live.php link for stream 101 returned by the
        // panel, not the session's own stream path.
        player(mac).awaitPlaying("/play/live.php?stream=101&")
    }

    @Test fun movieFromStartMsSavesProgressAndDetailOffersResume() {
        val item = api.getVodItems(credentials).first { it.id == "1001" }
        val ch = Channel(id = item.id, num = 1, name = item.name, streamUrl = item.streamUrl, extension = "mp4")
        // startMs of 60_000 asks playback to begin one minute in.
        val p = player(credentials, "channelList" to arrayListOf(ch), "channelIndex" to 0, "vodType" to "vod",
            "vodItem" to item, "startMs" to 60_000L)
        assertEquals("Harbour Run", p.text(R.id.vodBannerTitle))
        // Waiting for a known duration ensures the media has loaded before the activity is
        // stopped.
        TestSupport.waitUntil { (p.exo()?.duration ?: 0) > 0 }
        started.removeAt(0).pause().stop().destroy()
        // Stopping the activity saves progress. The saved position must lie between 60_000 and
        // 65_000 ms, i.e. the start point plus at most 5 s of play.
        assertTrue(WatchProgressHelper.load(ctx, "vod").single { it.id == "1001" }.posMs in 60_000L..65_000L)
        val detail = Robolectric.buildActivity(VodDetailActivity::class.java, Intent(ctx, VodDetailActivity::class.java)
            .putExtra("session", credentials).putExtra("item", item).putExtra("content_type", "vod")).also { started += it }.setup().get()
        // A detail screen for an item with saved progress labels its play button as resume.
        assertEquals("▶  RESUME", detail.text(R.id.btnDetailPlay))
    }

    @Test fun menuLogoutClearsActiveConnection() {
        val prefs = ctx.getSharedPreferences("evravo", Context.MODE_PRIVATE)
        // apply is enough here, because reads in the same process see the new values straight
        // away.
        prefs.edit().putString("url", TestSupport.panelBase).putString("type", "credentials").putString("user", "demo")
            .putString("pass", "demo123").putString("mac", "").putString("last_channel_id", "101").putString("adult_pin", "1234").apply()
        val p = player(credentials)
        p.key(KeyEvent.KEYCODE_MENU)
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.leftMenu)!!.visibility)
        p.findViewById<View>(R.id.menuItemLogout)!!.performClick()
        // Logout removes every key except adult_pin, so the PIN outlives the connection.
        assertEquals(setOf("adult_pin"), prefs.all.keys)
        val next = shadowOf(p).nextStartedActivity
        assertEquals(ConnectorActivity::class.java.name, next.component?.className)
        // Both flags are set, so the connector starts in a fresh task and nothing is left to go
        // back to.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(p.isFinishing)
    }

    /** Collects one track's samples, as a player's sample queue would. */
    private class Track : TrackOutput {
        var format: Format? = null
        /**
         * Every byte written so far. Each sample is cut from its tail when its metadata arrives.
         */
        val data = ByteArrayOutputStream()
        val samples = mutableListOf<Pair<Long, ByteArray>>()
        override fun format(format: Format) { this.format = format }
        override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean, part: Int): Int =
            ByteArray(length).let { buf -> input.read(buf, 0, length).also { if (it > 0) data.write(buf, 0, it) } }
        /**
         * Copies from the array's current position and then advances it, so the caller sees those
         * bytes as consumed.
         */
        override fun sampleData(d: ParsableByteArray, length: Int, part: Int) { data.write(d.data, d.position, length); d.skipBytes(length) }
        override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: TrackOutput.CryptoData?) {
            val all = data.toByteArray()
            // offset counts bytes written after this sample. With 100 bytes buffered, size 30 and
            // offset 10, the sample is bytes 60 to 89.
            samples += timeUs to all.copyOfRange(all.size - offset - size, all.size - offset)
        }
    }

    @Test fun teletextPagesInStandInTsBecomeCues() {
        // The whole stream is downloaded into memory before parsing starts.
        val ts = URL("${TestSupport.panelBase}/live/demo/demo123/101.ts").readBytes().inputStream()
        val tracks = mutableMapOf<Int, Track>()
        // single() requires exactly one TsExtractor among the factory's extractors.
        val extractor = PlayerActivity.extractorsFactory.createExtractors().filterIsInstance<TsExtractor>().single()
        extractor.init(object : ExtractorOutput {
            override fun track(id: Int, type: Int) = tracks.getOrPut(id) { Track() }
            override fun endTracks() {}
            override fun seekMap(seekMap: SeekMap) {}
        })
        // A -1 from the stream is mapped to C.RESULT_END_OF_INPUT, and the total length is left
        // unknown.
        val input = DefaultExtractorInput({ buf, off, len -> ts.read(buf, off, len).let { if (it < 0) C.RESULT_END_OF_INPUT else it } }, 0, C.LENGTH_UNSET.toLong())
        // Reads until the end of input. Seek requests placed in the PositionHolder are never
        // followed.
        while (extractor.read(input, PositionHolder()) != Extractor.RESULT_END_OF_INPUT) Unit
        // Exactly one track must appear, already in Media3's cue format. Each of its samples is
        // decoded into cues with its timestamp.
        val cues = tracks.values.single().also { assertEquals(MimeTypes.APPLICATION_MEDIA3_CUES, it.format?.sampleMimeType) }
            .samples.map { (t, b) -> CueDecoder().decode(t, b, 0, b.size) }
        // Samples that decode to no cues are skipped, and only the first non-empty one is
        // compared.
        val first = cues.first { it.cues.isNotEmpty() }
        assertEquals(IptvPanelStub.subtitle("News One", 0), first.cues.single().text.toString().trim())
    }
}
