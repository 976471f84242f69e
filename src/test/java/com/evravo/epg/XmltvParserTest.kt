/*
 * Tests XmltvParser.parse on small XMLTV documents. Programme times are built relative to the
 * current minute and written with a +0200 offset. The tests check the kept time window and the
 * sorting per channel, how split and escaped text is joined, and how bad stop times and a
 * malformed document are handled.
 */
package com.evravo.epg

import com.evravo.model.EpgItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XmltvParserTest {
    /**
     * Rounded down to whole minutes, because the XMLTV format keeps seconds and no milliseconds,
     * so at() equals the parsed times exactly.
     */
    private val now = System.currentTimeMillis() / 60_000 * 60_000
    private val fmt = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT+02:00") }
    private fun at(min: Long) = now + min * 60_000
    /**
     * stop can be overridden to feed stop values that fail to parse.
     */
    private fun prog(from: Long, to: Long, inner: String, channel: String = "a", stop: String = fmt.format(Date(at(to)))) =
        "<programme start=\"${fmt.format(Date(at(from)))}\" stop=\"$stop\" channel=\"$channel\">$inner</programme>"
    private fun parse(vararg progs: String) = XmltvParser.parse("<tv>${progs.joinToString("\n")}</tv>".byteInputStream())
    private fun titles(items: List<EpgItem>?) = items.orEmpty().map { it.title }

    /**
     * Ended 125 min ago is dropped and ended 90 min ago is kept; starting in 47 h is kept and in
     * 49 h is dropped. An empty channel or an empty title is dropped, and the rest are sorted by
     * start.
     */
    @Test fun keepsProgrammesOverlappingTwoHoursBackToTwoDaysAheadSortedPerChannel() {
        val epg = parse(
            prog(-10, 50, "<title>On now</title>"),
            prog(-200, -125, "<title>Ended 2 h 5 min ago</title>"),
            prog(47 * 60, 48 * 60, "<title>In 47 h</title>"),
            prog(-150, -90, "<title>Ended 90 min ago</title>"),
            prog(49 * 60, 50 * 60, "<title>In 49 h</title>"),
            prog(0, 60, "<title>Other</title>", channel = "b"),
            prog(0, 60, "<title>No channel</title>", channel = ""),
            prog(0, 60, "<title></title><desc>No title</desc>"),
        )
        assertEquals(setOf("a", "b"), epg.keys)
        assertEquals(listOf("Ended 90 min ago", "On now", "In 47 h"), titles(epg["a"]))
    }

    /**
     * The text of nested tags and CDATA is joined and the ends trimmed, "Tom &amp; Jerry" is
     * unescaped and <br/> adds nothing. The second programme's description stays "" rather than
     * taking the first one's.
     */
    @Test fun joinsTextSplitAcrossEventsAndNeverCarriesItOver() {
        val epg = parse(
            prog(0, 30, "<title> News <b>at</b> Nine </title><desc>Tom &amp; Jerry<br/><![CDATA[ <live>]]></desc>"),
            prog(30, 60, "<title>Late Show</title>"),
        )
        assertEquals(listOf(
            EpgItem("News at Nine", at(0), at(30), "Tom & Jerry <live>"),
            EpgItem("Late Show", at(30), at(60), ""),
        ), epg["a"])
    }

    /**
     * Stops that are unparsable, lack a zone or are empty drop their programme. The bare "&" makes
     * the XML malformed, so parsing stops there and "After the error" is lost, while the earlier
     * programmes are kept and sorted by start.
     */
    @Test fun dropsBadStopTimesAndKeepsWhatWasReadBeforeABrokenFile() {
        val epg = parse(
            prog(60, 90, "<title>Later</title>"),
            prog(0, 30, "<title>Bad stop</title>", stop = "tomorrow"),
            prog(0, 30, "<title>Stop without zone</title>", stop = "20300101120000"),
            prog(0, 30, "<title>Empty stop</title>", stop = ""),
            prog(0, 30, "<title>Sooner</title>"),
            prog(0, 30, "<title>Broken & bad</title>"),
            prog(0, 30, "<title>After the error</title>"),
        )
        assertEquals(listOf("Sooner", "Later"), titles(epg["a"]))
    }
}
