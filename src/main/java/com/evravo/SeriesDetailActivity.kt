/*
 * Shows one series' details and lets a remote-control user pick a season and an episode, then
 * opens PlayerActivity for that episode. onCreate reads the session and item from the intent and
 * fills the header. loadData fetches the seasons on a worker thread and posts the result back
 * through handler to the main thread. Both lists bind straight from the shared seasons, seasonIdx
 * and epIdx fields. dispatchKeyEvent moves those indices, switches focusArea between the lists and
 * calls the highlight updaters. Choosing an episode that has saved progress opens a
 * continue/start-over dialog; otherwise playEpisode builds or resolves the stream URL and
 * launchEpisodePlayer starts the player.
 */
package com.evravo

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evravo.api.IptvApi
import com.evravo.model.Channel
import com.evravo.model.SeriesEpisode
import com.evravo.model.SeriesSeason
import com.evravo.model.Session
import com.evravo.model.VodItem
import com.evravo.model.hasOwnEpisodeMarker

class SeriesDetailActivity : AppCompatActivity() {

    private lateinit var session: Session
    private lateinit var seriesItem: VodItem
    private val api = IptvApi()
    /**
     * Main-looper handler that carries worker-thread results back to the UI; onDestroy drops any
     * posts still queued when the screen is destroyed.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * seasonIdx indexes seasons, and epIdx indexes the current season's episodes. Both adapters
     * read these fields while binding, so every change is followed by a notify call and a
     * recentre.
     */
    private var seasons: List<SeriesSeason> = emptyList()
    private var seasonIdx = 0
    private var epIdx = 0

    private lateinit var ivBackdrop: ImageView
    private lateinit var ivPoster: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvMeta: TextView
    private lateinit var tvPlot: TextView
    private lateinit var rvSeasons: RecyclerView
    private lateinit var rvEpisodes: RecyclerView
    private lateinit var tvEpTitle: TextView
    private lateinit var tvEpMeta: TextView
    private lateinit var tvEpPlot: TextView
    private lateinit var pbLoading: ProgressBar

    private var focusArea = FOCUS_EPISODES   // FOCUS_SEASONS or FOCUS_EPISODES (episodes focused on open)
    private lateinit var seasonAdapter: SeasonAdapter
    private lateinit var episodeAdapter: EpisodeAdapter
    /**
     * Fraction watched per episode id, in 0..1, rebuilt by refreshWatchProgress; watchEntriesById
     * keeps the raw entries for the done check.
     */
    private var watchProgress: Map<String, Float> = emptyMap()
    private var watchEntriesById: Map<String, WatchEntry> = emptyMap()
    /**
     * Episode id from the intent to preselect once seasons arrive; the first load that returns
     * seasons consumes it and resets it to null.
     */
    private var pendingResumeEpisodeId: String? = null
    private var linkRequest = 0   // only the newest episode link is played

    private companion object {
        const val FOCUS_SEASONS = 0
        const val FOCUS_EPISODES = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_detail)

        // Both extras are cast with a plain as, so the caller must put a Session and a VodItem
        // under these keys or the cast throws.
        @Suppress("DEPRECATION")
        session = intent.getSerializableExtra("session") as Session
        @Suppress("DEPRECATION")
        seriesItem = intent.getSerializableExtra("item") as VodItem
        pendingResumeEpisodeId = intent.getStringExtra("resumeEpisodeId")

        ivBackdrop   = findViewById(R.id.ivSeriesBackdrop)
        ivPoster     = findViewById(R.id.ivSeriesPoster)
        tvTitle      = findViewById(R.id.tvSeriesTitle)
        tvMeta       = findViewById(R.id.tvSeriesMeta)
        tvPlot       = findViewById(R.id.tvSeriesPlot)
        rvSeasons    = findViewById(R.id.rvSeriesSeasons)
        rvEpisodes   = findViewById(R.id.rvSeriesEpisodes)
        tvEpTitle    = findViewById(R.id.tvEpTitle)
        tvEpMeta     = findViewById(R.id.tvEpMeta)
        tvEpPlot     = findViewById(R.id.tvEpPlot)
        pbLoading    = findViewById(R.id.pbSeriesLoading)

        tvTitle.text = seriesItem.name
        // Joins year, the first comma-separated genre and a starred rating, dropping blank parts
        // and a rating of "0"; e.g. "2019", "Drama, Crime", "7.5" gives "2019  •  Drama  •  ★
        // 7.5".
        tvMeta.text = listOfNotNull(
            seriesItem.year?.ifBlank { null },
            seriesItem.genre?.ifBlank { null }?.split(",")?.firstOrNull()?.trim(),
            seriesItem.rating?.ifBlank { null }?.takeIf { it != "0" }?.let { "★ $it" }
        ).joinToString("  •  ")
        tvPlot.text = seriesItem.plot?.ifBlank { null } ?: ""
        // The backdrop prefers backdropUrl and falls back to coverUrl; the elvis branch runs only
        // when backdropUrl is null or does not start with "http".
        seriesItem.backdropUrl?.takeIf { it.startsWith("http") }?.let {
            Glide.with(this).load(it).centerCrop().into(ivBackdrop)
        } ?: seriesItem.coverUrl?.takeIf { it.startsWith("http") }?.let {
            Glide.with(this).load(it).centerCrop().into(ivBackdrop)
        }
        seriesItem.coverUrl?.takeIf { it.startsWith("http") }?.let {
            Glide.with(this).load(it).centerCrop().into(ivPoster)
        }

        // Adapters exist before loadData so the posted result can notify them, and progress is
        // read before the first bind.
        setupSeasonList()
        setupEpisodeList()
        refreshWatchProgress()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Reread on every return, e.g. from PlayerActivity, so progress bars and done marks show
        // the latest saved positions.
        refreshWatchProgress()
        if (::episodeAdapter.isInitialized) episodeAdapter.notifyDataSetChanged()
    }

    private fun refreshWatchProgress() {
        val entries = WatchProgressHelper.load(this, "series")
        watchEntriesById = entries.associateBy { it.id }
        // posMs/durMs clamped to 0..1, or 0 when the duration is 0 or less; e.g. 30000 of 120000
        // ms gives 0.25. With duplicate ids the last entry wins in both maps.
        watchProgress = entries.associate { it.id to (if (it.durMs > 0) (it.posMs.toFloat() / it.durMs).coerceIn(0f, 1f) else 0f) }
    }

    /**
     * Converts dp to whole pixels for this display, truncating the fraction.
     */
    private fun dp(v: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics).toInt()

    private fun setupSeasonList() {
        seasonAdapter = SeasonAdapter()
        rvSeasons.layoutManager = LinearLayoutManager(this)
        rvSeasons.adapter = seasonAdapter
        // The list itself takes no focus and has no item animator: keys move the highlight by
        // index, and rows are rebound in place with no change animation.
        rvSeasons.isFocusable = false
        rvSeasons.itemAnimator = null
        rvSeasons.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun setupEpisodeList() {
        // Same setup as the season list; rows are inflated from item_episode.
        episodeAdapter = EpisodeAdapter()
        rvEpisodes.layoutManager = LinearLayoutManager(this)
        rvEpisodes.adapter = episodeAdapter
        rvEpisodes.isFocusable = false
        rvEpisodes.itemAnimator = null
        rvEpisodes.overScrollMode = View.OVER_SCROLL_NEVER
    }

    // Scroll rv so focusIdx is centred in the viewport, clamped to valid range
    private fun centerScroll(rv: RecyclerView, focusIdx: Int, itemCount: Int, itemHeightPx: Int) {
        // Does nothing before layout (height 0) or with no rows. visible is the number of rows
        // that fit, at least 1. Example: height 500 px, 50 px rows, 20 items, focus 15 gives
        // visible 10; 15-5=10 is within the cap of 20-10=10, so row 10 goes to the top.
        if (itemCount == 0 || rv.height == 0 || itemHeightPx == 0) return
        val lm = rv.layoutManager as? LinearLayoutManager ?: return
        val visible  = (rv.height / itemHeightPx).coerceAtLeast(1)
        val scrollTo = (focusIdx - visible / 2)
            .coerceAtLeast(0)
            .coerceAtMost((itemCount - visible).coerceAtLeast(0))
        lm.scrollToPositionWithOffset(scrollTo, 0)
    }

    /**
     * Mac sessions look the series up from the whole item, the others by series id. Network work
     * stays on the thread, and every view change happens in the posted block.
     */
    private fun loadData() {
        pbLoading.visibility = View.VISIBLE
        Thread {
            val info = if (session.type == "mac") {
                api.getStalkerSeriesInfo(session, seriesItem)
            } else {
                api.getSeriesInfo(session, seriesItem.id)
            }
            handler.post {
                pbLoading.visibility = View.GONE
                // A null or season-less result leaves both lists empty and puts the message in the
                // episode title slot.
                if (info == null || info.seasons.isEmpty()) {
                    tvEpTitle.text = "No episodes available"
                    if (session.type == "mac") {
                    }
                    return@post
                }
                seasons = info.seasons
                info.plot?.takeIf { it.isNotBlank() }?.let { tvPlot.text = it }
                // The meta line is rebuilt only when the fetched info has a genre, and the fetched
                // rating takes precedence over the item's rating.
                info.genre?.takeIf { it.isNotBlank() }?.let {
                    tvMeta.text = listOfNotNull(
                        seriesItem.year?.ifBlank { null },
                        it.split(",").firstOrNull()?.trim(),
                        (info.rating ?: seriesItem.rating)?.ifBlank { null }?.takeIf { r -> r != "0" }?.let { r -> "★ $r" }
                    ).joinToString("  •  ")
                }
                // seasons is assigned before this notify, so getItemCount already sees the new
                // size.
                seasonAdapter.notifyDataSetChanged()
                val resumeId = pendingResumeEpisodeId
                pendingResumeEpisodeId = null
                // Resume: pick the first season that contains the id, then that episode's index in
                // it. If no season contains the id, seasonIdx is left unchanged and the first
                // episode is used.
                val startIdx = if (resumeId != null) {
                    val si = seasons.indexOfFirst { s -> s.episodes.any { ep -> ep.id == resumeId } }
                    if (si >= 0) { seasonIdx = si; seasons[si].episodes.indexOfFirst { ep -> ep.id == resumeId }.coerceAtLeast(0) } else 0
                } else 0
                // Episodes are rebound before the season rows; with no argument
                // updateSeasonHighlight rebinds every season row.
                updateEpisodeList(startIdx)
                updateSeasonHighlight()
                val isGarbled = seasons.any { s ->
                    s.episodes.any { ep ->
                        ep.title.matches(Regex("^S\\d{2}E\\d{2}$"))
                    }
                }
                if (isGarbled && session.type == "mac") {
                }
            }
        }.start()
    }

    private fun showMacDebugDialog() {
        val msg = buildString {
            appendLine("id=${seriesItem.id}")
            appendLine("name=${seriesItem.name}")
            appendLine("stalkerCmd=${seriesItem.stalkerCmd}")
            appendLine("tmdbId=${seriesItem.tmdbId}")
            appendLine()
            appendLine("TMDB debug log:")
            if (api.tmdbDebugLog.isEmpty()) appendLine("(empty — getStalkerSeriesInfo not called yet, or seasons list was empty)")
            else api.tmdbDebugLog.forEach { (k, v) -> appendLine("[$k]\n$v\n") }
            appendLine()
            appendLine("Last Stalker response:")
            append(api.lastStalkerBody.ifEmpty { "(empty)" })
        }
        val tv = TextView(this).apply {
            text = msg
            setTextColor(Color.WHITE)
            textSize = 12f
            typeface = context.nunitoTypeface()
            setPadding(dp(20), dp(20), dp(20), dp(20))
            setTextIsSelectable(true)  // allows copying the text
        }
        val scroll = android.widget.ScrollView(this).apply { addView(tv) }
        AlertDialog.Builder(this, R.style.AppDialog)
            .setTitle("MAC series debug")
            .setView(scroll)
            .setPositiveButton("OK", null)
            .create().apply {
                show()
                window?.setBackgroundDrawable(ContextCompat.getDrawable(this@SeriesDetailActivity, R.drawable.bg_dialog))
                window?.setLayout(dp(700), dp(500))
                window?.setGravity(Gravity.CENTER)
            }
    }

    /**
     * Sets the episode cursor (default first), rebinds every row because the season may have
     * changed, recentres assuming 50 dp rows, then refreshes the detail panel.
     */
    private fun updateEpisodeList(initialEpIdx: Int = 0) {
        epIdx = initialEpIdx
        episodeAdapter.notifyDataSetChanged()
        centerScroll(rvEpisodes, epIdx, currentEpisodes().size, dp(50))
        updateEpisodeDetail()
    }

    private fun updateEpisodeDetail() {
        // getOrNull lets an empty season or an out-of-range index blank the panel instead of
        // throwing.
        val ep = currentEpisodes().getOrNull(epIdx)
        if (ep == null) {
            tvEpTitle.text = ""
            tvEpMeta.text = ""
            tvEpPlot.text = ""
            return
        }
        val hasOwn = ep.hasOwnEpisodeMarker()
        // Titles that pass hasOwnEpisodeMarker are shown as they are; the others get a padded
        // number, e.g. episode 3 "Pilot" becomes "E03  Pilot".
        tvEpTitle.text = if (hasOwn) ep.title else "E%02d  %s".format(ep.episodeNum, ep.title)
        val metaParts = listOfNotNull(
            ep.duration,
            ep.rating?.let { "★ $it" }
        )
        tvEpMeta.text = metaParts.joinToString("  •  ")
        tvEpPlot.text = ep.plot ?: ""
    }

    /**
     * Empty when nothing is loaded yet or seasonIdx is out of range, so sizes and lookups
     * elsewhere fall back to zero rows.
     */
    private fun currentEpisodes(): List<SeriesEpisode> =
        seasons.getOrNull(seasonIdx)?.episodes ?: emptyList()

    // ── Adapters ─────────────────────────────────────────────────────────

    inner class SeasonAdapter : RecyclerView.Adapter<SeasonAdapter.VH>() {
        // Rows are plain TextViews built in code, so the holder keeps the view itself.
        inner class VH(val tv: TextView) : RecyclerView.ViewHolder(tv)

        override fun onCreateViewHolder(p: ViewGroup, t: Int): VH {
            val tv = TextView(p.context).apply {
                textSize = 13f
                typeface = p.context.nunitoTypeface()
                gravity = Gravity.CENTER_VERTICAL
                setPaddingRelative(dp(12), 0, dp(12), 0)
                // The 44 dp row height must match the dp(44) that updateSeasonHighlight passes to
                // centerScroll.
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, dp(44)
                )
            }
            return VH(tv)
        }

        override fun getItemCount() = seasons.size
        override fun onBindViewHolder(h: VH, pos: Int) {
            // Three states: the selected season in the focused list gets white text on a filled
            // rounded background, the selected season otherwise gets coloured text only, and the
            // rest are grey.
            val sel = pos == seasonIdx
            val hasFocus = focusArea == FOCUS_SEASONS && sel
            h.tv.text = seasons[pos].name
            h.tv.setTextColor(if (hasFocus) Color.WHITE else if (sel) 0xFF2979FF.toInt() else 0xFFAAAAAA.toInt())
            h.tv.background = if (hasFocus) {
                android.graphics.drawable.GradientDrawable().apply {
                    cornerRadius = dp(6).toFloat()
                    setColor(0xFF2979FF.toInt())
                }
            } else null
        }
    }

    /**
     * The item count and rows come from currentEpisodes() on each call, so switching seasons needs
     * a full notifyDataSetChanged, which updateEpisodeList does.
     */
    inner class EpisodeAdapter : RecyclerView.Adapter<EpisodeAdapter.VH>() {
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val tvNum: TextView       = v.findViewById(R.id.tvEpNum)
            val tvName: TextView      = v.findViewById(R.id.tvEpName)
            val tvDur: TextView       = v.findViewById(R.id.tvEpDurInList)
            val pbProg: ProgressBar   = v.findViewById(R.id.pbEpProgress)
            val tvDone: TextView      = v.findViewById(R.id.tvEpDone)   // defined in item_episode.xml
        }

        override fun onCreateViewHolder(p: ViewGroup, t: Int): VH =
            VH(LayoutInflater.from(p.context).inflate(R.layout.item_episode, p, false))

        override fun getItemCount() = currentEpisodes().size

        override fun onBindViewHolder(h: VH, pos: Int) {
            val ep  = currentEpisodes()[pos]
            val hasFocus = focusArea == FOCUS_EPISODES && pos == epIdx
            val sel = pos == epIdx

            // A new background is built on every bind. Focus gets an opaque fill, and selection
            // without focus gets the same hue at low alpha (0x33).
            h.itemView.background = android.graphics.drawable.GradientDrawable().apply {
                cornerRadius = dp(6).toFloat()
                setColor(when {
                    hasFocus -> 0xFF2979FF.toInt()
                    sel      -> 0x332979FF
                    else     -> Color.TRANSPARENT
                })
            }

            // The list always shows the padded number, even for titles that carry their own
            // marker.
            h.tvNum.text  = "E%02d".format(ep.episodeNum)
            h.tvName.text = ep.title
            h.tvDur.text  = ep.duration ?: ""

            h.tvNum.setTextColor(if (hasFocus) Color.WHITE else 0xFF888888.toInt())
            h.tvName.setTextColor(if (hasFocus) Color.WHITE else 0xFFDDDDDD.toInt())
            h.tvDur.setTextColor(if (hasFocus) Color.WHITE else 0xFF888888.toInt())

            val progress = watchProgress[ep.id] ?: 0f
            val entry    = watchEntriesById[ep.id]
            // A finished episode shows the done mark and no bar. Otherwise a bar appears above 1%
            // progress, scaled to 0..1000 (0.425 gives 425). Each branch sets both views because
            // holders are recycled.
            if (entry != null && WatchProgressHelper.isDone(entry)) {
                h.pbProg.visibility  = View.GONE
                h.tvDone.visibility  = View.VISIBLE
            } else when {
                progress > 0.01f -> {
                    h.tvDone.visibility  = View.GONE
                    h.pbProg.visibility  = View.VISIBLE
                    h.pbProg.progress    = (progress * 1000).toInt()
                    h.pbProg.progressTintList = ColorStateList.valueOf(
                        if (hasFocus) Color.WHITE else 0xFF2979FF.toInt())
                }
                else -> {
                    h.pbProg.visibility  = View.GONE
                    h.tvDone.visibility  = View.GONE
                }
            }
        }
    }

    // ── Navigation ────────────────────────────────────────────────────────

    private fun updateSeasonHighlight(old: Int = -1) {
        // Given the previous index, only the two changed rows rebind. The default -1, used after
        // loading, rebinds all rows.
        if (old >= 0) {
            seasonAdapter.notifyItemChanged(old)
            seasonAdapter.notifyItemChanged(seasonIdx)
        } else {
            seasonAdapter.notifyDataSetChanged()
        }
        centerScroll(rvSeasons, seasonIdx, seasons.size, dp(44))
    }

    private fun updateEpisodeHighlight(old: Int) {
        // Rebinds only the old and the new row, then recentres with the 50 dp row height and
        // updates the detail panel.
        episodeAdapter.notifyItemChanged(old)
        episodeAdapter.notifyItemChanged(epIdx)
        centerScroll(rvEpisodes, epIdx, currentEpisodes().size, dp(50))
        updateEpisodeDetail()
    }

    // ── Play ──────────────────────────────────────────────────────────────

    private fun playEpisode(ep: SeriesEpisode, startMs: Long) {
        // On mac sessions the stream URL has to be resolved by createLink off the main thread. If
        // it returns null, or the screen has closed or another episode was chosen meanwhile,
        // nothing is launched.
        if (session.type == "mac" && ep.stalkerCmd != null) {
            // Each call takes a new number, so a later call makes the check in the posted block
            // fail for any earlier result.
            val request = ++linkRequest
            Thread {
                val url = api.createLink(session, ep.stalkerCmd, "vod",
                                         ep.episodeNum, ep.stalkerSeasonId)
                handler.post { if (url != null && request == linkRequest && !isFinishing) launchEpisodePlayer(ep, url, startMs) }
            }.start()
            return
        }
        // The URL is base/series/user/pass/id.ext; with no user or pass nothing plays. E.g. id 123
        // with no extension ends in "/123.mp4".
        val base = session.base; val u = session.user ?: return; val p = session.pass ?: return
        val ext = if (ep.containerExtension.isNullOrBlank()) "mp4" else ep.containerExtension
        val url = "$base/series/$u/$p/${ep.id}.$ext"
        launchEpisodePlayer(ep, url, startMs)
    }

    /**
     * The player gets a one-item channel list at index 0 plus the series item, the series id and
     * the episode id; startMs is only added when it is positive.
     */
    private fun launchEpisodePlayer(ep: SeriesEpisode, url: String, startMs: Long) {
        val ext = if (ep.containerExtension.isNullOrBlank()) "mp4" else ep.containerExtension
        val channel = Channel(
            id = ep.id, num = ep.episodeNum,
            name = if (ep.hasOwnEpisodeMarker()) ep.title else "${seriesItem.name} · E${ep.episodeNum} ${ep.title}",
            streamUrl = url, logoUrl = seriesItem.coverUrl,
            extension = ext
        )
        startActivity(android.content.Intent(this, PlayerActivity::class.java).apply {
            putExtra("session", session)
            putExtra("channelList", ArrayList(listOf(channel)))
            putExtra("channelIndex", 0)
            putExtra("vodType", "series")
            putExtra("vodItem", seriesItem)
            putExtra("seriesId", seriesItem.id)
            putExtra("currentEpisodeId", ep.id)
            if (startMs > 0) putExtra("startMs", startMs)
        })
    }

    // ── Episode resume/start-over picker ─────────────────────────────────

    private fun showEpisodeOptions(ep: SeriesEpisode) {
        val entries = WatchProgressHelper.load(this, "series")
        // The position comes straight from the stored entries, not from watchProgress; with no
        // entry it is 0.
        val savedMs = entries.firstOrNull { it.id == ep.id }?.posMs ?: 0L
        // This local dp holds the raw density factor and shadows the dp() helper, so the sizes
        // below are written as n*dp.
        val dp = resources.displayMetrics.density
        // Declared before the buttons so their click lambdas can dismiss the dialog created later.
        var dlg: AlertDialog? = null

        val ll = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((16*dp).toInt(), (16*dp).toInt(), (16*dp).toInt(), (16*dp).toInt())
        }
        ll.addView(TextView(this).apply {
            text = if (ep.hasOwnEpisodeMarker()) ep.title else "E%02d  %s".format(ep.episodeNum, ep.title)
            textSize = 15f; setTextColor(Color.WHITE)
            typeface = Typeface.create(context.nunitoTypeface(), Typeface.BOLD)
            setPadding(0, 0, 0, (12*dp).toInt())
        })
        ll.addView(View(this).apply {
            setBackgroundColor(0x44FFFFFF)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1
            ).also { it.bottomMargin = (4*dp).toInt() }
        })

        val btnRow = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        // Adds an equal-weight button and puts a 1 px divider before every button except the
        // first; a click runs the action and then dismisses the dialog.
        fun btn(label: String, color: Int = 0xFF2979FF.toInt(), action: () -> Unit) {
            if (btnRow.childCount > 0) btnRow.addView(View(this).apply {
                setBackgroundColor(0x44FFFFFF)
                layoutParams = LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT)
            })
            TextView(this).apply {
                text = label; textSize = 13f; setTextColor(color)
                typeface = context.nunitoTypeface(); gravity = Gravity.CENTER
                setPadding((10*dp).toInt(),(14*dp).toInt(),(10*dp).toInt(),(14*dp).toInt())
                background = ContextCompat.getDrawable(context, R.drawable.selector_dialog_item)
                // Focusable so the D-pad can reach the button, but not in touch mode, so a tap
                // clicks at once.
                isFocusable = true; isFocusableInTouchMode = false
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener { action(); dlg?.dismiss() }
                btnRow.addView(this)
            }
        }
        btn("▶  Continue\n${formatMs(savedMs)}") { playEpisode(ep, savedMs) }
        btn("⏮  Start\nOver")                    { playEpisode(ep, 0L) }
        // Cancel has an empty action, so it only dismisses.
        btn("Cancel", 0xFF9E9E9E.toInt())           { }
        ll.addView(btnRow)
        dlg = AlertDialog.Builder(this, R.style.AppDialog).setView(ll).create()
        dlg.show()
        dlg.window?.apply {
            setBackgroundDrawable(ContextCompat.getDrawable(this@SeriesDetailActivity, R.drawable.bg_dialog))
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }
    private fun formatMs(ms: Long): String {
        // Hours appear only when nonzero: 3725000 ms gives 1, 2, 5, shown as "1:02:05", and 65000
        // ms gives "1:05".
        val h = ms/3600000L; val m=(ms%3600000L)/60000L; val s=(ms%60000L)/1000L
        return if (h>0) "%d:%02d:%02d".format(h,m,s) else "%d:%02d".format(m,s)
    }

    // ── Key handling ──────────────────────────────────────────────────────

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While a dialog holds window focus, keys go to the default dispatch. handleVolumeKey sees
        // each event first and consumes it on true; of the rest, only ACTION_DOWN reaches the list
        // handlers.
        if (!hasWindowFocus()) return super.dispatchKeyEvent(event)
        if (handleVolumeKey(event)) return true

        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)

        if (event.keyCode == KeyEvent.KEYCODE_MENU && session.type == "mac") {
        }

        // The focused list decides how keys are read; a false return leaves the event unhandled.
        return if (focusArea == FOCUS_SEASONS) handleSeasonKey(event.keyCode)
               else handleEpisodeKey(event.keyCode)
    }

    private fun handleSeasonKey(k: Int): Boolean = when (k) {
        // Up and down stay within bounds and reset the episode cursor to the new season's first
        // episode; at either end the key is still consumed.
        KeyEvent.KEYCODE_DPAD_UP -> {
            if (seasonIdx > 0) { val old = seasonIdx; seasonIdx--; updateSeasonHighlight(old); updateEpisodeList() }
            true
        }
        KeyEvent.KEYCODE_DPAD_DOWN -> {
            if (seasonIdx < seasons.size - 1) { val old = seasonIdx; seasonIdx++; updateSeasonHighlight(old); updateEpisodeList() }
            true
        }
        // Focus moves to the episodes only when the current season has any.
        KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
            if (currentEpisodes().isNotEmpty()) {
                focusArea = FOCUS_EPISODES
                seasonAdapter.notifyDataSetChanged()
                episodeAdapter.notifyDataSetChanged()
            }
            true
        }
        // Back, and codes 461 and 10009, close the screen from the season list.
        KeyEvent.KEYCODE_BACK, 461, 10009 -> { finish(); true }
        else -> false
    }

    private fun handleEpisodeKey(k: Int): Boolean = when (k) {
        KeyEvent.KEYCODE_DPAD_UP -> {
            if (epIdx > 0) { val old = epIdx; epIdx--; updateEpisodeHighlight(old) }
            true
        }
        KeyEvent.KEYCODE_DPAD_DOWN -> {
            if (epIdx < currentEpisodes().size - 1) { val old = epIdx; epIdx++; updateEpisodeHighlight(old) }
            true
        }
        // Left switches to the seasons only when there is more than one, so a single-season series
        // keeps focus on the episode list.
        KeyEvent.KEYCODE_DPAD_LEFT -> {
            if (seasons.size > 1) {
                focusArea = FOCUS_SEASONS
                seasonAdapter.notifyDataSetChanged()
                episodeAdapter.notifyDataSetChanged()
            }
            true
        }
        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
            // With no episode under the cursor the key is reported as unhandled.
            val ep = currentEpisodes().getOrNull(epIdx) ?: return false
            val p  = watchProgress[ep.id] ?: 0f
            // Above 1% watched the continue/start-over picker opens; otherwise the episode plays
            // from the start.
            if (p > 0.01f) showEpisodeOptions(ep) else playEpisode(ep, 0)
            true
        }
        KeyEvent.KEYCODE_BACK, 461, 10009 -> {
            // Back leaves the episode list for the season list on a multi-season series, and
            // closes the screen otherwise.
            if (seasons.size > 1) {
                focusArea = FOCUS_SEASONS
                seasonAdapter.notifyDataSetChanged()
                episodeAdapter.notifyDataSetChanged()
            } else finish()
            true
        }
        else -> false
    }

    override fun onDestroy() {
        // Clears queued posts from data loads and link lookups, so results still waiting in the
        // queue do not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
