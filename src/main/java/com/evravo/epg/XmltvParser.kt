/*
 * Reads an XMLTV stream with a pull parser and groups each programme element by its channel
 * attribute into per-channel lists. Flags set on start tags and cleared on end tags carry state
 * across events, so text is captured only inside title and desc of a programme. A programme is
 * kept only when it has a channel, a title and times overlapping a window from two hours ago to 48
 * hours ahead; each list is then sorted by start time.
 */
package com.evravo.epg

import com.evravo.model.EpgItem
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

object XmltvParser {

    // XMLTV timestamps: "yyyyMMddHHmmss" followed by a space and a zone offset such as "+0000"
    private val fmt = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)

    fun parse(stream: InputStream): Map<String, List<EpgItem>> {
        val result = mutableMapOf<String, MutableList<EpgItem>>()
        val now    = System.currentTimeMillis()
        // Example: at now 12:00 the window runs from 10:00 to 12:00 two days later.
        val fromMs = now - 2 * 60 * 60 * 1000L       // keep 2 h of past
        val toMs   = now + 48 * 60 * 60 * 1000L      // up to 48 h ahead

        try {
            val pp = XmlPullParserFactory.newInstance().newPullParser()
            pp.setInput(stream, "UTF-8")

            var epgId    = ""
            var startMs  = 0L
            var stopMs   = 0L
            var title    = ""
            var desc     = ""
            var inProgramme = false  // inside <programme>
            var inTitle  = false
            var inDesc   = false

            var event = pp.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> when (pp.name) {
                        "programme" -> {
                            inProgramme = true
                            epgId   = pp.getAttributeValue(null, "channel") ?: ""
                            // An unparseable or missing time becomes 0; a stop of 0 fails the
                            // window test, so that programme is dropped.
                            startMs = parseTime(pp.getAttributeValue(null, "start") ?: "")
                            stopMs  = parseTime(pp.getAttributeValue(null, "stop")  ?: "")
                            title   = ""
                            desc    = ""
                        }
                        "title" -> if (inProgramme) inTitle = true
                        "desc"  -> if (inProgramme) inDesc  = true
                    }
                    XmlPullParser.TEXT -> {
                        // Text may arrive in several TEXT events, so it is appended rather than
                        // assigned.
                        if (inTitle) title += pp.text
                        if (inDesc)  desc  += pp.text
                    }
                    XmlPullParser.END_TAG -> when (pp.name) {
                        "title"     -> inTitle = false
                        "desc"      -> inDesc  = false
                        "programme" -> {
                            // Overlap test: a 09:00–10:30 programme is kept at now 12:00 because
                            // its stop passes 10:00, while 08:00–09:59 is not.
                            if (inProgramme && epgId.isNotEmpty() && title.isNotEmpty()
                                && stopMs > fromMs && startMs < toMs
                            ) {
                                result.getOrPut(epgId) { mutableListOf() }
                                    .add(EpgItem(title.trim(), startMs, stopMs, desc.trim()))
                            }
                            inProgramme = false; inTitle = false; inDesc = false
                        }
                    }
                }
                event = pp.next()
            }
        } catch (e: Exception) {}

        // Sort each channel's programmes by start time
        result.values.forEach { it.sortBy { item -> item.start } }
        // Programmes collected before a parse error are still returned, sorted.
        return result
    }

    private fun parseTime(s: String): Long {
        if (s.isBlank()) return 0L
        // The zone offset after the space is applied, so the result is UTC epoch milliseconds.
        return try { fmt.parse(s.trim())?.time ?: 0L } catch (e: Exception) { 0L }
    }
}
