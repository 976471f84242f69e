package com.evravo

import android.content.Context

// Placeholder until the licence issue lands: written by its own task.
object LicenseHelper {
    fun deviceId(ctx: Context): String = TODO()
    fun firstLaunchMs(ctx: Context): Long = TODO()
    fun hasStoredLicense(ctx: Context): Boolean = TODO()
    fun isLicensed(ctx: Context): Boolean = TODO()
    fun licensedEmail(ctx: Context): String? = TODO()
    fun setLicensed(ctx: Context, email: String?, source: String = "key"): Unit = TODO()
    fun prefsSetPendingEmail(ctx: Context, email: String): Unit = TODO()
    fun prefsPendingEmail(ctx: Context): String? = TODO()
    fun daysRemaining(ctx: Context): Int = TODO()
    fun canUseApp(ctx: Context): Boolean = TODO()
    fun reportDeviceCheckin(ctx: Context): Unit = TODO()
    fun refreshTrialDaysAsync(ctx: Context): Unit = TODO()
    fun refreshLicenseStatusAsync(ctx: Context): Unit = TODO()
    fun refreshDeviceLicenseAsync(ctx: Context, callback: ((Boolean) -> Unit)? = null): Unit = TODO()
    fun checkLicenseByEmailAsync(ctx: Context, email: String, callback: (Boolean) -> Unit): Unit = TODO()
    fun verifyLicenseKey(ctx: Context, key: String, callback: (Boolean, String?) -> Unit): Unit = TODO()
    fun verifyPlayPurchase(ctx: Context, email: String?, token: String, product: String, callback: (Boolean, String?) -> Unit): Unit = TODO()
}
