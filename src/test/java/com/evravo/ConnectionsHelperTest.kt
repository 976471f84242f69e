/*
 * Pins down how ConnectionsHelper stores SavedConnection lists under 'saved_connections' in the
 * 'evravo' prefs: matching and ordering in addOrUpdate, range checks in delete, and tolerant
 * reading of stored JSON.
 */
package com.evravo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConnectionsHelperTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Writes raw text to the key that load reads, bypassing the helper's own serialization.
     */
    private fun store(raw: String) = ctx.getSharedPreferences("evravo", 0).edit().putString("saved_connections", raw).commit()

    @Test fun addOrUpdateMatchesOnUrlAndTypeReplacingWholeAndAddsNewFirst() {
        ConnectionsHelper.addOrUpdate(ctx, SavedConnection("http://a", "credentials", "u1", "p1", name = "Home", expDate = "01/01/2030"))
        ConnectionsHelper.addOrUpdate(ctx, SavedConnection("http://b", "mac", mac = "00:1A:79:00:00:01"))
        // Trace: the list is [a-credentials], then [b, a-credentials]. u2 replaces the
        // a-credentials entry in its place, dropping name and expDate. a-tvheadend differs in
        // type, so it is added first.
        ConnectionsHelper.addOrUpdate(ctx, SavedConnection("http://a", "credentials", "u2"))
        ConnectionsHelper.addOrUpdate(ctx, SavedConnection("http://a", "tvheadend", "u1"))
        assertEquals(listOf(
            SavedConnection("http://a", "tvheadend", "u1"),
            SavedConnection("http://b", "mac", mac = "00:1A:79:00:00:01"),
            SavedConnection("http://a", "credentials", "u2"),
        ), ConnectionsHelper.load(ctx))
    }

    @Test fun deleteIgnoresAnIndexOutOfRange() {
        val list = listOf(SavedConnection("http://a", "credentials"), SavedConnection("http://b", "mac"))
        ConnectionsHelper.save(ctx, list)
        // Both -1 and 2 fall outside a two-entry list and change nothing.
        ConnectionsHelper.delete(ctx, -1)
        ConnectionsHelper.delete(ctx, 2)
        assertEquals(list, ConnectionsHelper.load(ctx))
        ConnectionsHelper.delete(ctx, 1)
        assertEquals(list.take(1), ConnectionsHelper.load(ctx))
    }

    @Test fun malformedJsonReadsAsEmptyAndIsOverwrittenByTheNextSave() {
        // Non-object elements are skipped and a missing type reads as 'credentials'; text that
        // isn't valid JSON reads as an empty list.
        store("[1, {\"url\": \"http://x\"}, \"text\"]")
        assertEquals(listOf(SavedConnection("http://x", "credentials")), ConnectionsHelper.load(ctx))
        store("{not json")
        assertEquals(emptyList<SavedConnection>(), ConnectionsHelper.load(ctx))
        ConnectionsHelper.addOrUpdate(ctx, SavedConnection("http://y", "mac"))
        assertEquals(listOf(SavedConnection("http://y", "mac")), ConnectionsHelper.load(ctx))
    }
}
