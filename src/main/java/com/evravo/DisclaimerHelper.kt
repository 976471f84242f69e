/*
 * Shows a disclaimer dialog in two forms: a blocking first-launch dialog that must be accepted,
 * and a read-only dialog with a Close button. Both build the same scrolling text body through
 * buildBodyView and apply the same window styling through styleDialog after show. Acceptance is a
 * boolean in shared preferences that isAccepted reads. Only the first-launch dialog writes it,
 * once the checkbox is ticked and Continue is pressed.
 */
package com.evravo

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

// ─── Disclaimer helper ────────────────────────────────────────────────────────

object DisclaimerHelper {
    private const val PREFS = "evravo"
    private const val KEY   = "disclaimer_accepted"

    private const val TEXT = """WeeTV+ ("the Application") is provided solely as generic media player software for accessing local network and internet-based audio and video streams. The Application does not host, store, upload, provide, or in any way control any media content, channel, or stream made available through it.

All server connections, playlists, and streaming sources used with the Application are configured, added, and selected entirely at the discretion of the user. The developer and distributor(s) of the Application have no affiliation with, and exercise no editorial or technical control over, any such third-party sources.

By using this Application, you acknowledge and agree that:

1. You are solely and exclusively responsible for ensuring that your use of any content, service, or server accessed through the Application complies with all applicable laws and regulations in your jurisdiction, including copyright and broadcasting rights legislation.

2. The developer disclaims all liability, whether in contract, tort, or otherwise, for any content accessed, transmitted, stored, or displayed through third-party connections configured by the user.

3. The Application is provided "AS IS" and "AS AVAILABLE", without warranties of any kind, express or implied, including but not limited to warranties of merchantability, fitness for a particular purpose, or non-infringement.

4. Under no circumstances shall the developer be held liable for any direct, indirect, incidental, or consequential damages arising from the use of, or inability to use, the Application.

By continuing, you confirm that you have read, understood, and agree to be bound by this Disclaimer."""

    /**
     * False until Continue is pressed in the first-launch dialog. This flag shares the "evravo"
     * prefs file with saved connections.
     */
    fun isAccepted(ctx: Context): Boolean =
        ctx.getSharedPreferences(PREFS, 0).getBoolean(KEY, false)

    /**
     * Converts dp to pixels by display density and truncates the result; at density 2.75, 24 dp
     * gives 66 px.
     */
    private fun dp(ctx: Context, v: Int) = (v * ctx.resources.displayMetrics.density).toInt()

    /**
     * Returns the root layout together with the checkbox, which is null when withCheckbox is
     * false, so the caller can wire the checkbox to its button.
     */
    private fun buildBodyView(ctx: Context, withCheckbox: Boolean): Pair<LinearLayout, CheckBox?> {
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(ctx, 24), dp(ctx, 16), dp(ctx, 24), dp(ctx, 16))
        }
        val sv = ScrollView(ctx).apply {
            // The fixed 420 by 260 dp viewport makes the long text scroll inside it instead of
            // stretching the dialog.
            layoutParams = LinearLayout.LayoutParams(dp(ctx, 420), dp(ctx, 260))
        }
        val tv = TextView(ctx).apply {
            text     = TEXT
            textSize = 14f
            setTextColor(0xFFE0E0E0.toInt())
            typeface = ctx.nunitoTypeface()
            setLineSpacing(dp(ctx, 3).toFloat(), 1f)
        }
        sv.addView(tv)
        root.addView(sv)

        val cb: CheckBox? = if (withCheckbox) {
            CheckBox(ctx).apply {
                text = "I have read and accept the above"
                setTextColor(Color.WHITE)
                textSize = 14f
                isChecked = false
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = dp(ctx, 16) }
                // The checkbox is added after the ScrollView, so it sits below the text with a 16
                // dp gap.
                root.addView(this, lp)
            }
        } else null
        return root to cb
    }

    private fun styleDialog(dlg: AlertDialog, ctx: Context) {
        // If the dialog has no window, no styling is applied.
        dlg.window?.apply {
            setBackgroundDrawable(GradientDrawable().apply {
                setColor(0xFF1A1A2E.toInt())
                // The radius is computed here as a float in pixels, not through dp(), so it is not
                // truncated.
                cornerRadius = 16 * ctx.resources.displayMetrics.density
            })
            // WRAP_CONTENT lets the dialog size follow the body, which the fixed-size scroll area
            // mostly sets.
            setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
        }
    }

    fun showFirstLaunch(activity: Activity, onAccepted: () -> Unit) {
        val (root, cb) = buildBodyView(activity, withCheckbox = true)
        val dlg = AlertDialog.Builder(activity, R.style.AppDialog)
            .setTitle("Disclaimer")
            .setView(root)
            .setPositiveButton("Continue", null)
            .setCancelable(false)
            .create()
        // The positive button exists only once the dialog is shown, so it is wired here. Setting
        // its click listener directly replaces the dialog's own handler, so the dialog closes only
        // through the code below.
        dlg.setOnShowListener {
            val btn = dlg.getButton(AlertDialog.BUTTON_POSITIVE)
            // Continue starts disabled and follows the checkbox from then on, so unticking it
            // disables the button again.
            btn.isEnabled = false
            cb?.setOnCheckedChangeListener { _, isChecked -> btn.isEnabled = isChecked }
            btn.setOnClickListener {
                // The flag is stored before onAccepted runs, so isAccepted already returns true
                // inside the callback.
                activity.getSharedPreferences(PREFS, 0).edit().putBoolean(KEY, true).apply()
                dlg.dismiss()
                onAccepted()
            }
        }
        // Because the dialog is not cancelable, Back would otherwise do nothing. Here Back closes
        // the activity on key release and leaves the disclaimer unaccepted. Returning true
        // consumes that event, and every other key is passed on.
        dlg.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                activity.finish()
                true
            } else false
        }
        dlg.show()
        // Styling runs after show, once the dialog window is set up, so the dialog's own setup
        // during show does not override these window settings.
        styleDialog(dlg, activity)
    }

    /**
     * Shows the same text without a checkbox and writes no preference. The dialog keeps the
     * default cancel behaviour, so it can be opened and closed any number of times.
     */
    fun showReadOnly(ctx: Context) {
        val (root, _) = buildBodyView(ctx, withCheckbox = false)
        val dlg = AlertDialog.Builder(ctx, R.style.AppDialog)
            .setTitle("Disclaimer")
            .setView(root)
            .setPositiveButton("Close") { d, _ -> d.dismiss() }
            .create()
        dlg.show()
        styleDialog(dlg, ctx)
    }
}
