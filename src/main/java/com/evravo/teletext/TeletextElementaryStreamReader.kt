/*
 * Turns the teletext PES stream of an MPEG-TS into WebVTT text tracks, one per configured page.
 * Payload bytes from consume() are buffered between packetStarted() and packetFinished(). On
 * finish, each teletext data unit's 42-byte row goes to every page decoder, and the decoder calls
 * emitCue() to write a sample to that page's track. createTracks() must run first, because cues
 * for a target with no output are dropped. seek() clears the buffer, the time and all decoder
 * state.
 */
package com.evravo.teletext

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.ts.ElementaryStreamReader
import androidx.media3.extractor.ts.TsPayloadReader
import java.io.ByteArrayOutputStream

/**
 * Reads MPEG-TS PES teletext packets and emits WebVTT cues per page.
 */
class TeletextElementaryStreamReader(
    private val pages: List<TeletextPayloadReaderFactory.TeletextSubtitlePage>,
) : ElementaryStreamReader {

    /**
     * output stays null until createTracks() assigns the track for this page.
     */
    private class PageTarget(val language: String?, val decoderMagazine: Int) {
        var output: TrackOutput? = null
    }

    private val targets = pages.map { PageTarget(it.language, it.magazine) }

    /**
     * With a single page, its decoder gets a null magazine and decodes rows from every magazine.
     */
    private val filterByMagazine = pages.size > 1

    private var decoders = newDecoders()

    private fun newDecoders() = targets.map { target ->
        // Null magazine = accept all teletext packets (single-page configs).
        TeletextPageDecoder(
            targetMagazine = if (filterByMagazine) target.decoderMagazine else null,
            onPageText = { text, startUs, endUs -> emitCue(target, text, startUs, endUs) },
        )
    }
    /**
     * Holds the last known PES time, so a packet without a timestamp reuses the previous one.
     */
    private var currentPtsUs = C.TIME_UNSET

    /** Collects the PES payload across consume() calls. */
    private val pesBuffer = ByteArrayOutputStream(512)

    override fun createTracks(
        extractorOutput: ExtractorOutput,
        idGenerator: TsPayloadReader.TrackIdGenerator,
    ) {
        // Tracks are created in the same order as the pages list, and generateNewId() must come
        // before the ids are read.
        for (target in targets) {
            idGenerator.generateNewId()
            val output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_TEXT)
            target.output = output
            output.format(
                Format.Builder()
                    .setId(idGenerator.getFormatId())
                    .setSampleMimeType(MimeTypes.TEXT_VTT)
                    .setLanguage(target.language)
                    .build(),
            )
        }
    }

    override fun packetStarted(pesTimeUs: Long, flags: Int) {
        if (pesTimeUs != C.TIME_UNSET) {
            currentPtsUs = pesTimeUs
        }
        pesBuffer.reset()
    }

    override fun consume(data: ParsableByteArray) {
        val len = data.bytesLeft()
        if (len <= 0) return
        val chunk = ByteArray(len)
        data.readBytes(chunk, 0, len)
        pesBuffer.write(chunk)
    }

    override fun packetFinished(pesPacketFinishedAtEndOfPacket: Boolean) {
        val raw = pesBuffer.toByteArray()
        pesBuffer.reset()
        // At least the data identifier and one more byte are needed.
        if (raw.size < 2) return
        val data = ParsableByteArray(raw)
        val dataIdentifier = data.readUnsignedByte()
        // Only data identifiers 0x10–0x1F are parsed; any other value discards the whole PES
        // packet.
        if (dataIdentifier !in 0x10..0x1F) return

        val rawRowBytes = ByteArray(42)
        while (data.bytesLeft() >= 2) {
            val id = data.readUnsignedByte()
            val unitLength = data.readUnsignedByte()
            // A zero-length or truncated unit stops parsing of the rest of this PES packet.
            if (unitLength <= 0 || data.bytesLeft() < unitLength) break
            val unitEnd = data.position + unitLength

            // Only units with id 0x03 and a length of at least 44 bytes are decoded; all others
            // are skipped.
            if (id == 0x03 && unitLength >= 44) {
                // data_field header is 2 bytes, followed by the 42-byte teletext payload.
                data.skipBytes(2)
                data.readBytes(rawRowBytes, 0, 42)
                // Before any timestamp has been seen, rows are stamped at time 0.
                val pts = if (currentPtsUs == C.TIME_UNSET) 0L else currentPtsUs
                for (decoder in decoders) {
                    decoder.processPacket(rawRowBytes, pts)
                }
            }
            // Jumping to unitEnd skips any bytes past the 44 that were read.
            data.position = unitEnd
        }
    }

    override fun seek() {
        pesBuffer.reset()
        currentPtsUs = C.TIME_UNSET
        decoders = newDecoders()
    }

    private fun emitCue(target: PageTarget, text: String, startUs: Long, endUs: Long) {
        val output = target.output ?: return
        // This keeps the text from containing the WebVTT timing arrow.
        val safe = text.replace("-->", "––>")
        val displayDurationUs = endUs - startUs
        // Each cue starts at zero within its sample, which is placed at startUs. For example,
        // startUs 1,500,000 and endUs 4,250,000 give an end time of 00:00:02.750.
        val vtt = "WEBVTT\n\n" +
            "00:00:00.000 --> ${formatVttTimestamp(displayDurationUs)}\n" +
            safe + "\n"
        val bytes = vtt.toByteArray(Charsets.UTF_8)
        output.sampleData(ParsableByteArray(bytes), bytes.size)
        output.sampleMetadata(
            startUs,
            C.BUFFER_FLAG_KEY_FRAME,
            bytes.size,
            0,
            /* cryptoData= */ null,
        )
    }

    /**
     * Sub-millisecond digits are truncated; for example, 3,723,456,789 µs formats as 01:02:03.456.
     */
    private fun formatVttTimestamp(us: Long): String {
        val totalMs = us / 1000L
        val ms = totalMs % 1000L
        val sec = (totalMs / 1000L) % 60L
        val min = (totalMs / 60_000L) % 60L
        val hr = totalMs / 3_600_000L
        return "%02d:%02d:%02d.%03d".format(hr, min, sec, ms)
    }
}
