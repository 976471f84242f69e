/*
 * Chooses the payload reader for each transport-stream elementary stream by scanning its
 * descriptor bytes for teletext subtitle entries. createPayloadReader parses the descriptors
 * first. If any qualifying page is found, a PesReader wrapping a TeletextElementaryStreamReader
 * reads the stream; otherwise the delegate factory decides. Parsing keeps no state between calls.
 */
package com.evravo.teletext

import android.util.SparseArray
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory
import androidx.media3.extractor.ts.PesReader
import androidx.media3.extractor.ts.TsPayloadReader

/**
 * Wraps [DefaultTsPayloadReaderFactory] to intercept PES streams that carry
 * teletext subtitle pages; all other streams go to the delegate.
 */
class TeletextPayloadReaderFactory(
    private val delegate: DefaultTsPayloadReaderFactory
) : TsPayloadReader.Factory {

    data class TeletextSubtitlePage(
        val magazine: Int,
        val page: Int,
        val language: String?
    )

    override fun createInitialPayloadReaders(): SparseArray<TsPayloadReader> {
        return delegate.createInitialPayloadReaders()
    }

    override fun createPayloadReader(streamType: Int, esInfo: TsPayloadReader.EsInfo): TsPayloadReader? {
        // Null descriptor bytes, or bytes with no qualifying entry, yield an empty list, which
        // sends the stream to the delegate.
        val teletextPages = findTeletextSubtitlePages(esInfo.descriptorBytes)
        if (teletextPages.isNotEmpty()) {
            return PesReader(TeletextElementaryStreamReader(teletextPages))
        }
        return delegate.createPayloadReader(streamType, esInfo)
    }

    private fun findTeletextSubtitlePages(descriptorBytes: ByteArray?): List<TeletextSubtitlePage> {
        if (descriptorBytes == null) return emptyList()
        val pages = mutableListOf<TeletextSubtitlePage>()
        var offset = 0
        // Each descriptor is a tag byte, a length byte, then the body. A body that runs past the
        // array stops parsing but keeps the pages already found.
        while (offset + 2 <= descriptorBytes.size) {
            val tag = descriptorBytes[offset].toInt() and 0xFF
            val length = descriptorBytes[offset + 1].toInt() and 0xFF
            val dataStart = offset + 2
            val dataEnd = dataStart + length
            if (dataEnd > descriptorBytes.size) break

            // Teletext descriptor: 5-byte entries of language, type/magazine and page
            if (tag == 0x56) {
                var pos = dataStart
                while (pos + 5 <= dataEnd) {
                    var language: String? = null
                    try {
                        val lang = String(descriptorBytes, pos, 3, Charsets.US_ASCII)
                        if (lang.isNotBlank()) language = lang
                    } catch (_: Exception) {}
                    val typeMagAddr = descriptorBytes[pos + 3].toInt() and 0xFF
                    // Example: byte 0x11 gives type 2 and magazine 1, while 0x10 gives type 2 with
                    // magazine bits 0, reported as magazine 8.
                    val teletextType = (typeMagAddr shr 3) and 0x1F
                    val magBits = typeMagAddr and 0x07
                    val magazine = if (magBits == 0) 8 else magBits
                    // Page number is kept as the raw BCD byte (two nibbles)
                    val pageTens = (((descriptorBytes[pos + 4].toInt() and 0xFF) shr 4) and 0x0F) shl 4
                    val pageUnits = descriptorBytes[pos + 4].toInt() and 0x0F
                    // The two nibbles rebuild the original byte, so page byte 0x88 is stored as
                    // 0x88 (136), not as 88.
                    val bcdPage = pageTens or pageUnits
                    if (teletextType == 2 || teletextType == 5) {
                        pages.add(TeletextSubtitlePage(magazine, bcdPage, language))
                    }
                    pos += 5
                }
            }
            // Other tags are skipped by their length, and fewer than 5 leftover bytes in a
            // teletext body are ignored.
            offset = dataEnd
        }
        return pages
    }
}
