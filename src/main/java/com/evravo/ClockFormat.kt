/*
 * Builds a fresh time formatter on each call, so a change to the device's 12/24-hour setting
 * applies from the next call.
 */
package com.evravo

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Centralised clock formatting that follows the device's 12-/24-hour (AM/PM) setting. */
object ClockFormat {
    /**
     * The same moment formats as "14:05" under 24-hour and as "2:05 PM" otherwise, with the AM/PM
     * marker taken from the default locale.
     */
    fun pattern(ctx: Context): String =
        if (DateFormat.is24HourFormat(ctx)) "HH:mm" else "h:mm a"

    fun formatter(ctx: Context): SimpleDateFormat =
        SimpleDateFormat(pattern(ctx), Locale.getDefault())

    fun time(ctx: Context, date: Date): String = formatter(ctx).format(date)
    fun time(ctx: Context, ms: Long): String = formatter(ctx).format(Date(ms))
}
