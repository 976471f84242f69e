/*
 * Robolectric tests of WatchProgressHelper. The helper keeps a separate list of entries for each
 * type, "vod" and "series", and the tests cover save, load, loadActive and migrate. They check the
 * lower bound on saved positions, defaults for the extension, the cap of twenty newest entries
 * with each id held once, and the series-only hiding of nearly finished entries. A last test
 * checks that migrate wipes older data once.
 */
package com.evravo

import com.evravo.model.Channel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WatchProgressHelperTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private fun ch(id: String, ext: String? = null) = Channel(id, name = "Title $id", streamUrl = "http://s/$id", extension = ext)
    /**
     * Defaults are a one-hour duration and type "vod", and every save passes seriesId "s1".
     */
    private fun save(id: String, pos: Long, dur: Long = 3_600_000, type: String = "vod", ext: String? = null) =
        WatchProgressHelper.save(ctx, ch(id, ext), pos, dur, type, seriesId = "s1")
    private fun ids(type: String) = WatchProgressHelper.load(ctx, type).map { it.id }

    @Test fun positionsUnderFiveSecondsAreNotSavedAndLeaveTheEntry() {
        save("a", 4_999)
        assertEquals(emptyList<String>(), ids("vod"))
        // A blank extension is saved here, yet the loaded entry shows "mp4". The later 1_000 ms
        // save is under five seconds and leaves this 60 s entry as it is.
        save("a", 60_000, ext = " ")
        save("a", 1_000)
        save("b", 5_000, type = "series", ext = "mkv")
        // The vod entry has no seriesId even though "s1" was passed; the series entry below keeps
        // it.
        assertEquals(listOf(WatchEntry("a", "Title a", null, "http://s/a", "mp4", 60_000, 3_600_000)), WatchProgressHelper.load(ctx, "vod"))
        assertEquals(listOf(WatchEntry("b", "Title b", null, "http://s/b", "mkv", 5_000, 3_600_000, "s1")), WatchProgressHelper.load(ctx, "series"))
    }

    @Test fun keepsTheTwentyNewestEachIdOnce() {
        for (i in 1..21) save("v$i", 10_000)
        save("v5", 20_000)
        // The list is newest first: re-saving v5 moves it to the front, and v1, the oldest of 21,
        // is dropped to keep twenty.
        assertEquals(listOf("v5") + (21 downTo 2).map { "v$it" }.minus("v5"), ids("vod"))
    }

    @Test fun seriesHidesEntriesWithinThreeMinutesOfTheEndButVodKeepsThem() {
        for (type in listOf("vod", "series")) {
            // 3_600_000 − 3_420_000 = 180_000 ms, exactly three minutes before the end, so series
            // hides "done"; "almost" is 1 ms earlier and stays.
            save("done", 3_420_000, type = type)
            save("almost", 3_419_999, type = type)
            // A duration of 0 is never treated as near the end.
            save("unknown length", 3_600_000, dur = 0, type = type)
        }
        assertEquals(listOf("unknown length", "almost", "done"), WatchProgressHelper.loadActive(ctx, "vod").map { it.id })
        assertEquals(listOf("unknown length", "almost"), WatchProgressHelper.loadActive(ctx, "series").map { it.id })
    }

    @Test fun migrateClearsOlderSchemasOnce() {
        save("a", 10_000)
        save("b", 10_000, type = "series")
        // commit() writes the old schema version 3 at once, before migrate reads it.
        ctx.getSharedPreferences("watch_progress", 0).edit().putInt("v", 3).commit()
        WatchProgressHelper.migrate(ctx)
        assertEquals(emptyList<String>(), ids("vod") + ids("series"))
        save("c", 10_000)
        // The second migrate keeps "c", so the first one recorded the current version.
        WatchProgressHelper.migrate(ctx)
        assertEquals(listOf("c"), ids("vod"))
    }
}
