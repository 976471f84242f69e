/*
 * Tests EpgRepository.isExpired with Robolectric's clock, set through SystemClock before each
 * update or check. Data expires one hour after a fetch, when today's 03:00 has passed since the
 * fetch, or after clear().
 */
package com.evravo.epg

import android.os.SystemClock
import com.evravo.model.EpgItem
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** EpgRepository is instrumented so that its clock is Robolectric's, set here around today's 03:00. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.evravo.epg.EpgRepository"])
class EpgRepositoryTest {
    private val threeAm = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 3); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    private val hour = 3_600_000L

    /**
     * update() records the fetch time from the clock that was just set.
     */
    private fun fetchAt(ms: Long) { SystemClock.setCurrentTimeMillis(ms); EpgRepository.update(mapOf("a" to listOf(EpgItem("x", 0, 1)))) }
    private fun expiredAt(ms: Long): Boolean { SystemClock.setCurrentTimeMillis(ms); return EpgRepository.isExpired() }

    @Test fun expiresAfterOneHour() {
        fetchAt(threeAm + 60_000)
        assertEquals(false, expiredAt(threeAm + 60_000 + hour))
        // Exactly one hour after the fetch is still fresh; one millisecond later it is expired.
        assertEquals(true, expiredAt(threeAm + 60_001 + hour))
    }

    @Test fun expiresWhenTodaysThreeOClockPassedSinceTheFetchOrWhenCleared() {
        fetchAt(threeAm - 30 * 60_000)
        assertEquals(false, expiredAt(threeAm - 1))
        // Fetched at 02:30, the data expires at 03:00 after only 30 minutes.
        assertEquals(true, expiredAt(threeAm))
        fetchAt(threeAm)
        // A fetch made at 03:00 itself does not count as having passed it.
        assertEquals(false, expiredAt(threeAm + 59 * 60_000))
        EpgRepository.clear()
        assertEquals(true, EpgRepository.isExpired())
    }
}
