/*
 * Shows a browsing screen with three columns: navigation buttons, a category list and a channel
 * list. All D-pad input passes through dispatchKeyEvent, and the string focusArea decides which
 * column a key acts on. Choosing Live TV loads categories on a worker thread and then loads
 * streams; Movies and Series open VodCategoryActivity with the session instead. Worker results
 * come back through the main-thread handler, and a request counter drops any channel list that is
 * no longer current. Program titles come from EpgRepository every minute, with a debounced
 * per-channel server lookup when the focused channel has no repository data.
 */
package com.evravo

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evravo.api.IptvApi
import com.evravo.epg.EpgRepository
import com.evravo.model.Category
import com.evravo.model.Channel
import com.evravo.model.Session
import java.io.File

/**
 * Reads a Session from the "session" extra and casts it directly, so callers must supply it; an
 * optional "section" int picks the first section shown.
 */
class BrowserActivity : AppCompatActivity() {

    private val api = IptvApi()
    /**
     * Every UI update from a worker thread is posted here, and onDestroy clears all pending
     * runnables on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var session: Session
    private lateinit var rvCats: RecyclerView
    private lateinit var rvChannels: RecyclerView
    private lateinit var panelCats: View
    private lateinit var catDivider: View
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmpty: TextView
    private lateinit var tvSectionTitle: TextView
    private lateinit var tvChannelCount: TextView
    private lateinit var tvClock: TextView
    private lateinit var tvDate: TextView
    private lateinit var tvCatTitle: TextView
    private lateinit var dimOverlay: View

    private lateinit var btnLive: TextView
    private lateinit var btnVod: TextView
    private lateinit var btnSeries: TextView
    private lateinit var btnSettings: TextView
    private lateinit var btnLogout: TextView

    /**
     * Holds the server categories without the synthetic "All" row, so adapter position p maps to
     * categories[p - 1].
     */
    private var categories = emptyList<Category>()
    private var allChannels = emptyList<Channel>()
    private lateinit var channelAdapter: ChannelAdapter
    private val catAdapter = CatAdapter()
    /**
     * Only the Live TV branch of selectNav assigns this, so loadContent and the nav highlight
     * always read the value it set.
     */
    private var currentSection = 0
    /**
     * An adapter position in the category list: 0 is "All", and n refers to categories[n - 1].
     */
    private var selectedCatIdx = 0
    private var contentRequest = 0   // only the newest loadContent result is shown

    // Focus areas: "nav" (side buttons), "cats" (category list), "channels" (channel list)
    private var focusArea = "nav"
    /**
     * Index into navButtons, from 0 to 4, in the same order the focus listeners and selectNav use.
     */
    private var navFocusIdx = 0
    /**
     * Category and channel adapter positions, updated both by key handling here and by the row
     * focus listeners.
     */
    private var catFocusIdx = 0
    private var channelFocusIdx = 0
    private var anyDialogOpen = false  // while a dialog is shown, key handling here is skipped
    /**
     * Indexed by section number; loadSection uses the entry as the category panel heading.
     */
    private val sectionNames  = listOf("Live TV", "Movies", "Series")

    /**
     * Rebuilt on each access; the order fixes the meaning of navFocusIdx: Live, Movies, Series,
     * Settings, Logout.
     */
    private val navButtons get() = listOf(btnLive, btnVod, btnSeries, btnSettings, btnLogout)
    /**
     * Calls ClockFormat.formatter on every read, so the lambdas below read it once into a local
     * before formatting several times.
     */
    private val clockFmt get() = ClockFormat.formatter(this)

    /**
     * The channel onFocus callback posts this 350 ms after each focus change and removes any
     * pending copy first. Fast scrolling therefore causes one lookup, for the row where focus
     * settles. The bounds check is needed because the list may have been replaced in the meantime.
     */
    private val epgDebounce = Runnable {
        if (channelFocusIdx < 0 || channelFocusIdx >= channelAdapter.channels.size) return@Runnable
        val ch = channelAdapter.channels[channelFocusIdx]
        // No network call needed when the repository already has data for this channel.
        if (EpgRepository.getForChannel(ch.epgChannelId).isNotEmpty()) return@Runnable
        // Fallback: ask the server for the short EPG of this channel
        Thread {
            val epg = api.getShortEpg(session, ch.id)
            val fmt = clockFmt
            val now = System.currentTimeMillis()
            // Picks the first entry whose half-open interval [start, end) contains now; at exactly
            // a program's end time, the next program matches instead.
            val title = epg.firstOrNull { it.start <= now && it.end > now }
                ?.let { "▶ ${it.title}  ${fmt.format(java.util.Date(it.start))}–${fmt.format(java.util.Date(it.end))}" }
                ?: ""
            // An empty title means no program is on air, so nothing is posted and the row keeps
            // whatever text it had.
            if (title.isNotEmpty()) handler.post { channelAdapter.setEpg(ch.id, title) }
        }.start()
    }

    /**
     * Reschedules itself every 60 s; loadContent removes and reposts it, so only one chain runs at
     * a time.
     */
    private val epgRefreshRunnable: Runnable = object : Runnable {
        override fun run() {
            refreshAllEpgFromRepository()
            handler.postDelayed(this, 60_000L)
        }
    }

    /**
     * Builds a map from channel id to a "now playing" line for every adapter channel that has a
     * current program, then applies it in one bulkSetEpg call on the main thread. It returns early
     * until the repository is loaded; data fetched later by fetchXmltvIfNeeded appears on the next
     * 60 s tick.
     */
    private fun refreshAllEpgFromRepository() {
        if (!EpgRepository.isLoaded()) return
        Thread {
            val fmt = clockFmt
            val now = System.currentTimeMillis()
            val map = LinkedHashMap<String, String>()
            channelAdapter.channels.forEach { ch ->
                val epg = EpgRepository.getForChannel(ch.epgChannelId)
                val cur = epg.firstOrNull { it.start <= now && it.end > now }
                if (cur != null) {
                    map[ch.id] = "▶ ${cur.title}  ${fmt.format(java.util.Date(cur.start))}–${fmt.format(java.util.Date(cur.end))}"
                }
            }
            if (map.isNotEmpty()) handler.post { channelAdapter.bulkSetEpg(map) }
        }.start()
    }

    /**
     * Redraws every 30 s, so the shown minute can lag by up to 30 s; the date always uses English
     * month abbreviations, whatever the device locale.
     */
    private val clockRunnable = object : Runnable {
        override fun run() {
            val now = java.util.Date()
            tvClock.text = clockFmt.format(now)
            tvDate.text  = java.text.SimpleDateFormat("d MMM yyyy", java.util.Locale.ENGLISH).format(now)
            handler.postDelayed(this, 30_000)
        }
    }

    /**
     * The order matters. Views must be bound before adapters and nav listeners use them.
     * clockRunnable writes tvClock. selectNav reaches channelAdapter through loadSection, so
     * setupAdapters must run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        @Suppress("DEPRECATION")
        session = intent.getSerializableExtra("session") as Session
        bindViews()
        setupAdapters()
        setupNavButtons()
        handler.post(clockRunnable)
        val initSection = intent.getIntExtra("section", 0)
        selectNav(initSection)
        fetchXmltvIfNeeded()
    }

    // Switches to the requested section when the activity receives a new intent
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The -1 default means the intent carried no section, and the current state stays as it
        // is.
        val target = intent.getIntExtra("section", -1)
        if (target >= 0) selectNav(target)
    }

    private fun bindViews() {
        rvCats        = findViewById(R.id.rvCats)
        rvChannels    = findViewById(R.id.rvChannels)
        panelCats     = findViewById(R.id.panelCats)
        catDivider    = findViewById(R.id.catDivider)
        progressBar   = findViewById(R.id.progressBar)
        tvEmpty       = findViewById(R.id.tvEmpty)
        tvSectionTitle  = findViewById(R.id.tvSectionTitle)
        tvChannelCount  = findViewById(R.id.tvChannelCount)
        tvClock         = findViewById(R.id.tvClock)
        tvDate          = findViewById(R.id.tvDate)
        tvCatTitle      = findViewById(R.id.tvCatTitle)
        dimOverlay      = findViewById(R.id.dimOverlay)
        // Starts at the same dim level that setFocus uses for the nav and category areas; only the
        // channel area clears it.
        dimOverlay.alpha = 0.55f
        btnLive       = findViewById(R.id.btnNavLive)
        btnVod        = findViewById(R.id.btnNavVod)
        btnSeries     = findViewById(R.id.btnNavSeries)
        btnSettings   = findViewById(R.id.btnNavSettings)
        btnLogout     = findViewById(R.id.btnNavLogout)
    }

    private fun setupAdapters() {
        // onFocus records the focused row and restarts the EPG debounce; onSelect opens the player
        // for that row.
        channelAdapter = ChannelAdapter(
            onSelect = { idx -> openChannel(idx) },
            onFocus = { idx -> channelFocusIdx = idx
                handler.removeCallbacks(epgDebounce)
                handler.postDelayed(epgDebounce, 350) }
        )
        rvChannels.layoutManager = LinearLayoutManager(this)
        rvChannels.adapter = channelAdapter
        rvChannels.itemAnimator = null

        rvCats.layoutManager = LinearLayoutManager(this)
        rvCats.adapter = catAdapter
        rvCats.itemAnimator = null
    }

    private fun setupNavButtons() {
        btnLive.setOnClickListener { selectNav(0) }
        btnVod.setOnClickListener { selectNav(1) }
        btnSeries.setOnClickListener { selectNav(2) }
        btnSettings.setOnClickListener { openSettings() }
        btnLogout.setOnClickListener { logout() }

        // These listeners keep focusArea and navFocusIdx in step when focus reaches a button by
        // touch or by the system rather than through dispatchKeyEvent.
        btnLive.setOnFocusChangeListener { _, f -> if (f) { focusArea = "nav"; navFocusIdx = 0 } }
        btnVod.setOnFocusChangeListener { _, f ->    if (f) { focusArea = "nav"; navFocusIdx = 1 } }
        btnSeries.setOnFocusChangeListener { _, f -> if (f) { focusArea = "nav"; navFocusIdx = 2 } }
        btnSettings.setOnFocusChangeListener { _, f -> if (f) { focusArea = "nav"; navFocusIdx = 3 } }
        btnLogout.setOnFocusChangeListener { _, f -> if (f) { focusArea = "nav"; navFocusIdx = 4 } }
    }

    /**
     * Only index 0 changes this screen's content; 1 and 2 start another activity and leave this
     * state alone, and 3 and 4 delegate directly.
     */
    private fun selectNav(idx: Int) {
        navFocusIdx = idx
        when (idx) {
            3 -> openSettings()
            4 -> logout()
            1 -> { // Movies → open category screen
                val i = Intent(this, VodCategoryActivity::class.java)
                i.putExtra("session", session)
                i.putExtra("content_type", "vod")
                startActivity(i)
            }
            2 -> { // Series → open category screen
                val i = Intent(this, VodCategoryActivity::class.java)
                i.putExtra("session", session)
                i.putExtra("content_type", "series")
                startActivity(i)
            }
            0 -> { // Live TV
                currentSection = idx
                updateNavHighlight()
                loadSection(idx)
                setFocus("cats")
            }
        }
    }

    /**
     * Only the first three buttons are sections; the one matching currentSection gets the accent
     * colour and bold text.
     */
    private fun updateNavHighlight() {
        listOf(btnLive, btnVod, btnSeries).forEachIndexed { i, btn ->
            btn.setTextColor(if (i == currentSection) getColor(R.color.accent) else getColor(R.color.text_secondary))
            btn.textStyle(i == currentSection)
        }
        updateBannerTitle()
    }

    /**
     * For example, selectedCatIdx 3 shows categories[2].name; an index past the list also falls
     * back to "All".
     */
    private fun updateBannerTitle() {
        tvSectionTitle.text = if (selectedCatIdx == 0) "All"
        else (categories.getOrNull(selectedCatIdx - 1)?.name ?: "All")
    }

    private fun TextView.textStyle(bold: Boolean) {
        setTypeface(context.nunitoTypeface(), if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * Shows the category panel with the uppercased section name, for example "LIVE TV" for section
     * 0, then fetches that section's categories off the main thread.
     */
    private fun loadSection(section: Int) {
        showLoading(true)
        panelCats.visibility   = View.VISIBLE
        catDivider.visibility  = View.VISIBLE
        tvCatTitle.text = (sectionNames.getOrNull(section) ?: "").uppercase()

        Thread {
            val cats = when (section) {
                0 -> api.getLiveCategories(session)
                1 -> api.getVodCategories(session)
                2 -> api.getSeriesCategories(session)
                else -> emptyList()
            }
            // Resets both category indices to "All" and loads the whole section with a null
            // category id.
            handler.post {
                categories = cats
                catAdapter.setCategories(cats)
                catFocusIdx = 0
                selectedCatIdx = 0
                loadContent(section, null)
            }
        }.start()
    }

    private fun loadContent(section: Int, categoryId: String?) {
        showLoading(true)
        // Clears the rows at once so a stale channel cannot be opened while the new request is
        // pending.
        channelAdapter.setChannels(emptyList())
        // Each call takes the next number, and the posted result is applied only if no later call
        // has run. For example, picking category A (request 5) and then B (request 6) drops A's
        // result when it arrives.
        val request = ++contentRequest
        Thread {
            val channels = when (section) {
                0 -> api.getLiveStreams(session, categoryId)
                1 -> api.getVodStreams(session, categoryId)
                2 -> api.getSeries(session, categoryId)
                else -> emptyList()
            }
            handler.post {
                if (request != contentRequest) return@post
                allChannels = channels
                channelAdapter.setChannels(channels)
                showLoading(false)
                tvEmpty.visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
                // The count is left blank for an empty list, while tvEmpty becomes visible
                // instead.
                tvChannelCount.text = if (channels.isNotEmpty()) "${channels.size}" else ""
                // For Live TV, any pending refresh is cancelled, titles are filled at once, and
                // the 60 s cycle restarts from now.
                if (section == 0) {
                    handler.removeCallbacks(epgRefreshRunnable)
                    refreshAllEpgFromRepository()
                    handler.postDelayed(epgRefreshRunnable, 60_000L)
                }
            }
        }.start()
    }

    /**
     * Passes the whole current list and the chosen index so the player receives the surrounding
     * channels as well as the selected one.
     */
    private fun openChannel(index: Int) {
        if (index < 0 || index >= channelAdapter.channels.size) return
        val channel = channelAdapter.channels[index]
        // A channel with an empty streamUrl only shows a toast and does not start the player.
        if (channel.streamUrl.isEmpty()) { Toast.makeText(this, "No stream URL", Toast.LENGTH_SHORT).show(); return }
        val intent = Intent(this, PlayerActivity::class.java).apply {
            putExtra("session",      session)
            putExtra("channel",      channel)
            // Wrapped in ArrayList because List itself is not Serializable, which the putExtra
            // overload requires.
            putExtra("channelList",  ArrayList(channelAdapter.channels))
            putExtra("channelIndex", index)
        }
        startActivity(intent)
    }

    // ── Focus management ──────────────────────────────────────────────────────

    private fun setFocus(area: String) {
        // Moves focus between columns. The dim overlay clears only while the channel column has
        // focus and fades back to 0.55 otherwise.
        focusArea = area
        when (area) {
            "nav" -> {
                rvChannels.clearFocus()
                rvCats.clearFocus()
                navButtons.getOrNull(navFocusIdx)?.requestFocus()
                dimOverlay.animate().alpha(0.55f).setDuration(150).start()
            }
            "cats" -> {
                rvChannels.clearFocus()
                (rvCats.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(catFocusIdx, 0)
                // Posted so the focus request runs after the scroll has laid out the row; if no
                // holder exists for that position yet, focus does not move.
                rvCats.post { rvCats.findViewHolderForAdapterPosition(catFocusIdx)?.itemView?.requestFocus() }
                dimOverlay.animate().alpha(0.55f).setDuration(150).start()
            }
            "channels" -> {
                rvCats.clearFocus()
                // Entering the channel column always starts at the first row, whatever was focused
                // before.
                channelFocusIdx = 0
                (rvChannels.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                rvChannels.post { rvChannels.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() }
                dimOverlay.animate().alpha(0.0f).setDuration(150).start()
            }
        }
    }

    private fun scrollToChannel(idx: Int) {
        val total = channelAdapter.itemCount
        // Wrap around: go up from 0 → last item, down from last → 0
        channelFocusIdx = if (total > 0) ((idx % total) + total) % total else 0
        (rvChannels.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(channelFocusIdx, 100)
        rvChannels.post { rvChannels.findViewHolderForAdapterPosition(channelFocusIdx)?.itemView?.requestFocus() }
    }

    private fun scrollToCat(idx: Int) {
        // Clamps instead of wrapping: with 12 rows, idx 12 becomes 11 and -1 becomes 0; an empty
        // list yields 0.
        catFocusIdx = idx.coerceIn(0, (catAdapter.itemCount - 1).coerceAtLeast(0))
        (rvCats.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(catFocusIdx, 50)
        rvCats.post { rvCats.findViewHolderForAdapterPosition(catFocusIdx)?.itemView?.requestFocus() }
    }

    // ── D-pad handling — all driven from dispatchKeyEvent ─────────────────────

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While a dialog is open or the window lacks focus, keys go through the default dispatch
        // so the dialog gets them.
        if (anyDialogOpen || !hasWindowFocus()) return super.dispatchKeyEvent(event)
        // Volume keys are offered to handleVolumeKey first; a true result consumes the event
        // before any focus logic runs.
        if (handleVolumeKey(event)) return true
        // Only key-down events drive navigation; key-up and repeats of other actions fall through
        // to the default handling.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)

        val key = event.keyCode
        // Each branch returns true for the keys it handles. BACK closes the activity from nav,
        // returns to nav from categories, and returns to categories (or nav when the panel is
        // hidden) from channels.
        return when (focusArea) {
            "nav" -> when (key) {
                KeyEvent.KEYCODE_BACK -> { finish(); true }  // ensure BACK closes activity
                // Treated exactly like BACK in this column.
                461, 10009 -> { finish(); true }  // remote-specific back keys
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // go to cat panel if visible, else channels
                    if (panelCats.visibility == View.VISIBLE) setFocus("cats")
                    else setFocus("channels")
                    true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Up and Down stop at the first and last button instead of wrapping.
                    if (navFocusIdx > 0) { navFocusIdx--; navButtons[navFocusIdx].requestFocus() }
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val maxIdx = navButtons.size - 1
                    if (navFocusIdx < maxIdx) { navFocusIdx++; navButtons[navFocusIdx].requestFocus() }
                    true
                }
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    when (navFocusIdx) {
                        // Sections go through selectNav; Settings and Logout call their actions
                        // directly, matching selectNav's own mapping.
                        0, 1, 2 -> selectNav(navFocusIdx)
                        3 -> openSettings()
                        4 -> logout()
                    }
                    true
                }
                else -> super.dispatchKeyEvent(event)
            }

            "cats" -> when (key) {
                KeyEvent.KEYCODE_BACK       -> { setFocus("nav"); true }
                461, 10009                  -> { setFocus("nav"); true }
                KeyEvent.KEYCODE_DPAD_LEFT  -> { setFocus("nav"); true }
                KeyEvent.KEYCODE_DPAD_RIGHT -> { setFocus("channels"); true }
                // Up and Down are clamped by scrollToCat, so holding a key stops at either end of
                // the list.
                KeyEvent.KEYCODE_DPAD_UP    -> { scrollToCat(catFocusIdx - 1); true }
                KeyEvent.KEYCODE_DPAD_DOWN  -> { scrollToCat(catFocusIdx + 1); true }
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    selectCategoryWithPinCheck(catFocusIdx); true
                }
                else -> super.dispatchKeyEvent(event)
            }

            "channels" -> when (key) {
                KeyEvent.KEYCODE_BACK       -> { if (panelCats.visibility == View.VISIBLE) setFocus("cats") else setFocus("nav"); true }
                461, 10009                  -> { if (panelCats.visibility == View.VISIBLE) setFocus("cats") else setFocus("nav"); true }
                KeyEvent.KEYCODE_DPAD_LEFT  -> { if (panelCats.visibility == View.VISIBLE) setFocus("cats") else setFocus("nav"); true }
                KeyEvent.KEYCODE_DPAD_UP    -> { scrollToChannel(channelFocusIdx - 1); true }
                KeyEvent.KEYCODE_DPAD_DOWN  -> { scrollToChannel(channelFocusIdx + 1); true }
                // Channel and page keys jump ten rows, with wraparound from scrollToChannel.
                KeyEvent.KEYCODE_CHANNEL_DOWN -> { scrollToChannel(channelFocusIdx + 10); true }
                KeyEvent.KEYCODE_CHANNEL_UP   -> { scrollToChannel(channelFocusIdx - 10); true }
                KeyEvent.KEYCODE_PAGE_DOWN    -> { scrollToChannel(channelFocusIdx + 10); true }
                KeyEvent.KEYCODE_PAGE_UP      -> { scrollToChannel(channelFocusIdx - 10); true }
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    openChannel(channelFocusIdx); true
                }
                else -> super.dispatchKeyEvent(event)
            }

            else -> super.dispatchKeyEvent(event)
        }
    }

    /**
     * "All" (idx 0) never needs a PIN. A category that AdultPinHelper.isAdult flags asks for one,
     * unless the currently selected category is also flagged, so moving between flagged categories
     * prompts only once. The category itself is opened through the callback given to requirePin.
     */
    private fun selectCategoryWithPinCheck(idx: Int) {
        // The -1 offset skips the "All" row; idx 0 gives getOrNull(-1), which is null, so the name
        // becomes "".
        val catName = categories.getOrNull(idx - 1)?.name ?: ""
        if (idx > 0 && AdultPinHelper.isAdult(catName)) {
            val currentIsAdult = AdultPinHelper.isAdult(if (selectedCatIdx != 0) categories.getOrNull(selectedCatIdx - 1)?.name ?: "" else "")
            if (currentIsAdult) {
                selectCategory(idx)
            } else {
                AdultPinHelper.requirePin(this) { selectCategory(idx) }
            }
        } else {
            selectCategory(idx)
        }
    }

    /**
     * Updates the highlight and the banner, reloads the streams for that category, then moves
     * focus to the channel column, which resets it to the first row.
     */
    private fun selectCategory(idx: Int) {
        selectedCatIdx = idx
        catAdapter.setSelected(idx)
        val cat = if (idx == 0) null else categories.getOrNull(idx - 1)
        updateBannerTitle()
        loadContent(currentSection, cat?.id)
        setFocus("channels")
    }

    /**
     * The dialog title shows the subscription expiry only when session.expDate is non-empty.
     */
    private fun openSettings() {
        val subscription = StringBuilder()
        if (!session.expDate.isNullOrEmpty())
            subscription.append("\nAbonnement: ").append(session.expDate)

        // Set before show and cleared on dismiss, so dispatchKeyEvent passes keys to the dialog in
        // between.
        anyDialogOpen = true
        val dialog = AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
            .setTitle("Settings — WeeTV+ v1.5${subscription}")
            .setItems(arrayOf("Check for updates")) { _, _ -> checkForUpdate() }
            .setNegativeButton("Close", null)
            .create()
        dialog.setOnDismissListener { anyDialogOpen = false }
        dialog.show()
    }

    private fun checkForUpdate() {
        Thread {
            val result = api.checkUpdate("https://app-updates.example/version_android.json")
            handler.post {
                if (result == null) { Toast.makeText(this, "Cannot reach update server", Toast.LENGTH_LONG).show(); return@post }
                val latestVer = result.first
                // The returned version string is compared for exact equality with the built-in
                // one; any different string offers installation.
                if (latestVer == "1.5") {
                    Toast.makeText(this, "App is up to date (v1.5)", Toast.LENGTH_LONG).show()
                } else {
                    anyDialogOpen = true
                    val dialog = AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                        .setTitle("Update available")
                        .setMessage("New: v$latestVer  •  Current: v1.5\n\nDownload and install?")
                        .setPositiveButton("Install") { _, _ -> downloadAndInstall() }
                        .setNegativeButton("Cancel", null)
                        .create()
                    dialog.setOnDismissListener { anyDialogOpen = false }
                    dialog.show()
                }
            }
        }.start()
    }

    private fun downloadAndInstall() {
        // The APK is written to the app's external files directory and opened through
        // FileProvider.
        val dest = File(getExternalFilesDir(null), "update.apk")
        showLoading(true)
        Thread {
            val ok = api.downloadApk("https://app-updates.example/apk", dest) {}
            handler.post {
                showLoading(false)
                if (ok) {
                    // The authority string must match a FileProvider declared with packageName +
                    // ".provider", or getUriForFile throws.
                    val uri = FileProvider.getUriForFile(this, "${packageName}.provider", dest)
                    val install = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, "application/vnd.android.package-archive")
                        // The read-permission grant lets the package installer open the content
                        // URI.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    startActivity(install)
                } else {
                    Toast.makeText(this, "Download failed", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    // Background XMLTV download when the EPG is missing or expired
    private fun fetchXmltvIfNeeded() {
        // Runs only for "credentials" sessions, and is skipped while the repository is loaded and
        // not expired; a toast appears only when at least one channel was parsed.
        if (session.type != "credentials") return
        if (EpgRepository.isLoaded() && !EpgRepository.isExpired()) return   // still fresh
        Thread {
            val count = api.fetchAndParseXmltv(session)
            if (count > 0) handler.post {
                Toast.makeText(this, "EPG loaded: $count channels", Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    /**
     * Removes the stored login keys from the "evravo" preferences and starts ConnectorActivity in
     * a cleared task, so Back cannot return here.
     */
    private fun logout() {
        getSharedPreferences("evravo", Context.MODE_PRIVATE)
            .edit().remove("url").remove("type").remove("user").remove("pass")
            .remove("mac").remove("last_channel_id").apply()
        val intent = Intent(this, ConnectorActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Hiding the spinner does not restore tvEmpty; loadContent sets its visibility after the
     * result arrives.
     */
    private fun showLoading(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        if (show) tvEmpty.visibility = View.GONE
    }

    override fun onDestroy() {
        // Removing every pending runnable stops the clock and EPG refresh chains, which would
        // otherwise keep rescheduling themselves.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // ── Category Adapter ──────────────────────────────────────────────────────

    inner class CatAdapter : RecyclerView.Adapter<CatAdapter.VH>() {
        private var items      = mutableListOf<String>()
        private var selectedIdx = 0

        fun setCategories(cats: List<Category>) {
            items = mutableListOf("All")
            selectedIdx = 0
            cats.forEach { items.add(it.name) }
            notifyDataSetChanged()
        }

        fun setSelected(idx: Int) {
            val old = selectedIdx; selectedIdx = idx
            // Rebinds both the old and the new row so only one row shows the selected style.
            notifyItemChanged(old); notifyItemChanged(idx)
        }

        /**
         * Click and focus events are ignored while adapterPosition is NO_POSITION, for example
         * during a pending data change.
         */
        inner class VH(val tv: TextView) : RecyclerView.ViewHolder(tv) {
            init {
                tv.setOnClickListener {
                    if (adapterPosition != RecyclerView.NO_POSITION)
                        selectCategoryWithPinCheck(adapterPosition)
                }
                tv.setOnFocusChangeListener { _, f ->
                    if (f && adapterPosition != RecyclerView.NO_POSITION)
                        catFocusIdx = adapterPosition
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as TextView)

        override fun getItemCount() = items.size

        /**
         * The selected row is marked by isActivated and bold text; every row uses white text
         * regardless of selection.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            val sel = position == selectedIdx
            holder.tv.text     = items[position]
            holder.tv.isActivated = sel
            holder.tv.setTextColor(Color.WHITE)
            holder.tv.setTypeface(holder.tv.context.nunitoTypeface(), if (sel) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
