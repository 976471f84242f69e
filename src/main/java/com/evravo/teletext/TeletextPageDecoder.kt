package com.evravo.teletext

/**
 * Decodes teletext subtitle rows 1–25 into the current page text.
 *
 * Every incoming row is buffered, the full page state is re-applied, and the
 * resulting text is reported to [onPageText] for the time it is displayed.
 */
class TeletextPageDecoder(
    private val targetMagazine: Int?,
    private val onPageText: (text: String, startUs: Long, endUs: Long) -> Unit,
) {
    /**
     * Holds unconfirmed rows too; only confirmed rows reach the output.
     */
    private val rowText = HashMap<Int, String>()
    private val confirmedRows = HashSet<Int>()
    private var pendingText: String? = null
    private var textStartUs: Long = 0L
    private var writtenUntilUs: Long = 0L

    /** Rows found to be junk; ignored until they bring real text again. */
    private val blacklistedRows = HashSet<Int>()

    private companion object {
        /** Minimum words with ≥3 letters to consider a row real subtitle text. */
        const val MIN_WORD_LEN = 3
        const val MIN_WORD_COUNT = 2
        /** HH:MM:SS clock pattern. */
        val CLOCK_PATTERN = Regex("""\d{1,2}:\d{2}:\d{2}""")
        /** Characters trimmed from word ends before checking them. */
        val WORD_TRIM_CHARS = charArrayOf('-', '.', ',', '!', '?', '\'', '"')
        /** Tolerated count of chars per row that are neither letters, digits nor common punctuation. */
        const val MAX_JUNK_CHARS = 1
        /** Minimum time a page text is kept before it may be replaced. */
        const val MIN_DISPLAY_US = 700_000L
        /** Longest a stale page can linger before we drop it. */
        const val MAX_DISPLAY_US = 7_000_000L
    }

    private fun magazineMatches(packetMagazine: Int): Boolean {
        val target = targetMagazine ?: return true
        if (packetMagazine == target) return true
        // A magazine 1 target also accepts magazine 8 packets.
        if (target == 1 && packetMagazine == 8) return true
        return false
    }

    /** True if the trimmed row looks like real words. */
    private fun isLikelyRealText(trimmed: String): Boolean {
        // Only words of at least 3 letters after trimming count; "Hello, world" passes, while "Hi
        // there" has just one.
        val words = trimmed.split(Regex("\\s+"))
        val realWords = words.count { word ->
            val bare = word.trim(*WORD_TRIM_CHARS)
            bare.length >= MIN_WORD_LEN && bare.all { it.isLetter() }
        }
        return realWords >= MIN_WORD_COUNT
    }

    /**
     * Junk filter: rejects rows with clock times or too many unusual characters.
     */
    private fun isJunk(trimmed: String): Boolean {
        // Reject obvious clock rows (HH:MM:SS present)
        if (CLOCK_PATTERN.containsMatchIn(trimmed)) return true
        // One stray character is tolerated; e.g. a single "*" passes, "**" fails.
        val nonLetters = trimmed.count { c ->
            !c.isLetter() && c !in " .,!?'-0123456789"
        }
        return nonLetters > MAX_JUNK_CHARS
    }

    /** Handle one 42-byte teletext packet at the given presentation time. */
    fun processPacket(rawIn: ByteArray, ptsUs: Long) {
        if (rawIn.size >= 42) decodeRow(rawIn)
        applyState(ptsUs)
    }

    private fun decodeRow(rawIn: ByteArray) {
        val rev = ByteArray(rawIn.size)
        for (i in rawIn.indices) {
            rev[i] = Hamming.bitReverse8(rawIn[i].toInt() and 0xFF).toByte()
        }
        val b0 = Hamming.decode84(rev[0].toInt() and 0xFF)
        val b1 = Hamming.decode84(rev[1].toInt() and 0xFF)
        // The magazine is the low 3 bits and the row the upper 5; e.g. b0 0xA and b1 0x2 give
        // 0x2A, row 5, magazine 2.
        val packetAddress = b0 or (b1 shl 4)
        val row = packetAddress shr 3
        var magazine = packetAddress and 0x07
        // Magazine number 0 is treated as magazine 8.
        if (magazine == 0) magazine = 8
        // Only rows 1–25 carry subtitle text.
        if (row !in 1..25) return
        if (!magazineMatches(magazine)) return

        val sb = StringBuilder(40)
        for (i in 0 until 40) {
            sb.append(TeletextCharset.toChar(Hamming.decodeParity(rev[2 + i].toInt() and 0xFF)))
        }
        val trimmed = sb.toString().trimEnd()
        if (blacklistedRows.contains(row) && !isLikelyRealText(trimmed)) return

        if (isJunk(trimmed)) {
            // Blacklist junk rows until they bring real text
            blacklistedRows.add(row)
            confirmedRows.remove(row)
            rowText.remove(row)
            return
        }

        // Skip unchanged rows
        if (rowText[row] == trimmed) return

        // A confirmed row changing means a new page; drop all other rows
        if (row in confirmedRows) {
            // Copied to a list first because confirmedRows is changed in the loop; unconfirmed
            // rows keep their text.
            val droppedRows = confirmedRows.filter { confirmedRow ->
                confirmedRow != row
            }
            for (droppedRow in droppedRows) {
                confirmedRows.remove(droppedRow)
                rowText.remove(droppedRow)
            }
        }

        rowText[row] = trimmed
        if (isLikelyRealText(trimmed)) {
            confirmedRows.add(row)
            blacklistedRows.remove(row)
        } else {
            confirmedRows.remove(row)
        }
    }

    private fun applyState(ptsUs: Long) {
        pendingText?.let { prev ->
            if (ptsUs - textStartUs >= MAX_DISPLAY_US) {
                pendingText = null
                rowText.clear()
                confirmedRows.clear()
                return
            }
            // Emits the shown text in segments, each running from the last emitted point up to
            // this packet's time.
            if (ptsUs > writtenUntilUs) {
                onPageText(prev, writtenUntilUs, ptsUs)
                writtenUntilUs = ptsUs
            }
        }

        val newText = confirmedRows.sorted()
            .mapNotNull { r -> rowText[r]?.trim()?.takeIf { it.isNotEmpty() } }
            .joinToString("\n")
            .trim()
        if (newText.isEmpty()) {
            pendingText = null
            return
        }

        if (newText == pendingText) return
        // Text shown for under 0.7 s is kept; a newer page is picked up by a later packet.
        if (pendingText != null && ptsUs - textStartUs < MIN_DISPLAY_US) return
        pendingText = newText
        textStartUs = ptsUs
        writtenUntilUs = ptsUs
    }

}
