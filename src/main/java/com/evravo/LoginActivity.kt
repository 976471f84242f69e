/*
 * A login screen that signs in to a server either with a username and password or with a MAC
 * address, and then opens the player. onCreate binds the views and restores the last saved values
 * from the "evravo" preferences. The useMac flag is shared state: it picks which form is shown,
 * how the two toggle pills are styled, where D-pad moves go and which login call runs. doLogin
 * runs the network call on a plain thread and posts the result back through the main-thread
 * handler. On success it saves the values and hands the Session to PlayerActivity.
 */
package com.evravo

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evravo.api.IptvApi
import com.evravo.model.Session

class LoginActivity : AppCompatActivity() {

    private lateinit var etUrl: EditText
    private lateinit var etUser: EditText
    private lateinit var etPass: EditText
    private lateinit var etMac: EditText
    private lateinit var btnConnect: Button
    private lateinit var tvStatus: TextView
    private lateinit var btnTypeCredentials: TextView
    private lateinit var btnTypeMac: TextView
    private lateinit var layoutCredentials: LinearLayout

    /**
     * Only this flag holds the chosen mode. applyLoginType and refreshToggleStyles read it to draw
     * the UI, and the login thread reads it when it starts.
     */
    private var useMac = false
    private val api = IptvApi()
    /**
     * Bound to the main looper so the login thread can post view updates back to the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        etUrl = findViewById(R.id.etUrl)
        etUser = findViewById(R.id.etUser)
        etPass = findViewById(R.id.etPass)
        etMac = findViewById(R.id.etMac)
        btnConnect = findViewById(R.id.btnConnect)
        tvStatus = findViewById(R.id.tvStatus)
        btnTypeCredentials = findViewById(R.id.btnTypeCredentials)
        btnTypeMac = findViewById(R.id.btnTypeMac)
        layoutCredentials = findViewById(R.id.layoutCredentials)

        // Reload previous settings
        val prefs = getSharedPreferences("evravo", MODE_PRIVATE)
        etUrl.setText(prefs.getString("url", ""))
        etUser.setText(prefs.getString("user", ""))
        etPass.setText(prefs.getString("pass", ""))
        etMac.setText(prefs.getString("mac", ""))
        // Any stored type other than "mac" selects credentials, and so does a missing key.
        useMac = prefs.getString("type", "credentials") == "mac"
        // This must run after the views are bound, because it also paints the pills.
        applyLoginType()

        // Re-run the glass styling whenever the focused toggle changes.
        View.OnFocusChangeListener { _, _ -> refreshToggleStyles() }.also { l ->
            btnTypeCredentials.onFocusChangeListener = l
            // A single listener serves both pills, so a focus move repaints both of them at once.
            btnTypeMac.onFocusChangeListener = l
        }

        btnTypeCredentials.setOnClickListener { switchType(false) }
        btnTypeMac.setOnClickListener { switchType(true) }
        btnConnect.setOnClickListener { doLogin() }

        etUrl.requestFocus()
    }

    private fun switchType(mac: Boolean) {
        // The flag is set before applyLoginType, which reads it to choose the visible form and the
        // pill styles.
        useMac = mac
        applyLoginType()
        (if (mac) btnTypeMac else btnTypeCredentials).requestFocus()
    }

    private fun applyLoginType() {
        if (useMac) {
            layoutCredentials.visibility = View.GONE
            etMac.visibility = View.VISIBLE
        } else {
            layoutCredentials.visibility = View.VISIBLE
            etMac.visibility = View.GONE
        }
        refreshToggleStyles()
    }

    /** Repaints the two login-type pills: the active one gets the glass pill,
     *  the focused one the focused glass pill with white text.
     *  Keeps the Nunito typeface across the bold style switches. */
    private fun refreshToggleStyles() {
        // Each pill is paired with whether it is the active mode. With useMac true, credentials is
        // paired with false and MAC with true.
        for ((view, active) in listOf(btnTypeCredentials to !useMac, btnTypeMac to useMac)) {
            val focused = view.isFocused
            // Focus outranks the active state. A focused pill that is not active still gets bold
            // type, white text and the focused pill.
            view.setTypeface(view.context.nunitoTypeface(), if (active || focused) Typeface.BOLD else Typeface.NORMAL)
            view.setTextColor(
                when {
                    focused -> Color.WHITE
                    active -> getColor(R.color.accent)
                    else -> getColor(R.color.text_secondary)
                }
            )
            view.background = when {
                focused -> glassPill(R.color.glass_top_focused, R.color.glass_bottom_focused, R.color.focus_ring, 2)
                active -> glassPill(R.color.glass_top, R.color.glass_bottom, R.color.glass_border, 1)
                else -> null   // resting, unselected: no background
            }
        }
    }

    /** An 8 dp rounded glass pill, built anew on each call. The layer-list adds
     *  a highlight wash over the top 10 dp that fades to transparent. */
    private fun glassPill(topColorRes: Int, bottomColorRes: Int, strokeColorRes: Int, strokeDp: Int): LayerDrawable {
        // Sizes are in dp and converted with the screen density. At density 2 the radius is 16 px
        // and a 2 dp stroke is 4 px.
        val d = resources.displayMetrics.density
        val r = 8f * d
        val body = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(getColor(topColorRes), getColor(bottomColorRes))).apply {
            cornerRadius = r
            // At density 0.75 a 1 dp stroke would truncate to 0 px, so the result is held at no
            // less than 1 px.
            setStroke((strokeDp * d).toInt().coerceAtLeast(1), getColor(strokeColorRes))
        }
        val gloss = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(getColor(R.color.glass_highlight), 0x00FFFFFF)).apply {
            cornerRadius = r
        }
        return LayerDrawable(arrayOf(body, gloss)).apply {
            // Layer 1 is the gloss. It is pinned to the top and cut to 10 dp, which is 20 px at
            // density 2, so the highlight covers only the upper band.
            setLayerGravity(1, Gravity.TOP)
            setLayerHeight(1, (10 * d).toInt())
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Without window focus, key events skip the volume and toggle handling and go to the
        // default dispatch.
        if (!hasWindowFocus()) return super.dispatchKeyEvent(event)
        // When handleVolumeKey returns true, the event is consumed before the action is checked,
        // so this applies to both key-down and key-up.
        if (handleVolumeKey(event)) return true
        // Only key-down events reach the handling below. Key-up events, including the one for
        // BACK, go to the default dispatch.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
        val focused = currentFocus
        // D-pad for the two-pill toggle.
        if (focused === btnTypeCredentials || focused === btnTypeMac) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT  -> { switchType(false); return true }
                KeyEvent.KEYCODE_DPAD_RIGHT -> { switchType(true); return true }
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER      -> {
                    // Select the focused pill.
                    switchType(focused === btnTypeMac)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN  -> {
                    (if (useMac) etMac else etUser).requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP    -> { etUrl.requestFocus(); return true }
            }
        }
        // BACK and the remote-specific back key codes close the activity.
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK, 461, 10009 -> { finish(); return true }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun doLogin() {
        val url = etUrl.text.toString().trim()
        // An empty URL stops here, before the button is disabled, so there is nothing to restore.
        if (url.isEmpty()) { showStatus("Enter server URL"); return }
        val base = api.buildBase(url)
        // The button stays disabled while a login thread runs. Every exit path below posts it back
        // to enabled.
        btnConnect.isEnabled = false
        showStatus("Connecting…")

        Thread {
            // useMac and the field texts are read when the thread runs, not when the button was
            // pressed.
            val session = if (useMac) {
                val mac = etMac.text.toString().trim()
                if (mac.isEmpty()) {
                    handler.post { showStatus("Enter MAC address"); btnConnect.isEnabled = true }
                    return@Thread
                }
                api.loginMac(base, mac)
            } else {
                val user = etUser.text.toString().trim()
                // The password is not trimmed and may be empty. Only the username must be
                // non-empty.
                val pass = etPass.text.toString()
                if (user.isEmpty()) {
                    handler.post { showStatus("Enter username"); btnConnect.isEnabled = true }
                    return@Thread
                }
                api.loginCredentials(base, user, pass)
            }
            // The result is posted back to the main thread, where both the views and startActivity
            // are used.
            handler.post {
                btnConnect.isEnabled = true
                if (session != null) {
                    // What is saved is what logged in, not the fields as they are now.
                    val type = session.type
                    // Null values from the session are stored as empty strings, which matches the
                    // "" defaults that onCreate reads back.
                    val user = session.user ?: ""
                    val pass = session.pass ?: ""
                    val mac  = session.mac ?: ""
                    val editor = getSharedPreferences("evravo", MODE_PRIVATE).edit()
                    // This is the trimmed URL captured before the thread started.
                    editor.putString("url", url)
                    editor.putString("type", type)
                    editor.putString("user", user)
                    editor.putString("pass", pass)
                    editor.putString("mac", mac)
                    editor.apply()
                    // The same five values are also passed to ConnectionsHelper.addOrUpdate as a
                    // SavedConnection.
                    ConnectionsHelper.addOrUpdate(
                        this,
                        SavedConnection(url, type, user, pass, mac)
                    )
                    startPlayer(session)
                } else {
                    showStatus("Login failed — check URL and credentials")
                }
            }
        }.start()
    }

    private fun startPlayer(session: Session) {
        startActivity(Intent(this, PlayerActivity::class.java).apply {
            // The Session travels to PlayerActivity as the "session" extra.
            putExtra("session", session)
        })
        // finish removes the login screen from the back stack once the player is launched.
        finish()
    }

    private fun showStatus(msg: String) {
        tvStatus.text = msg
        // After the first message, the status line stays visible, and each later message replaces
        // the text.
        tvStatus.visibility = View.VISIBLE
    }
}
