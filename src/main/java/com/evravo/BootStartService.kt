/*
 * Service that, when created, promotes itself to the foreground with a silent, minimal-priority
 * notification, launches ConnectorActivity in a fresh task and then stops itself. It offers no
 * binding, since onBind returns null.
 */
package com.evravo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

class BootStartService : Service() {
    override fun onCreate() {
        super.onCreate()
        // Goes foreground before launching the activity and stopping, so the notification is
        // posted while the service is still running.
        startForegroundCompat()
        val i = Intent(this, ConnectorActivity::class.java).apply {
            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK
            // removes any activities already in that task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(i)
        stopSelf()
    }
    private fun startForegroundCompat() {
        val chId = "boot_start"
        // Notification channels exist only from API 26, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NotificationManager::class.java)
            nm.createNotificationChannel(NotificationChannel(chId, "Boot Start", NotificationManager.IMPORTANCE_MIN).apply {
                setShowBadge(false)
            })
        }
        val notif = NotificationCompat.Builder(this, chId)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(getString(R.string.app_name))
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setSilent(true)
            .build()
        // From API 34 the foreground call passes an explicit service type; older versions use the
        // untyped overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            startForeground(9901, notif, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE)
        else startForeground(9901, notif)
    }
    override fun onBind(intent: Intent?): IBinder? = null
}
