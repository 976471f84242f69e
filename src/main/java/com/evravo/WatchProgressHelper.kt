/*
 * Keeps a recently-watched list with playback positions for two kinds of content, each stored as a
 * JSON array string under its own key in a private SharedPreferences file. save and remove read
 * the whole list through load, change it in memory and rewrite it through writeList, which caps
 * its length. loadActive adds an isDone filter for series. Calling migrate before reading discards
 * lists written under an older schema version.
 */
package com.evravo

import android.content.Context
import com.evravo.model.Channel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Persists VOD/series playback progress in its own preferences file.
 *
 * Schema v4: 20-entry cap per type, DONE_THRESHOLD = 3 min, MIN_POS = 5 s.
 */
object WatchProgressHelper {

    /**
     * A separate file, so migrate's clear() wipes only progress data.
     */
    private const val PREFS       = "watch_progress"
    private const val MAX_ENTRIES  = 20
    const val DONE_THRESHOLD_MS    = 3L * 60 * 1000   // 3 min from end → done
    private const val MIN_POS_MS   = 5_000L           // 5 s minimum to save
    private const val KEY_VOD      = "vod"
    private const val KEY_SERIES   = "series"
    private const val SCHEMA_VERSION = 4

    /**
     * A zero duration never counts as done. Example: durMs 3,600,000 and posMs 3,450,000 leave
     * 150,000 ms, under the 180,000 ms threshold, so the entry is done.
     */
    fun isDone(e: WatchEntry): Boolean = e.durMs > 0 && (e.durMs - e.posMs) <= DONE_THRESHOLD_MS

    // ── Public API ─────────────────────────────────────────────────────────────

    /**
     * Load all entries for [type] ("vod" | "series").
     * Series entries within DONE_THRESHOLD_MS of the end are excluded.
     */
    fun loadActive(context: Context, type: String): List<WatchEntry> {
        val all = load(context, type)
        // Only series drop finished entries; the vod list comes back whole.
        return if (type == "series") all.filter { !isDone(it) } else all
    }

    /** Clears all stored entries when the stored schema version is older than SCHEMA_VERSION. */
    fun migrate(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A missing version reads as 0, so an unversioned file is cleared and stamped.
        val oldVer = prefs.getInt("v", 0)
        if (oldVer < SCHEMA_VERSION) {
            prefs.edit().clear().putInt("v", SCHEMA_VERSION).apply()
        }
    }

    fun save(context: Context, ch: Channel, posMs: Long, durMs: Long, type: String,
             seriesId: String? = null) {
        // Short positions are ignored and leave any existing entry for this id unchanged.
        if (posMs < MIN_POS_MS) return
        val list = load(context, type).toMutableList()
        // Removing the id, then inserting at index 0, moves a re-watched item to the front instead
        // of duplicating it.
        list.removeAll { it.id == ch.id }
        // A null or blank extension becomes mp4; seriesId is kept only for series.
        val entry = WatchEntry(
            id        = ch.id,
            name      = ch.name,
            coverUrl  = ch.logoUrl,
            streamUrl = ch.streamUrl,
            ext       = ch.extension?.takeIf { it.isNotBlank() } ?: "mp4",
            posMs     = posMs,
            durMs     = durMs,
            seriesId  = if (type == "series") seriesId else null
        )
        list.add(0, entry)
        writeList(context, type, list)
    }

    fun remove(context: Context, id: String, type: String) {
        // The list is rewritten even when no id matched.
        load(context, type).toMutableList()
            .also { it.removeAll { e -> e.id == id } }
            .let { writeList(context, type, it) }
    }

    fun load(context: Context, type: String): List<WatchEntry> {
        // Any type other than series uses the vod list.
        val key  = if (type == "series") KEY_SERIES else KEY_VOD
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(key, null) ?: return emptyList()
        // Malformed JSON yields an empty list; the next write then replaces the stored string.
        return try {
            val arr = JSONArray(json)
            (0 until arr.length()).mapNotNull { i ->
                val obj = arr.optJSONObject(i) ?: return@mapNotNull null
                // Missing fields read as empty strings or 0; empty coverUrl and seriesId turn back
                // into null, undoing how writeList stores them.
                WatchEntry(
                    id        = obj.optString("id"),
                    name      = obj.optString("name"),
                    coverUrl  = obj.optString("coverUrl").takeIf { it.isNotEmpty() },
                    streamUrl = obj.optString("streamUrl"),
                    ext       = obj.optString("ext"),
                    posMs     = obj.optLong("posMs"),
                    durMs     = obj.optLong("durMs"),
                    seriesId  = obj.optString("seriesId").takeIf { it.isNotEmpty() }
                )
            }
        } catch (e: Exception) { emptyList() }
    }

    // ── Internal ───────────────────────────────────────────────────────────────

    private fun writeList(context: Context, type: String, list: List<WatchEntry>) {
        val key = if (type == "series") KEY_SERIES else KEY_VOD
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val arr = JSONArray()
        // save puts the newest entry first, so the oldest entries past the cap are dropped.
        list.take(MAX_ENTRIES).forEach { e ->
            arr.put(JSONObject().apply {
                put("id",        e.id)
                put("name",      e.name)
                put("coverUrl",  e.coverUrl ?: "")
                put("streamUrl", e.streamUrl)
                put("ext",       e.ext)
                put("posMs",     e.posMs)
                put("durMs",     e.durMs)
                e.seriesId?.let { put("seriesId", it) }
            })
        }
        prefs.edit().putString(key, arr.toString()).apply()
    }
}
