package com.evravo

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

/**
 * Intercept hardware volume keys at the Activity level.
 *
 * Returns `true` if the key was consumed (caller should `return` the result),
 * `false` if the key is not a volume key.
 *
 * Both ACTION_DOWN and ACTION_UP are consumed for the volume keys, but the
 * stream volume is only adjusted on ACTION_DOWN.
 */
fun AppCompatActivity.handleVolumeKey(event: KeyEvent): Boolean {
    // Only the two volume keys are handled; any other key returns false so the caller's normal
    // handling runs.
    when (event.keyCode) {
        KeyEvent.KEYCODE_VOLUME_UP,
        KeyEvent.KEYCODE_VOLUME_DOWN -> {
            // A held key sends repeated ACTION_DOWN events, each raising or lowering by one step.
            if (event.action == KeyEvent.ACTION_DOWN) {
                val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val direction = if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    AudioManager.ADJUST_RAISE
                } else {
                    AudioManager.ADJUST_LOWER
                }
                // Always adjusts the media stream and shows the system volume panel.
                am.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    direction,
                    AudioManager.FLAG_SHOW_UI
                )
            }
            // Always consume, on DOWN and on UP.
            return true
        }
    }
    return false
}
