/*
 * Checks AdultPinHelper's adult-name matching, and checks that PIN verification compares the whole
 * input against the stored PIN, which starts as the default.
 */
package com.evravo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdultPinHelperTest {
    @Test fun adultCategoriesAreNamedAdultOrXxxInAnyCase() {
        val names = listOf("Adult Night", "XXX Movies", "for ADULTS", "Kids", "XX Sports", "Adu lt")
        // Any case of 'adult' or 'xxx' inside a name matches, while 'XX' and the split 'Adu lt' do
        // not.
        assertEquals(listOf(true, true, true, false, false, false), names.map(AdultPinHelper::isAdult))
    }

    @Test fun verifyNeedsTheExactPinWhichIs0000UntilChanged() {
        val ctx = RuntimeEnvironment.getApplication()
        // Padding and the empty string fail, so input is expected untrimmed; after setPin only the
        // new PIN passes.
        assertEquals(listOf(true, false, false, false), listOf("0000", " 0000", "0000 ", "").map { AdultPinHelper.verify(ctx, it) })
        AdultPinHelper.setPin(ctx, "1234")
        assertEquals(listOf(true, false), listOf("1234", "0000").map { AdultPinHelper.verify(ctx, it) })
    }
}
