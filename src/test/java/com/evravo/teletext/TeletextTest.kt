/*
 * Tests the teletext path: Hamming 8/4 decoding, TeletextPageDecoder turning rows into timed cues,
 * and TeletextPayloadReaderFactory turning DVB teletext descriptors into text tracks during media3
 * TS extraction. The decoder's callback appends each cue to the shared cues list as text with
 * start and end in microseconds. The packets and PES data are built here bit by bit, in the DVB
 * order.
 */
package com.evravo.teletext

import androidx.media3.common.C
import androidx.media3.common.DataReader
import androidx.media3.common.Format
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory
import androidx.media3.extractor.ts.TsPayloadReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TeletextTest {
    /** Hamming 8/4 code words of data 0..15 (ETS 300 706, 8.2). */
    private val ham = intArrayOf(0x15, 0x02, 0x49, 0x5E, 0x64, 0x73, 0x38, 0x2F, 0xD0, 0xC7, 0x8C, 0x9B, 0xA1, 0xB6, 0xFD, 0xEA)

    /** A 42-byte teletext packet as carried in DVB: address of magazine (0 = 8) and row, 40 characters, each byte bit-reversed. */
    private fun packet(magazine: Int, row: Int, text: String = ""): ByteArray {
        // The first address byte holds magazine bits 0–2 and the row's low bit as bit 3, and the
        // second holds the rest of the row. Magazine 8 is therefore written as 0, and the text is
        // padded to 40 characters.
        val b = intArrayOf(ham[magazine and 7 or (row and 1 shl 3)], ham[row shr 1]) + text.padEnd(40).map { it.code }
        // Integer.reverse flips all 32 bits, and ushr 24 brings the reversed low byte back down as
        // the bit-reversed byte.
        return ByteArray(42) { (Integer.reverse(b[it]) ushr 24).toByte() }
    }

    private val cues = mutableListOf<Triple<String, Long, Long>>()
    private val decoder = TeletextPageDecoder(null) { text, start, end -> cues += Triple(text, start, end) }
    /**
     * Rows go to magazine 1, and times are turned from ms into the µs that processPacket takes.
     */
    private fun row(row: Int, text: String, ms: Long) = decoder.processPacket(packet(1, row, text), ms * 1000)
    /**
     * An empty packet carries no row and only moves time forward, which closes or splits the cue
     * being shown.
     */
    private fun tick(ms: Long) = decoder.processPacket(ByteArray(0), ms * 1000)

    @Test fun hammingDecodesEveryCodeWordWithAnySingleBitError() {
        // Each code word is tried unchanged and with each of its eight bits flipped, and every one
        // must decode to d.
        for (d in 0..15) for (flip in listOf(0) + (0..7).map { 1 shl it })
            assertEquals("0x%02X".format(ham[d] xor flip), d, Hamming.decode84(ham[d] xor flip))
    }

    @Test fun junkRowsAreIgnoredUntilRealTextAndRowsNeedTwoRealWords() {
        row(2, "** Hello there world", 0)
        row(3, "* Hello there world", 0)
        row(4, "Hi there", 0)
        tick(1000)
        row(2, "Good evening everyone", 1500)
        tick(2000)
        // Only row 3 is shown at first: the "**" row and "Hi there" are not. The tick at 1 s ends
        // that cue and the same text goes on. Row 2 joins at 1.5 s, placed above row 3 by row
        // number.
        assertEquals(listOf(Triple("* Hello there world", 0L, 1_000_000L), Triple("* Hello there world", 1_000_000L, 1_500_000L),
            Triple("Good evening everyone\n* Hello there world", 1_500_000L, 2_000_000L)), cues)
    }

    @Test fun aChangedRowStartsANewPageShownAtLeast700msAndAtMost7s() {
        row(20, "Hello there world", 0)
        row(22, "Second line here", 0)
        tick(1000)
        row(22, "Brand new words", 2000)
        row(20, "Another line here", 2300)
        tick(3000)
        tick(4000)
        tick(10_000)
        tick(11_000)
        // The changed row 22 at 2 s starts a new page without row 20. Row 20, arriving 300 ms
        // later, is shown only from the tick at 3 s, after the 700 ms minimum. The ticks at 10 s
        // and 11 s add no cue, since the page began at 2 s.
        assertEquals(listOf(
            Triple("Hello there world", 0L, 1_000_000L),
            Triple("Hello there world\nSecond line here", 1_000_000L, 2_000_000L),
            Triple("Brand new words", 2_000_000L, 2_300_000L),
            Triple("Brand new words", 2_300_000L, 3_000_000L),
            Triple("Another line here\nBrand new words", 3_000_000L, 4_000_000L),
        ), cues)
    }

    /**
     * Collects what the reader writes to one track: the format it announces and the sample bytes
     * read as text.
     */
    private class Track : TrackOutput {
        var format: Format? = null
        val text = StringBuilder()
        override fun format(format: Format) { this.format = format }
        override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean, sampleDataPart: Int) = throw UnsupportedOperationException()
        override fun sampleData(data: ParsableByteArray, length: Int, sampleDataPart: Int) { text.append(data.readString(length)) }
        override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: TrackOutput.CryptoData?) {}
    }

    /** A PES packet of EBU teletext data units (id 0x03) carrying [rows], with a PTS of [sec] seconds. */
    private fun pes(sec: Long, vararg rows: ByteArray): ParsableByteArray {
        // Each data unit is id 3 and a length byte of 44, which covers the two bytes after it plus
        // the 42-byte packet.
        val units = rows.flatMap { listOf<Byte>(3, 44, 0xE7.toByte(), 0xE4.toByte()) + it.toList() }
        // The PTS runs on a 90 kHz clock, so one second is 90_000 ticks.
        val pts = 90_000 * sec
        // The PES length counts what follows the length field: 8 header bytes (three flag bytes
        // and five PTS bytes), one more byte, then the units.
        val length = 8 + 1 + units.size
        // Stream id 0xBD. The 33-bit PTS is split over five bytes with marker bits, in the
        // standard PES layout.
        val header = intArrayOf(0, 0, 1, 0xBD, length shr 8, length and 0xFF, 0x84, 0x80, 5, (0x21 or (pts shr 29 and 0x0E).toInt()),
            (pts shr 22).toInt(), (pts shr 14 and 0xFE or 1).toInt(), (pts shr 7).toInt(), (pts shl 1 and 0xFE or 1).toInt(), 0x10)
        return ParsableByteArray(header.map { it.toByte() }.toByteArray() + units)
    }

    @Test fun descriptorSubtitlePagesBecomeTracksEachDecodingItsMagazine() {
        val lang = "dan".toByteArray()
        val descriptors = byteArrayOf(0x0A, 4) + lang + 0 +
            byteArrayOf(0x56, 19) + lang + (2 shl 3 or 0).toByte() + 0x88.toByte() +  // subtitles, magazine 0 = 8, page 888
            "nor".toByteArray() + (1 shl 3 or 1).toByte() + 0x00 +                    // initial page: not subtitles
            "swe".toByteArray() + (5 shl 3 or 2).toByte() + 0x77 +                     // hearing impaired subtitles, page 277
            "ita".toByteArray() + (2 shl 3 or 1).toByte() +                           // an entry without its page byte
            byteArrayOf(0x56, 10) + "fin".toByteArray() + (2 shl 3 or 4).toByte() + 0x01 // runs past the end
        val factory = TeletextPayloadReaderFactory(DefaultTsPayloadReaderFactory())
        val initialPageOnly = byteArrayOf(0x56, 5) + lang + (1 shl 3 or 1).toByte() + 0
        // A stream whose only teletext entry is an initial page gets no reader at all.
        assertNull(factory.createPayloadReader(6, TsPayloadReader.EsInfo(6, null, 0, null, initialPageOnly)))

        val tracks = mutableListOf<Track>()
        val output = object : ExtractorOutput {
            // Every track created must be a text track.
            override fun track(id: Int, type: Int) = Track().also { assertEquals(C.TRACK_TYPE_TEXT, type); tracks += it }
            override fun endTracks() {}
            override fun seekMap(seekMap: SeekMap) {}
        }
        val reader = factory.createPayloadReader(6, TsPayloadReader.EsInfo(6, null, 0, null, descriptors))!!
        reader.init(TimestampAdjuster(0), output, TsPayloadReader.TrackIdGenerator(0, 1))
        repeat(2) {
            // The Danish row goes to magazine 8 (written 0) and the Swedish one to magazine 2,
            // both at 1 s. The PES at 2 s carries a row-0 header in magazine 2.
            reader.consume(pes(1, packet(0, 22, "Danish words here"), packet(2, 22, "Swedish words here")), TsPayloadReader.FLAG_PAYLOAD_UNIT_START_INDICATOR)
            reader.consume(pes(2, packet(2, 0)), TsPayloadReader.FLAG_PAYLOAD_UNIT_START_INDICATOR)

            // "dan" and "swe" become "da" and "sv"; the initial page, the entry without a page
            // byte and the overrunning descriptor make no track.
            assertEquals(listOf("da", "sv"), tracks.map { it.format?.language })
            assertEquals(listOf("Danish words here", "Swedish words here"), tracks.map { it.text.lines().filter { l -> "words" in l }.joinToString() })
            // After a seek back to the start, the stream read again gives its first cues again.
            tracks.forEach { it.text.setLength(0) }
            // The tracks list is not cleared, so the second pass also checks that the seek creates
            // no new tracks.
            reader.seek()
        }
    }
}
