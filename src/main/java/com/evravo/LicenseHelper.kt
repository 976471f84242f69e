package com.evravo

import android.content.Context
import android.os.Handler
import android.os.Looper

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The device's licence record and trial, kept in the "evravo" prefs, and the calls to the licence
 * server (HTTP + JSON, each on a worker thread). The server's address is the prefs key
 * "license_server", defaulting to [DEFAULT_SERVER]. Only an answer with "licensed": true grants a
 * licence; a refusal or an unreachable server grants nothing.
 */
object LicenseHelper {
    const val DEFAULT_SERVER = "https://license.evravo.example"
    const val KEY_SERVER = "license_server"

    private const val PREFS = "evravo"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_FIRST_LAUNCH = "first_launch_ms"
    private const val KEY_LICENSED = "licensed"          // present = a licence record exists
    private const val KEY_EMAIL = "license_email"
    private const val KEY_SOURCE = "license_source"
    private const val KEY_PENDING_EMAIL = "pending_email"
    private const val KEY_TRIAL_DAYS = "trial_days"
    private const val DAY_MS = 24L * 60 * 60 * 1000

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun deviceId(ctx: Context): String {
        val p = prefs(ctx)
        p.getString(KEY_DEVICE_ID, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        p.edit().putString(KEY_DEVICE_ID, id).apply()
        return id
    }

    fun firstLaunchMs(ctx: Context): Long {
        val p = prefs(ctx)
        if (p.contains(KEY_FIRST_LAUNCH)) return p.getLong(KEY_FIRST_LAUNCH, 0L)
        val now = System.currentTimeMillis()
        p.edit().putLong(KEY_FIRST_LAUNCH, now).apply()
        return now
    }

    fun hasStoredLicense(ctx: Context): Boolean = prefs(ctx).contains(KEY_LICENSED)

    fun isLicensed(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_LICENSED, false)

    fun licensedEmail(ctx: Context): String? = prefs(ctx).getString(KEY_EMAIL, null)

    fun setLicensed(ctx: Context, email: String?, source: String = "key") {
        prefs(ctx).edit().putBoolean(KEY_LICENSED, true).putString(KEY_EMAIL, email)
            .putString(KEY_SOURCE, source).apply()
    }

    fun prefsSetPendingEmail(ctx: Context, email: String) {
        prefs(ctx).edit().putString(KEY_PENDING_EMAIL, email).apply()
    }

    fun prefsPendingEmail(ctx: Context): String? = prefs(ctx).getString(KEY_PENDING_EMAIL, null)

    /** Trial days granted by the server (none known: 0), less the whole days since the first launch. */
    fun daysRemaining(ctx: Context): Int {
        val elapsed = (System.currentTimeMillis() - firstLaunchMs(ctx)) / DAY_MS
        return (prefs(ctx).getInt(KEY_TRIAL_DAYS, 0) - elapsed).toInt()
    }

    /** No licence record: full version. With a record: licensed, or trial days left. */
    fun canUseApp(ctx: Context): Boolean =
        !hasStoredLicense(ctx) || isLicensed(ctx) || daysRemaining(ctx) > 0

    fun reportDeviceCheckin(ctx: Context) {
        val body = JSONObject().put("first_launch_ms", firstLaunchMs(ctx))
        Thread { post(ctx, "/checkin", body) }.start()
    }

    fun refreshTrialDaysAsync(ctx: Context) {
        Thread {
            val json = post(ctx, "/trial", JSONObject())
            if (json != null && json.has(KEY_TRIAL_DAYS)) {
                prefs(ctx).edit().putInt(KEY_TRIAL_DAYS, json.optInt(KEY_TRIAL_DAYS, 0)).apply()
            }
        }.start()
    }

    /** Re-checks a stored licence by its email; the server's answer replaces the stored state. */
    fun refreshLicenseStatusAsync(ctx: Context) {
        if (!hasStoredLicense(ctx)) return
        val body = JSONObject().put("email", licensedEmail(ctx) ?: "")
        Thread { applyAnswer(ctx, post(ctx, "/license/status", body)) }.start()
    }

    /** Asks whether this device holds a licence; [callback] gets, on the main thread, whether the stored state changed. */
    fun refreshDeviceLicenseAsync(ctx: Context, callback: ((Boolean) -> Unit)? = null) {
        Thread {
            val changed = applyAnswer(ctx, post(ctx, "/license/device", JSONObject()))
            if (callback != null) Handler(Looper.getMainLooper()).post { callback(changed) }
        }.start()
    }

    /** Looks the signed-in email up; a licensed answer is stored. [callback] runs on the main thread. */
    fun checkLicenseByEmailAsync(ctx: Context, email: String, callback: (Boolean) -> Unit) {
        Thread {
            val licensed = post(ctx, "/license/email", JSONObject().put("email", email))
                ?.optBoolean(KEY_LICENSED, false) == true
            if (licensed) setLicensed(ctx, email, "google")
            Handler(Looper.getMainLooper()).post { callback(licensed) }
        }.start()
    }

    /** [callback] (licensed, email) runs on the worker thread. */
    fun verifyLicenseKey(ctx: Context, key: String, callback: (Boolean, String?) -> Unit) {
        Thread {
            val json = post(ctx, "/license/key", JSONObject().put("key", key))
            val licensed = json?.optBoolean(KEY_LICENSED, false) == true
            callback(licensed, if (licensed) json?.optString("email")?.ifEmpty { null } else null)
        }.start()
    }

    /** [callback] (licensed, server message) runs on the worker thread. */
    fun verifyPlayPurchase(ctx: Context, email: String?, token: String, product: String, callback: (Boolean, String?) -> Unit) {
        val body = JSONObject().put("email", email ?: "").put("token", token).put("product", product)
        Thread {
            val json = post(ctx, "/license/play", body)
            callback(json?.optBoolean(KEY_LICENSED, false) == true, json?.optString("message")?.ifEmpty { null })
        }.start()
    }

    /**
     * Stores the server's "licensed" answer. It creates a record only when licensed; with no
     * answer nothing changes. Returns whether the stored state changed.
     */
    private fun applyAnswer(ctx: Context, json: JSONObject?): Boolean {
        if (json == null || !json.has(KEY_LICENSED)) return false
        val had = hasStoredLicense(ctx)
        val was = isLicensed(ctx)
        val licensed = json.optBoolean(KEY_LICENSED, false)
        if (licensed) {
            setLicensed(ctx, json.optString("email").ifEmpty { null } ?: licensedEmail(ctx), "device")
        } else if (had) {
            prefs(ctx).edit().putBoolean(KEY_LICENSED, false).apply()
        }
        return had != hasStoredLicense(ctx) || was != licensed
    }

    /** POSTs [body] plus the device id as JSON to the licence server; null when unreachable or not a JSON answer. */
    private fun post(ctx: Context, path: String, body: JSONObject): JSONObject? = try {
        val base = prefs(ctx).getString(KEY_SERVER, null) ?: DEFAULT_SERVER
        body.put(KEY_DEVICE_ID, deviceId(ctx))
        val request = Request.Builder()
            .url(base.trimEnd('/') + path)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).execute().use { resp ->
            if (resp.isSuccessful) JSONObject(resp.body?.string() ?: "") else null
        }
    } catch (e: Exception) {
        null
    }
}
