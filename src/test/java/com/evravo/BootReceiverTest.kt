/*
 * Follows the boot chain: BOOT_COMPLETED must start BootStartService, and creating that service
 * must launch ConnectorActivity in a new, cleared task and then stop the service.
 */
package com.evravo

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    @Test fun bootStartsServiceWhichStartsConnector() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Broadcast delivery waits on the main looper, so the looper is idled before the started
        // service is read.
        shadowOf(Looper.getMainLooper()).idle()
        val start = shadowOf(app).nextStartedService
        assertEquals(BootStartService::class.java.name, start.component?.className)
        // Only create() is driven, so the launch and stopSelf must both happen during creation.
        val service = Robolectric.buildService(BootStartService::class.java, start).create().get()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ConnectorActivity::class.java.name, next.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
