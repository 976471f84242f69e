package com.evravo.epg

import com.evravo.model.EpgItem
import java.util.Calendar

/**
 * In-memory cache of the XMLTV programme guide.
 * Entries map EPG channel id → ordered programme list.
 */
object EpgRepository {

    private const val CACHE_MS = 60 * 60 * 1000L // 1 hour TTL

    private var data:      Map<String, List<EpgItem>> = emptyMap()
    private var fetchedAt: Long = 0

    // ── Write ──────────────────────────────────────────────────────────────────

    fun update(programmes: Map<String, List<EpgItem>>) {
        data      = programmes
        fetchedAt = System.currentTimeMillis()
    }

    fun clear() {
        data      = emptyMap()
        // A zero fetch time makes isExpired true, because now minus 0 exceeds the TTL.
        fetchedAt = 0
    }

    // ── Read ───────────────────────────────────────────────────────────────────

    fun isLoaded()       = data.isNotEmpty()
    fun channelCount()   = data.size

    /**
     * Expired when:
     *   - More than CACHE_MS (1h) have passed, OR
     *   - Today's 03:00 boundary has passed since the last fetch
     */
    fun isExpired(): Boolean {
        val now = System.currentTimeMillis()
        // The boundary check catches short gaps: fetched at 02:30 and checked at 03:10 is under 1
        // h but still expired. Before 03:00, only the TTL applies.
        if (now - fetchedAt > CACHE_MS) return true

        // Detect crossing of the daily 03:00 boundary
        val todayBoundary = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 3)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // We are past today's 03:00 but last fetch was before it → expired
        return now >= todayBoundary && fetchedAt < todayBoundary
    }

    fun getForChannel(epgChannelId: String?): List<EpgItem> {
        // Channels without an EPG id get no programmes rather than a lookup on "".
        if (epgChannelId.isNullOrBlank()) return emptyList()
        return data[epgChannelId] ?: emptyList()
    }
}
