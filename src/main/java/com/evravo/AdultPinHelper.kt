/*
 * Stores an adult-content PIN in private shared preferences and gates actions behind a styled
 * numeric dialog. getPin falls back to DEFAULT when nothing is saved, verify compares against it,
 * and requirePin wires the dialog to verify so the callback runs only on a match.
 * showChangePinFlow nests three dialogs, each opened from the previous one's OK handler, so the
 * steps run strictly in order and any failed check ends the flow with a toast and nothing saved.
 * isAdult is an independent substring test on category names.
 */
package com.evravo

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

object AdultPinHelper {
    private const val PREFS = "evravo"
    private const val KEY = "adult_pin"
    const val DEFAULT = "0000"

    /**
     * getString is typed nullable, so the elvis keeps the result non-null; with no saved value the
     * result is DEFAULT.
     */
    fun getPin(ctx: Context): String =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, DEFAULT) ?: DEFAULT

    fun setPin(ctx: Context, pin: String) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, pin).apply()
    }

    /** True when the category name contains "adult" or "xxx" (case-insensitive). */
    fun isAdult(categoryName: String): Boolean {
        // Matching is by substring, so "Adult Movies" and "XXXtra" both match after lowercasing.
        val n = categoryName.lowercase()
        return n.contains("adult") || n.contains("xxx")
    }

    /**
     * Exact string equality: with no saved PIN, "0000" passes but "000" does not.
     */
    fun verify(ctx: Context, pin: String): Boolean = pin == getPin(ctx)

    fun requirePin(ctx: Context, onUnlocked: () -> Unit) {
        // No onCancel is passed, so Cancel just closes the dialog and onUnlocked is not called.
        showPinDialog(ctx, "Adult PIN") { entered ->
            if (verify(ctx, entered)) { onUnlocked() }
            else Toast.makeText(ctx, "Incorrect PIN", Toast.LENGTH_SHORT).show()
        }
    }

    // --- styled 4-digit PIN dialog ---
    fun showPinDialog(ctx: Context, title: String, onCancel: (() -> Unit)? = null, onConfirm: (String) -> Unit) {
        // Density converts dp to pixels; at density 2.0, 16dp becomes 32px.
        val d = ctx.resources.displayMetrics.density
        val input = EditText(ctx).apply {
            hint = "••••"
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            maxLines = 1
            // The filter caps input at four characters but allows fewer, so OK can hand back a
            // shorter or empty string.
            filters = arrayOf(InputFilter.LengthFilter(4))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            gravity = Gravity.CENTER
        }
        val container = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // Gives 32dp horizontal and 12dp vertical padding; at density 3.0 that is 96px and
            // 36px.
            val p = (16 * d).toInt(); setPadding(p * 2, (12 * d).toInt(), p * 2, (12 * d).toInt())
            addView(input)
        }
        val dlg = AlertDialog.Builder(ctx, R.style.AppDialog)
            .setTitle(title)
            .setView(container)
            .setPositiveButton("OK") { _, _ -> onConfirm(input.text.toString()) }
            .setNegativeButton("Cancel") { _, _ -> onCancel?.invoke() }
            .create()
        dlg.show()
        dlg.window?.apply {
            // Replaces the window background with a rounded rectangle of radius 16dp, scaled by
            // density.
            setBackgroundDrawable(GradientDrawable().apply {
                setColor(0xFF1A1A2E.toInt()); cornerRadius = 16 * d
            })
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        input.requestFocus()
    }

    /** Prompt current PIN → new PIN (×2) → save. */
    fun showChangePinFlow(ctx: Context, onChanged: (() -> Unit)? = null) {
        showPinDialog(ctx, "Current PIN") { old ->
            if (!verify(ctx, old)) { Toast.makeText(ctx, "Incorrect PIN", Toast.LENGTH_SHORT).show(); return@showPinDialog }
            showPinDialog(ctx, "New PIN (4 digits)") { new1 ->
                if (new1.length != 4 || !new1.all { it.isDigit() }) { Toast.makeText(ctx, "PIN must be exactly 4 digits", Toast.LENGTH_SHORT).show(); return@showPinDialog }
                showPinDialog(ctx, "Confirm new PIN") { new2 ->
                    if (new1 != new2) { Toast.makeText(ctx, "PIN doesn't match", Toast.LENGTH_SHORT).show(); return@showPinDialog }
                    setPin(ctx, new1)
                    Toast.makeText(ctx, "PIN updated", Toast.LENGTH_SHORT).show()
                    // Runs only after the new PIN has been saved.
                    onChanged?.invoke()
                }
            }
        }
    }
}
