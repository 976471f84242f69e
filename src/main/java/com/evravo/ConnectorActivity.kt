/*
 * Lets the user pick, add, edit, delete and open saved server connections on a two-column screen
 * driven by remote-control keys, then logs in and hands the resulting session to PlayerActivity.
 * onCreate runs the license gate and the disclaimer first; proceedAfterDisclaimer then either
 * auto-connects with the connection stored in the "evravo" preferences or shows the list. Key
 * presses move a cursor held in activeSide, leftIdx, rightIdx and rightSubFocus, and updateFocus
 * repaints the type buttons and the adapter's cards from that state. doConnect runs the login on a
 * background thread behind a progress overlay and posts the outcome to the main-thread handler,
 * which saves the connection and the active preferences on success. A dialog built in code creates
 * or edits entries, and for MAC entries a background lookup may replace a random MAC with one read
 * from the device.
 */
package com.evravo

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evravo.api.IptvApi

import java.io.File
import java.net.NetworkInterface

class ConnectorActivity : AppCompatActivity() {

    /**
     * Shared by every login in doConnect, where it is only called from the background thread.
     */
    private val api = IptvApi()
    /**
     * Main-looper handler: every UI update from a background thread goes through it, and onDestroy
     * clears all callbacks still queued on it, including the progress ticker and the delayed
     * overlay hide.
     */
    private val handler = Handler(Looper.getMainLooper())

    private enum class Side { LEFT, RIGHT }

    /**
     * Selects which column receives D-pad moves: LEFT holds the three type buttons, RIGHT the list
     * of connection cards.
     */
    private var activeSide    = Side.LEFT
    private var leftIdx       = 0   // 0=Username, 1=MAC, 2=TVHeadend
    /**
     * Position in connections of the focused card; reload clamps it and the DOWN key stops it at
     * the last card.
     */
    private var rightIdx      = 0
    /**
     * LEFT steps from a button back toward the card and from the card over to the left column; UP
     * or DOWN on a button first returns to the card.
     */
    private var rightSubFocus = -1  // -1=card, 0=Connect, 1=Edit, 2=Delete
    /**
     * Snapshot replaced by reload(); the adapter reads this list directly, so each replacement
     * must be followed by a notify.
     */
    private var connections: List<SavedConnection> = emptyList()

    private lateinit var btnTypeCredentials : FrameLayout
    private lateinit var btnTypeMAC         : FrameLayout
    private lateinit var btnTypeTVH         : FrameLayout
    private lateinit var bgTypeCredentials  : View
    private lateinit var bgTypeMAC          : View
    private lateinit var bgTypeTVH          : View
    private lateinit var rvConnections      : RecyclerView
    private lateinit var tvEmpty            : TextView
    private lateinit var loadingOverlay     : FrameLayout
    private lateinit var tvConnecting       : TextView
    private lateinit var pbConnectProgress  : ProgressBar
    private lateinit var tvConnectPct       : TextView

    /**
     * Percentage shown in the overlay; it only climbs to 88 while a login runs and is set to 100
     * by hideLoading.
     */
    private var connectProgress = 0
    /**
     * True from a startup auto-connect until its result is posted; while set, onResume skips
     * reloading and dispatchKeyEvent swallows every key-down.
     */
    private var autoConnecting = false

    /**
     * Eases the bar toward 88%: each 90 ms tick adds 9% of the remaining gap, at least 1. From 0,
     * 88 * 0.09 = 7.92 gives 7; then 81 * 0.09 gives 7 again, reaching 14. Near the top, at 80 the
     * gap of 8 gives 0.72, truncated to 0 and raised to 1. At 88 it stops rescheduling, so the bar
     * waits there until hideLoading.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            if (connectProgress < 88) {
                val step = ((88 - connectProgress) * 0.09f).toInt().coerceAtLeast(1)
                connectProgress = (connectProgress + step).coerceAtMost(88)
                pbConnectProgress.progress = connectProgress
                tvConnectPct.text = "$connectProgress%"
                handler.postDelayed(this, 90)
            }
        }
    }

    private lateinit var adapter: ConnectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These license calls run on every creation, before the canUseApp check below.
        LicenseHelper.firstLaunchMs(this)
        LicenseHelper.refreshTrialDaysAsync(this)
        LicenseHelper.reportDeviceCheckin(this)
        LicenseHelper.refreshLicenseStatusAsync(this)
        LicenseHelper.refreshDeviceLicenseAsync(this)

        // finish() and return come before setContentView, so no lateinit view is assigned; an
        // activity finished inside onCreate goes straight to onDestroy, whose handler cleanup uses
        // no views.
        if (!LicenseHelper.canUseApp(this)) {
            startActivity(Intent(this, LicenseGateActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_connector)

        btnTypeCredentials = findViewById(R.id.btnTypeCredentials)
        btnTypeMAC         = findViewById(R.id.btnTypeMAC)
        btnTypeTVH         = findViewById(R.id.btnTypeTVH)
        bgTypeCredentials  = findViewById(R.id.bgTypeCredentials)
        bgTypeMAC          = findViewById(R.id.bgTypeMAC)
        bgTypeTVH          = findViewById(R.id.bgTypeTVH)
        rvConnections      = findViewById(R.id.rvConnections)
        tvEmpty            = findViewById(R.id.tvEmpty)
        loadingOverlay     = findViewById(R.id.loadingOverlay)
        tvConnecting       = findViewById(R.id.tvConnecting)
        pbConnectProgress  = findViewById(R.id.pbConnectProgress)
        tvConnectPct       = findViewById(R.id.tvConnectPct)

        adapter = ConnectionAdapter()
        rvConnections.layoutManager = LinearLayoutManager(this)
        rvConnections.adapter        = adapter
        // Without an item animator, the notifyItemChanged calls from focus moves redraw cards at
        // once instead of cross-fading.
        rvConnections.itemAnimator   = null
        // The list itself takes no focus; the focus look comes from the adapter's focus state, and
        // all keys are handled in dispatchKeyEvent.
        rvConnections.isFocusable    = false

        // Runs before either branch below reads the saved list.
        ConnectionsHelper.syncFromActivePrefs(this)

        // On first launch proceedAfterDisclaimer runs only through the callback passed to
        // showFirstLaunch, so nothing loads until the disclaimer is accepted.
        if (DisclaimerHelper.isAccepted(this)) proceedAfterDisclaimer()
        else DisclaimerHelper.showFirstLaunch(this) { proceedAfterDisclaimer() }
    }

    private fun proceedAfterDisclaimer() {
        val prefs = getSharedPreferences("evravo", MODE_PRIVATE)
        val savedUrl  = prefs.getString("url", null)
        // fromMenu set means the screen was opened to manage connections, so it skips the
        // auto-connect even when a URL is saved.
        val fromMenu  = intent.getBooleanExtra("fromMenu", false)

        // Auto-connect needs a non-empty "url"; a missing "type" falls back to "credentials", and
        // missing user, pass or mac fall back to empty strings.
        if (!savedUrl.isNullOrEmpty() && !fromMenu) {
            autoConnecting = true
            showLoading("Connecting…")
            val type = prefs.getString("type", "credentials") ?: "credentials"
            val conn = SavedConnection(
                url  = savedUrl,
                type = type,
                user = prefs.getString("user", "") ?: "",
                pass = prefs.getString("pass", "") ?: "",
                mac  = prefs.getString("mac", "") ?: "",
                // The saved entry's name is kept when the login result replaces the entry.
                name = ConnectionsHelper.load(this).firstOrNull { it.url == savedUrl && it.type == type }?.name ?: "",
            )
            // doConnect replaces the "Connecting…" text with the connection's name and restarts
            // the bar from 0.
            doConnect(conn)
        } else reload()
    }

    override fun onResume() {
        super.onResume()
        // During auto-connect the overlay covers the screen, so the list is not rebuilt behind it.
        if (autoConnecting) return
        ConnectionsHelper.syncFromActivePrefs(this)
        reload()
    }

    override fun onDestroy() {
        // Drops every callback already queued on the handler, such as a pending progress tick or
        // overlay hide.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun reload() {
        connections = ConnectionsHelper.load(this)
        adapter.notifyDataSetChanged()
        // Clamp after the list changes: with 5 cards and rightIdx 4, deleting one gives
        // coerceIn(0, 3) = 3; with no cards, coerceAtLeast(0) makes the range 0..0.
        rightIdx = rightIdx.coerceIn(0, (connections.size - 1).coerceAtLeast(0))
        tvEmpty.visibility       = if (connections.isEmpty()) View.VISIBLE else View.GONE
        rvConnections.visibility = if (connections.isEmpty()) View.GONE else View.VISIBLE
        updateFocus()
    }

    /**
     * Repaints every focus cue from the cursor fields; called after each key move and each reload.
     */
    private fun updateFocus() {
        val dp  = resources.displayMetrics.density
        val acc = getColor(R.color.accent)
        val bg  = getColor(R.color.bg_surface)

        // TYPE BUTTONS
        listOf(
            Triple(bgTypeCredentials, 0, findViewById<TextView>(R.id.tvCredPlus)),
            Triple(bgTypeMAC,         1, findViewById<TextView>(R.id.tvMACPlus)),
            Triple(bgTypeTVH,         2, findViewById<TextView>(R.id.tvTVHPlus)),
        ).forEach { (v, idx, plus) ->
            val active = activeSide == Side.LEFT && leftIdx == idx
            // A new drawable each time; only the button at leftIdx gets the accent, and only while
            // the left column is active, so moving right greys all three.
            v.background = GradientDrawable().apply { setColor(if (active) acc else bg); cornerRadius = 10 * dp }
            plus.setTextColor(if (active) Color.WHITE else getColor(R.color.text_secondary))
        }

        // CARD SIDE
        adapter.setFocused(
            if (activeSide == Side.RIGHT) rightIdx else -1,
            if (activeSide == Side.RIGHT) rightSubFocus else -1
        )

        // SCROLL THE LIST TO KEEP FOCUSED CARD IN VIEW (keyboard navigation)
        if (activeSide == Side.RIGHT && connections.isNotEmpty()) {
            (rvConnections.layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(rightIdx, 0)
        }
    }

    private fun activateLeft() {
        // leftIdx 0, 1, 2 map to "credentials", "mac", "tvheadend"; the -1 index tells the dialog
        // this is a new entry.
        val type = when (leftIdx) { 1 -> "mac"; 2 -> "tvheadend"; else -> "credentials" }
        showConnectionDialog(type, null, -1)
    }

    private fun activateRight() {
        // Does nothing when the list is empty or rightIdx no longer points at an entry.
        val conn = connections.getOrNull(rightIdx) ?: return
        // Both the card itself (-1) and the Connect button (0) start a connection.
        when (rightSubFocus) {
            1    -> showConnectionDialog(conn.type, conn, rightIdx)
            2    -> confirmDelete(rightIdx)
            else -> doConnect(conn)
        }
    }

    private fun doConnect(conn: SavedConnection) {
        showLoading("Connecting to ${conn.displayName}…")
        // The api login calls block, so they run on a plain thread and the result crosses back
        // through handler.post.
        Thread {
            val session = when (conn.type) {
                "mac"       -> api.loginMac(api.buildBase(conn.url), conn.mac)
                "tvheadend" -> {
                    val host = conn.url.removePrefix("http://").removePrefix("https://").substringBefore(":")
                    val port = conn.url.substringAfterLast(":").toIntOrNull() ?: 9981
                    api.loginTvheadend(host, port, conn.user, conn.pass)
                }
                else        -> api.loginCredentials(api.buildBase(conn.url), conn.user, conn.pass)
            }
            handler.post {
                // The user left with Back while the login ran.
                if (isFinishing) return@post
                hideLoading()
                // Cleared on both outcomes, so after a failed auto-connect keys and onResume
                // reloads work again.
                autoConnecting = false
                if (session != null) {
                    // Stores the connection together with the expiry date from the session, which
                    // the card then shows.
                    ConnectionsHelper.addOrUpdate(this, conn.copy(expDate = session.expDate))
                    // proceedAfterDisclaimer reads these keys for the next auto-connect and
                    // onBindViewHolder compares "url" to mark the active card; name and expDate
                    // are not written here.
                    getSharedPreferences("evravo", MODE_PRIVATE).edit().apply {
                        putString("url",  conn.url);  putString("type", conn.type)
                        putString("user", conn.user); putString("pass", conn.pass)
                        putString("mac",  conn.mac);  apply()
                    }
                    val next = Intent(this, PlayerActivity::class.java).apply {
                        putExtra("session", session)
                        // NEW_TASK with CLEAR_TOP, followed by finish(), so this screen is not
                        // left behind the player.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    startActivity(next)
                    finish()
                    // Zero animation resources, so the switch to the player has no transition.
                    overridePendingTransition(0, 0)
                } else {
                    Toast.makeText(this, "Could not connect to ${conn.displayName}. Check URL and credentials.", Toast.LENGTH_LONG).show()
                    // Brings back the list and focus; the overlay hide is already scheduled by
                    // hideLoading.
                    reload()
                }
            }
        }.start()
    }

    private fun confirmDelete(idx: Int) {
        val conn = connections.getOrNull(idx) ?: return
        showGlassDialog("Delete connection", "Delete '${conn.displayName}'?", "Delete", 0xFFFF5252.toInt()) {
            // Deletes by list position, then reload re-reads the stored list and clamps rightIdx.
            ConnectionsHelper.delete(this, idx); reload()
        }
    }

    // ── Add / Edit connection dialog ───────────────────────────────────────
    private fun showConnectionDialog(type: String, existingConn: SavedConnection?, existingIdx: Int) {
        // Builds the add/edit form in code: type decides which fields exist, existingConn
        // pre-fills them, and existingIdx >= 0 saves over that position without connecting while
        // -1 adds the entry and connects.
        val dp = resources.displayMetrics.density
        // The full-screen theme gives a borderless window; setLayout further down shrinks it to a
        // centred card.
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val scroll = ScrollView(this)
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((28 * dp).toInt(), (28 * dp).toInt(), (28 * dp).toInt(), (28 * dp).toInt())
        }
        scroll.addView(root)

        val typeIcon = when (type) { "mac" -> "📡"; "tvheadend" -> "🖥"; else -> "👤" }
        val typeTitle = when (type) {
            "mac"       -> "$typeIcon  MAC Address"
            "tvheadend" -> "$typeIcon  TVHeadend"
            else        -> "$typeIcon  Username / Password"
        }
        root.addView(TextView(this).apply {
            text = typeTitle; textSize = 18f; setTextColor(Color.WHITE)
            typeface = Typeface.create(nunitoTypeface(), Typeface.BOLD)
            setPadding(0, 0, 0, (20 * dp).toInt())
        })

        // makeField adds the field to root as it builds it, so the call order is the on-screen
        // order, with the name field always first.
        fun makeField(hint: String, current: String = "", isPassword: Boolean = false): EditText =
            EditText(this).apply {
                this.hint = hint; setText(current); setTextColor(Color.WHITE)
                setHintTextColor(0x66FFFFFF); typeface = nunitoTypeface()
                textSize = 14f
                if (isPassword) inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                background = GradientDrawable().apply {
                    setColor(0x22FFFFFF); cornerRadius = 8 * dp; setStroke((1 * dp).toInt(), 0x44FFFFFF)
                }
                setPadding((14 * dp).toInt(), (12 * dp).toInt(), (14 * dp).toInt(), (12 * dp).toInt())
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).also { it.bottomMargin = (10 * dp).toInt() }
                root.addView(this)
            }

        val etName: EditText = makeField("Display name (optional)", existingConn?.name ?: "")
        // Every branch of the when below assigns all six, the unused ones as null; the OK
        // handler's !! calls rely on switching on the same type.
        val etUser: EditText?; val etPass: EditText?
        val etUrl : EditText?; val etMac: EditText?; val etHost: EditText?; val etPort: EditText?

        when (type) {
            "mac" -> {
                etUrl  = makeField("Portal URL  (e.g. yourserver.com/c)", existingConn?.url ?: "")
                // ifEmpty { null } makes an empty stored MAC count as none, so it gets a random
                // value and a hardware lookup.
                val storedMac = existingConn?.mac?.ifEmpty { null }
                val macVal = storedMac ?: randomMac()
                val macField = makeField("MAC address", macVal)
                etMac  = macField
                etHost = null; etPort = null; etUser = null; etPass = null
                // No stored MAC: asynchronously try to fetch the device's real
                // hardware MAC in the background. If found, it replaces the
                // random fallback. Failure is silent — the random MAC typed
                // above remains as-is.
                if (storedMac == null) Thread {
                    val real = getDeviceMac()
                    // The field is a view, so the replacement is posted to the main thread.
                    if (real != null) handler.post {
                        // Only overwrite if the user hasn't typed something themselves
                        if (macField.text.toString() == macVal) macField.setText(real)
                    }
                }.start()
            }
            "tvheadend" -> {
                // Splits the stored URL the same way doConnect does; with no port after the host,
                // the field shows 9981.
                val storedHost = existingConn?.url?.removePrefix("http://")?.removePrefix("https://")?.substringBefore(":") ?: ""
                val storedPort = existingConn?.url?.substringAfterLast(":")?.toIntOrNull()?.toString() ?: "9981"
                etHost = makeField("Server address (e.g. yourserver.com)", storedHost)
                etPort = makeField("Port (default: 9981)", storedPort)
                etUser = makeField("Username", existingConn?.user ?: "")
                etPass = makeField("Password", existingConn?.pass ?: "", true)
                etUrl = null; etMac = null
            }
            else -> {
                etUrl  = makeField("Server URL  (e.g. yourserver.com)", existingConn?.url  ?: "")
                etUser = makeField("Username", existingConn?.user ?: "")
                etPass = makeField("Password", existingConn?.pass ?: "", true)
                etHost = null; etPort = null; etMac = null
            }
        }

        val btnRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.END
            setPadding(0, (20 * dp).toInt(), 0, 0)
        }
        val btnCancel = makeDlgBtn("Cancel")
        val btnOk     = makeDlgBtn(if (existingConn == null) "Connect" else "Save")
        btnRow.addView(btnCancel); btnRow.addView(btnOk)
        root.addView(btnRow)
        dialog.setContentView(scroll)

        dialog.window?.apply {
            setBackgroundDrawable(GradientDrawable().apply {
                setColor(0xF20D1530.toInt()); cornerRadius = 20 * dp; setStroke((1.5f * dp).toInt(), 0xFF2979FF.toInt())
            })
            // setLayout takes pixels: the width is the smaller of 680 px and the screen width
            // minus 120 dp. At 1920 px and density 2, 1920 - 240 = 1680, so the width is 680 px.
            setLayout(minOf(680, resources.displayMetrics.widthPixels - (120 * dp).toInt()), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            // Blur behind the window is only requested on API 31 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
                attributes?.blurBehindRadius = 20
                setAttributes(attributes)
            }
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnOk.setOnClickListener {
            // A missing required field shows a toast and returns from the listener, leaving the
            // dialog open with the typed input.
            val conn = when (type) {
                "mac" -> {
                    val url = etUrl!!.text.toString().trim(); val mac = etMac!!.text.toString().trim()
                    if (url.isEmpty() || mac.isEmpty()) { Toast.makeText(this, "Please enter URL and MAC address", Toast.LENGTH_SHORT).show(); return@setOnClickListener }
                    SavedConnection(url = url, type = "mac", mac = mac, name = etName.text.toString().trim())
                }
                "tvheadend" -> {
                    // A blank port becomes 9981; the port text is not checked here, and doConnect
                    // falls back to 9981 when it does not parse as a number.
                    val host = etHost!!.text.toString().trim(); val port = etPort!!.text.toString().trim().ifEmpty { "9981" }
                    val user = etUser!!.text.toString().trim(); val pass = etPass!!.text.toString().trim()
                    if (host.isEmpty()) { Toast.makeText(this, "Please enter server address", Toast.LENGTH_SHORT).show(); return@setOnClickListener }
                    SavedConnection(url = "http://$host:$port", type = "tvheadend", user = user, pass = pass, name = etName.text.toString().trim())
                }
                else -> {
                    val url = etUrl!!.text.toString().trim(); val user = etUser!!.text.toString().trim(); val pass = etPass!!.text.toString().trim()
                    // Only URL and username are required; an empty password is accepted.
                    if (url.isEmpty() || user.isEmpty()) { Toast.makeText(this, "Please enter URL and username", Toast.LENGTH_SHORT).show(); return@setOnClickListener }
                    SavedConnection(url = url, type = "credentials", user = user, pass = pass, name = etName.text.toString().trim())
                }
            }
            dialog.dismiss()
            // Editing replaces the entry at the same position and saves without connecting; if
            // that position no longer exists, nothing is replaced but the list is still saved and
            // reloaded.
            if (existingIdx >= 0) {
                val all = ConnectionsHelper.load(this).toMutableList()
                if (existingIdx in all.indices) all[existingIdx] = conn
                ConnectionsHelper.save(this, all); reload()
            } else {
                // A new entry is stored first and connected at once; a successful login stores it
                // again with its expiry date.
                ConnectionsHelper.addOrUpdate(this, conn); doConnect(conn)
            }
        }
        dialog.show()
    }

    /**
     * Focusable text button whose look follows the focused state; onward keys reach the dialog
     * since the activity defers while it lacks window focus.
     */
    private fun makeDlgBtn(label: String): TextView {
        val dp = resources.displayMetrics.density
        val r  = 8 * dp; val b = (2 * dp).toInt()
        val sel = StateListDrawable().apply {
            // StateListDrawable uses the first entry that matches, and the empty state set matches
            // everything, so the focused entry must come first.
            addState(intArrayOf(android.R.attr.state_focused),
                GradientDrawable().apply { setColor(0xFF2979FF.toInt()); cornerRadius = r; setStroke(b, 0xFF2979FF.toInt()) })
            addState(intArrayOf(),
                GradientDrawable().apply { setColor(0x1A2979FF); cornerRadius = r; setStroke(b, 0xFF2979FF.toInt()) })
        }
        return TextView(this).apply {
            text = label; textSize = 13f; setTextColor(Color.WHITE)
            typeface = Typeface.create(nunitoTypeface(), Typeface.BOLD)
            gravity = Gravity.CENTER; isFocusable = true; isClickable = true
            // On API 26 and later the default focus highlight is turned off, so the state-list
            // background is the only focus cue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) defaultFocusHighlightEnabled = false
            background = sel; setPadding((20 * dp).toInt(), (10 * dp).toInt(), (20 * dp).toInt(), (10 * dp).toInt())
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .also { it.marginStart = (12 * dp).toInt() }
        }
    }

    /**
     * Confirmation dialog: OK dismisses before running onConfirm, so the callback runs with the
     * dialog closed; Cancel only dismisses.
     */
    private fun showGlassDialog(title: String, body: String, confirmLabel: String, confirmColor: Int, onConfirm: () -> Unit) {
        val dp = resources.displayMetrics.density
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((28 * dp).toInt(), (28 * dp).toInt(), (28 * dp).toInt(), (28 * dp).toInt())
        }
        root.addView(TextView(this).apply {
            text = title; textSize = 17f; setTextColor(Color.WHITE)
            typeface = Typeface.create(nunitoTypeface(), Typeface.BOLD)
            setPadding(0, 0, 0, (12 * dp).toInt())
        })
        root.addView(TextView(this).apply {
            text = body; textSize = 13f; setTextColor(0xCCFFFFFF.toInt())
            typeface = nunitoTypeface()
            setPadding(0, 0, 0, (24 * dp).toInt())
        })
        val btnRow = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.END }
        // Cancel — same glass style as Connect/Save
        val btnCancel = makeGlsBtn("Cancel")
        btnCancel.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val btnOK = makeGlsBtn(confirmLabel).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .also { it.marginStart = (12 * dp).toInt() }
        }
        btnRow.addView(btnCancel); btnRow.addView(btnOK); root.addView(btnRow)
        dialog.setContentView(root)
        dialog.window?.apply {
            setBackgroundDrawable(GradientDrawable().apply {
                setColor(0xF20D1530.toInt()); cornerRadius = 20 * dp; setStroke((1.5f * dp).toInt(), 0xFF2979FF.toInt())
            })
            // Fixed width of 400 dp, unlike the form dialog's screen-based width.
            setLayout((400 * dp).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND); attributes?.blurBehindRadius = 20; setAttributes(attributes)
            }
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnOK.setOnClickListener { dialog.dismiss(); onConfirm() }
        dialog.show()
    }

    /**
     * Builds the same drawable and text as makeDlgBtn but sets no layout params; showGlassDialog
     * sets them itself.
     */
    private fun makeGlsBtn(label: String): TextView {
        val dp = resources.displayMetrics.density
        val r  = 8 * dp; val b = (2 * dp).toInt()
        val sel = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused),
                GradientDrawable().apply { setColor(0xFF2979FF.toInt()); cornerRadius = r; setStroke(b, 0xFF2979FF.toInt()) })
            addState(intArrayOf(),
                GradientDrawable().apply { setColor(0x1A2979FF); cornerRadius = r; setStroke(b, 0xFF2979FF.toInt()) })
        }
        return TextView(this).apply {
            text = label; textSize = 13f; setTextColor(Color.WHITE)
            typeface = Typeface.create(nunitoTypeface(), Typeface.BOLD)
            gravity = Gravity.CENTER; isFocusable = true; isClickable = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) defaultFocusHighlightEnabled = false
            background = sel; setPadding((20 * dp).toInt(), (10 * dp).toInt(), (20 * dp).toInt(), (10 * dp).toInt())
        }
    }

    /**
     * Resets the bar to 0 on each call; removing the ticker before posting keeps a single one
     * running even when called twice in a row, as in auto-connect (proceedAfterDisclaimer, then
     * doConnect).
     */
    private fun showLoading(msg: String) {
        tvConnecting.text = msg
        connectProgress = 0
        pbConnectProgress.progress = 0
        tvConnectPct.text = "0%"
        loadingOverlay.visibility = View.VISIBLE
        handler.removeCallbacks(progressRunnable)
        // The first tick comes 120 ms after the overlay appears.
        handler.postDelayed(progressRunnable, 120)
    }

    private fun hideLoading() {
        handler.removeCallbacks(progressRunnable)
        // The bar jumps to 100% on both success and failure.
        pbConnectProgress.progress = 100
        tvConnectPct.text = "100%"
        // The overlay stays up 250 ms so 100% is visible; during that time Enter is still blocked
        // by the visibility check in dispatchKeyEvent.
        handler.postDelayed({ loadingOverlay.visibility = View.GONE }, 250)
    }


    // ── ConnectionAdapter ──────────────────────────────────────────────────
    inner class ConnectionAdapter : RecyclerView.Adapter<ConnectionAdapter.VH>() {
        /**
         * -1 means no card is focused; the adapter sets no click listeners, so focus and actions
         * come only through dispatchKeyEvent and setFocused.
         */
        private var focusedPos = -1
        private var focusedSub = -1

        /**
         * Rebinds only the previously focused row and the new one; a -1 or stale position on
         * either side fails the indices check and is skipped.
         */
        fun setFocused(pos: Int, sub: Int) {
            val old = focusedPos; focusedPos = pos; focusedSub = sub
            if (old in connections.indices) notifyItemChanged(old)
            if (pos in connections.indices) notifyItemChanged(pos)
        }

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val bg          : View     = v.findViewById(R.id.connItemBg)
            val tvIcon      : TextView = v.findViewById(R.id.tvConnTypeIcon)
            val tvName      : TextView = v.findViewById(R.id.tvConnName)
            val tvType      : TextView = v.findViewById(R.id.tvConnType)
            val tvExpiry    : TextView = v.findViewById(R.id.tvConnExpiry)
            val tvConnected : TextView = v.findViewById(R.id.tvConnConnected)
            val btnConnect  : TextView = v.findViewById(R.id.btnConnConnect)
            val btnEdit     : TextView = v.findViewById(R.id.btnConnEdit)
            val btnDelete   : TextView = v.findViewById(R.id.btnConnDelete)
        }

        /**
         * attachToRoot is false because RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(p: ViewGroup, t: Int) =
            VH(LayoutInflater.from(p.context).inflate(R.layout.item_connection, p, false))

        /**
         * Counts the activity's list, so the count changes as soon as reload replaces it.
         */
        override fun getItemCount() = connections.size

        override fun onBindViewHolder(h: VH, pos: Int) {
            val conn    = connections[pos]
            val dp      = resources.displayMetrics.density
            val isFocus = pos == focusedPos

            // Read on every bind, so the "connected" badge follows the last successful login after
            // each reload.
            val activeUrl = getSharedPreferences("evravo", MODE_PRIVATE).getString("url", null)
            h.tvIcon.text = when (conn.type) { "mac" -> "📡"; "tvheadend" -> "🖥"; else -> "👤" }
            h.tvName.text = conn.displayName
            h.tvType.text = conn.typeName
            // Null, empty and the literal "Unlimited" all show "Unlimited"; any other value X
            // shows as "Exp: X".
            h.tvExpiry.text   = if (conn.expDate.isNullOrEmpty()) "Unlimited"
                                else if (conn.expDate == "Unlimited") "Unlimited"
                                else "Exp: ${conn.expDate}"
            // Matches on URL only, so entries of different types sharing one URL both show the
            // badge.
            h.tvConnected.visibility = if (!activeUrl.isNullOrEmpty() && conn.url == activeUrl) View.VISIBLE else View.GONE

            h.bg.background = GradientDrawable().apply {
                setColor(if (isFocus) 0xFF0D1530.toInt() else getColor(R.color.bg_surface))
                cornerRadius = 10 * dp
                if (isFocus) setStroke((2f * dp).toInt(), getColor(R.color.accent))
            }
            h.tvName.setTextColor(if (isFocus) Color.WHITE else getColor(R.color.text_primary))
            // The second argument marks the focused card, the third the single button chosen by
            // focusedSub (0 Connect, 1 Edit, 2 Delete).
            h.btnConnect.background = btnBg(dp, isFocus, isFocus && focusedSub == 0, false)
            h.btnEdit.background    = btnBg(dp, isFocus, isFocus && focusedSub == 1, false)
            h.btnDelete.background  = btnBg(dp, isFocus, isFocus && focusedSub == 2, true)
            h.btnConnect.setTextColor(Color.WHITE)
            h.btnEdit.setTextColor(Color.WHITE)
            h.btnDelete.setTextColor(if (isFocus && focusedSub == 2) Color.WHITE else 0xFFFF5252.toInt())
        }

        /**
         * Precedence: a focused danger button is filled red, any other focused button accent;
         * buttons on the focused card get a faint fill with a stroke, all others a dimmer fill.
         * Example: rightSubFocus 2 makes Delete red with white text, Connect and Edit faint.
         */
        private fun btnBg(dp: Float, selected: Boolean, focused: Boolean, danger: Boolean) =
            GradientDrawable().apply { cornerRadius = 6 * dp; when {
                focused && danger     -> setColor(0xFFFF5252.toInt())
                focused               -> setColor(getColor(R.color.accent))
                selected              -> { setColor(0x22FFFFFF); setStroke((1f * dp).toInt(), 0x44FFFFFF) }
                else                  -> setColor(0x18FFFFFF)
            }}
    }

    /**
     * Does all D-pad navigation here instead of relying on view focus.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While a dialog holds window focus, keys go through normal dispatch to the dialog.
        if (!hasWindowFocus()) return super.dispatchKeyEvent(event)
        // Volume keys are consumed for both press and release, before the action check.
        if (handleVolumeKey(event)) return true
        // Only key-downs drive navigation; key-ups go to the default dispatch.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
        // During auto-connect every key-down is swallowed, Back included.
        if (autoConnecting) return true
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (activeSide == Side.LEFT) {
                    if (leftIdx > 0) leftIdx--
                } else {
                    // From a button, UP returns to the card instead of changing rows.
                    if (rightSubFocus > -1) { rightSubFocus = -1 }
                    else { if (rightIdx > 0) rightIdx-- }
                }
                updateFocus(); return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (activeSide == Side.LEFT) {
                    if (leftIdx < 2) leftIdx++
                } else {
                    // The bound is size - 1; the right column is never active with an empty list,
                    // since RIGHT only switches over when cards exist.
                    if (rightSubFocus > -1) rightSubFocus = -1
                    else if (rightIdx < connections.size - 1) rightIdx++
                }
                updateFocus(); return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (activeSide == Side.RIGHT) {
                    // From Connect (0) LEFT goes to the card (-1); from the card it switches to
                    // the left column.
                    if (rightSubFocus > -1) rightSubFocus--
                    else activeSide = Side.LEFT
                }
                updateFocus(); return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (activeSide == Side.LEFT) {
                    // The right column is entered only when cards exist, always at card level.
                    if (connections.isNotEmpty()) { activeSide = Side.RIGHT; rightSubFocus = -1 }
                } else {
                    // Stops at 2, the Delete button.
                    if (rightSubFocus < 2) rightSubFocus++
                }
                updateFocus(); return true
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // While a connection attempt runs, Enter starts no second one.
                if (loadingOverlay.visibility == View.VISIBLE) return true
                if (activeSide == Side.LEFT) activateLeft() else activateRight(); return true
            }
            // Back closes the screen directly.
            KeyEvent.KEYCODE_BACK -> { finish(); return true }
            // These two key codes also close the screen, like Back.
            461, 10009 -> { finish(); return true }
        }
        return super.dispatchKeyEvent(event)
    }


    // ── Random MAC helper ──────────────────────────────────────────────────
    private fun randomMac(): String {
        // The first three octets are fixed and the last three are random 00-FF in uppercase hex;
        // for example draws of 10, 255 and 0 end the address with ":0A:FF:00".
        val r = java.util.Random()
        return "FF:AC:EE:%02X:%02X:%02X".format(r.nextInt(256), r.nextInt(256), r.nextInt(256))
    }

    // ── Device hardware MAC retrieval ──────────────────────────────────────
    // Tries several sources in order and returns the first real hardware MAC
    // it can find (not the 02:00:00:00:00:00 / 00:00:00:00:00:00 placeholders),
    // uppercased, as a colon-separated string. Only called from a background
    // thread — never on the UI thread. Silent on failure (null).
    //
    // Sources, in order:
    //   1. System properties (android.os.SystemProperties via reflection).
    //   2. /sys/class/net/<iface>/address for eth0, eth1, wlan0, wlan1.
    //   3. Any other /sys/class/net/*/address, excluding loopback (lo).
    //   4. java.net.NetworkInterface fallback with identical filtering.
    private val PLACEHOLDER_MAC = setOf("02:00:00:00:00:00", "00:00:00:00:00:00")

    /**
     * A source's value counts only if it is 17 characters, six hex pairs joined by colons, and not
     * a placeholder in any case; "aa:bb:cc:dd:ee:ff" passes and is returned as
     * "AA:BB:CC:DD:EE:FF", while a dash-separated value fails the pattern.
     */
    private fun getDeviceMac(): String? {
        // 1. System properties. Wrapped in its own try/catch since reflection
        //    can fail.
        try {
            val sp = Class.forName("android.os.SystemProperties")
            val get = sp.getMethod("get", String::class.java, String::class.java)
            for (key in listOf("ro.boot.ethmac", "ro.boot.mac", "persist.sys.ethernet.mac",
                               "ro.ethernet.mac", "ro.mac", "ro.boot.wifimac", "wifi.mac")) {
                // Keys are tried in list order and the first valid value wins; an unset property
                // yields the supplied default, which fails the length check.
                val raw = (get.invoke(null, key, "") as String).trim()
                if (raw.isValidRealMac()) return raw.uppercase()
            }
        } catch (_: Exception) { /* fall through to other sources */ }

        // 2. /sys/class/net/<iface>/address, read through `cat`.
        for (iface in listOf("eth0", "eth1", "wlan0", "wlan1")) {
            try {
                val p = Runtime.getRuntime().exec(arrayOf("cat", "/sys/class/net/$iface/address"))
                // Process.waitFor with a timeout exists only from API 26, so older levels read
                // without a timeout; a read still running after 1 s is killed and the next
                // interface is tried.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    !p.waitFor(1, java.util.concurrent.TimeUnit.SECONDS)) { p.destroy(); continue }
                // No output line gives null and moves to the next interface; the process is
                // destroyed in both cases.
                val raw = try { p.inputStream.bufferedReader().readLine()?.trim() } finally { p.destroy() } ?: continue
                if (raw.isValidRealMac()) return raw.uppercase()
            } catch (_: Exception) {}
        }

        // 3. Any other interface under /sys/class/net, skipping loopback.
        val root = File("/sys/class/net")
        // Sort ranks: eth 0, en 1, wlan 2, others 3, lo 99; sortedBy keeps listFiles order within
        // a rank, and a null listing skips this step.
        if (root.isDirectory) root.listFiles()?.sortedBy {
            // Prefer eth* / en* / wlan* over anything else (e.g. dummy/virtual)
            when {
                it.name.startsWith("eth")  -> 0
                it.name.startsWith("en")   -> 1
                it.name.startsWith("wlan") -> 2
                it.name == "lo"            -> 99
                else -> 3
            }
        }?.forEach { iface ->
            if (iface.name == "lo") return@forEach
            try {
                val raw = File(iface, "address").readText().trim()
                if (raw.isValidRealMac()) return raw.uppercase()
            } catch (_: Exception) {}
        }

        // 4. Java NetworkInterface fallback, kept as a last resort.
        try {
            val prefOrder = { ni: NetworkInterface ->
                when {
                    ni.name.startsWith("eth")  -> 0
                    ni.name.startsWith("en")   -> 1
                    ni.name.startsWith("wlan") -> 2
                    else -> 3
                }
            }
            // A null interface enumeration skips this step through the safe calls.
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.filter { !it.isLoopback }
                ?.sortedBy(prefOrder)
                ?.forEach { ni ->
                    val bytes = ni.hardwareAddress ?: return@forEach
                    // Only 6-byte hardware addresses are considered.
                    if (bytes.size != 6) return@forEach
                    // Kotlin's format uses Java's Formatter, which prints a negative Byte as
                    // unsigned hex, so byte -84 becomes "AC".
                    val mac = bytes.joinToString(":") { "%02X".format(it) }
                    if (mac.isValidRealMac()) return mac
                }
        } catch (_: Exception) {}

        // With no valid MAC from any source the caller keeps the random one in the field.
        return null
    }

    // Shared by all four branches in getDeviceMac() — keeps the validation
    // logic in one place so a "real" MAC means exactly the same thing
    // regardless of which source we read it from.
    private fun String.isValidRealMac(): Boolean =
        length == 17 &&
        uppercase() !in PLACEHOLDER_MAC &&
        matches(Regex("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}"))

    /**
     * True for volume up and down whatever the action, so dispatchKeyEvent consumes both.
     */
    private fun handleVolumeKey(e: KeyEvent): Boolean =
        e.keyCode == KeyEvent.KEYCODE_VOLUME_UP || e.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
}
