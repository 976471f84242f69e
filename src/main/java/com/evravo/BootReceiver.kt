/*
 * Receives broadcasts and starts BootStartService as a foreground service only for boot-completed,
 * ignoring every other action.
 */
package com.evravo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/** Starts BootStartService when the device has booted. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // ContextCompat calls startForegroundService on API 26 and later and startService on older
        // versions.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED)
            ContextCompat.startForegroundService(context, Intent(context, BootStartService::class.java))
    }
}
