package com.evravo.api

import com.evravo.TestSupport
import com.evravo.model.Session
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.IptvPanelStub

@RunWith(RobolectricTestRunner::class)
class IptvApiTest {
    private val api = IptvApi()
    private val base get() = TestSupport.panelBase
    /**
     * Holds the oddPanel server so that stop() can shut it down after each test.
     */
    private var odd: HttpServer? = null

    @After fun stop() { odd?.stop(0) }

    /** A panel answering fixed bodies, for values the stand-in never sends; a body is chosen by a part of the query. */
    private fun oddPanel(vararg answers: Pair<String, String>): String {
        // Port 0 lets the system choose a free port, which is read back below into the returned
        // base URL.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also { odd = it }
        server.createContext("/") { ex ->
            val body = answers.first { ex.requestURI.rawQuery.contains(it.first) }.second.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        return "http://127.0.0.1:" + server.address.port
    }

    @Test fun ratingsYearsAndDurationsFromThePanel() {
        val xtream = Session("credentials", base, IptvPanelStub.USER, IptvPanelStub.PASS)
        val vod = api.getVodItems(xtream).associateBy { it.id }
        assertEquals(listOf("7.2", "2019"), vod.getValue("1001").let { listOf(it.rating, it.year) })
        assertEquals(null, vod.getValue("1005").rating)
        // The duration comes from get_vod_info and is formatted as hours "t" and minutes, here "1t
        // 44min".
        assertEquals("1t 44min", api.getVodInfo(xtream, "1001")!!.duration)
        val episode = api.getSeriesInfo(xtream, "501")!!.seasons[0].episodes[0]
        assertEquals(listOf("41min", "7.1"), listOf(episode.duration, episode.rating))
        // The same movie read through a MAC login gives the same rating and year, and its duration
        // is already present in the list.
        val stalker = api.getVodItems(api.loginMac(base, IptvPanelStub.MAC)!!).associateBy { it.id }
        assertEquals(listOf("7.2", "2019", "1t 44min"), stalker.getValue("1001").let { listOf(it.rating, it.year, it.duration) })
        assertEquals(null, stalker.getValue("1005").rating)
    }

    @Test fun oddRatingsYearsInNamesAndClockDurations() {
        val panel = oddPanel(
            "get_vod_streams" to """[{"stream_id":"1","name":"Old Film (1987)","rating":"N/A","release_date":""},
                {"stream_id":"2","name":"Film (1987) Remastered","rating":"","release_date":"Unknown"},
                {"stream_id":"3","name":"Plain (1987)","rating":"8","release_date":"1999-01-01"},
                {"stream_id":"","name":"No id"}]""",
            "vod_id=1" to """{"info":{"duration_secs":0,"duration":"01:05:30"}}""",
            "vod_id=2" to """{"info":{"duration":"65:30"}}""")
        val session = Session("credentials", panel, "u", "p")
        val items = api.getVodItems(session)
        // The entry with an empty stream_id is dropped.
        assertEquals(listOf("1", "2", "3"), items.map { it.id })
        // "N/A" is kept as it is, an empty rating becomes null, and "8" becomes "8.0".
        assertEquals(listOf("N/A", null, "8.0"), items.map { it.rating })
        // A release date wins (1999 over the "(1987)" in the name). With no usable date the year
        // comes from a trailing "(1987)", but not when text follows it, as in "Film (1987)
        // Remastered".
        assertEquals(listOf("1987", null, "1999"), items.map { it.year })
        // With no extension given, the URL is built as base/movie/user/pass/id.mp4.
        assertEquals("$panel/movie/u/p/1.mp4", items[0].streamUrl)
        // duration_secs 0 falls back to the clock text "01:05:30", which gives "1t 5min" with the
        // seconds dropped; "65:30" gives null.
        assertEquals(listOf("1t 5min", null), listOf("1", "2").map { api.getVodInfo(session, it)!!.duration })
    }

    @Test fun stalkerListsAreReadPageByPageToTheEnd() {
        val mac = api.loginMac(base, IptvPanelStub.MAC)!!
        val live = api.getLiveStreams(mac)
        assertEquals(IptvPanelStub.LIVE.map { it.id().toString() }, live.map { it.id })
        // The stream URL is the command without its "ffmpeg " prefix, while stalkerCmd keeps the
        // whole command.
        assertEquals(listOf("http://localhost/ch/101_", "ffmpeg http://localhost/ch/101_"), listOf(live[0].streamUrl, live[0].stalkerCmd))
        assertEquals(IptvPanelStub.LIVE.map { it.num() }, live.map { it.num })
        val progress = mutableListOf<Pair<Int, Int>>()
        assertEquals(IptvPanelStub.MOVIES.size, api.getVodItems(mac) { n, total -> progress += n to total }.size)
        // The progress callback receives a running count and the total after each read: 4 of 5,
        // then 5 of 5.
        assertEquals(listOf(4 to 5, 5 to 5), progress)
    }

    @Test fun tvheadendPlaylistIsReadAsM3u() {
        val tvh = Session("tvheadend", base, IptvPanelStub.TVH_USER, IptvPanelStub.TVH_PASS)
        val channels = api.getLiveStreams(tvh)
        assertEquals(IptvPanelStub.LIVE.map { it.name() }, channels.map { it.name })
        // Channel numbers are assigned 1, 2, … in playlist order.
        assertEquals((1..IptvPanelStub.LIVE.size).toList(), channels.map { it.num })
        val c = channels.last()
        // For the last channel, the id and the EPG id are the same value, the category is the
        // group name, and the logo URL is absolute under the base.
        assertEquals(listOf("velvet.test", "velvet.test", "Adult Night", "$base/img/ch401.png"), listOf(c.id, c.epgChannelId, c.categoryId, c.logoUrl))
        assertTrue(c.streamUrl, c.streamUrl.startsWith("$base/stream/channelid/401?ticket="))
    }
}
