/*
 * Shows a detail panel for one video-on-demand item and starts playback from it, driven entirely
 * by key events. onCreate reads the session, item and content type from the intent and fills the
 * panel from the item's own fields. loadWatchProgress, loadImages and fetchRichDetail then refine
 * the panel, and the fetch runs on a background thread, posting its result through the main-looper
 * handler to repopulate with richer data. Saved progress decides whether Play reads Resume and
 * whether Restart appears, and onResume re-reads it. focusedBtn tracks the highlighted button,
 * dispatchKeyEvent moves it and updateButtonFocus restyles the buttons after every change.
 */
package com.evravo

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.evravo.api.IptvApi
import com.evravo.model.Channel
import com.evravo.model.Session
import com.evravo.model.VodDetailInfo
import com.evravo.model.VodItem
import java.io.Serializable

class VodDetailActivity : AppCompatActivity() {

    private val api = IptvApi()
    /**
     * Carries the background fetch result back to the UI thread; onDestroy clears whatever it
     * still holds.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var ivBackdrop: ImageView
    private lateinit var ivPoster: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvMeta: TextView
    private lateinit var llGenreRow: LinearLayout
    private lateinit var tvPlot: TextView
    private lateinit var tvDirector: TextView
    private lateinit var tvCast: TextView
    private lateinit var pbWatchProgress: ProgressBar
    private lateinit var tvWatchLabel: TextView
    private lateinit var pbLoading: ProgressBar
    private lateinit var btnPlay: TextView
    private lateinit var btnRestart: TextView
    private lateinit var btnBack: TextView

    private lateinit var session: Session
    private lateinit var item: VodItem
    private lateinit var contentType: String
    /**
     * Position handed to the player by Play; taken from saved progress and reset to 0 when there
     * is nothing worth resuming.
     */
    private var resumeMs = 0L
    private var focusedBtn = 0   // 0=Play/Resume  1=Restart  2=Back (1 when Restart is hidden)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_detail)

        @Suppress("DEPRECATION")
        session     = intent.getSerializableExtra("session") as Session
        @Suppress("DEPRECATION")
        item        = intent.getSerializableExtra("item") as VodItem
        // Defaults to "vod"; it also selects which saved progress list is searched and is
        // forwarded to the player.
        contentType = intent.getStringExtra("content_type") ?: "vod"

        ivBackdrop      = findViewById(R.id.detailBackdrop)
        ivPoster        = findViewById(R.id.detailPoster)
        tvTitle         = findViewById(R.id.detailTitle)
        tvMeta          = findViewById(R.id.detailMeta)
        llGenreRow      = findViewById(R.id.detailGenreRow)
        tvPlot          = findViewById(R.id.detailPlot)
        tvDirector      = findViewById(R.id.detailDirector)
        tvCast          = findViewById(R.id.detailCast)
        pbWatchProgress = findViewById(R.id.detailWatchProgress)
        tvWatchLabel    = findViewById(R.id.detailWatchLabel)
        pbLoading       = findViewById(R.id.detailLoading)
        btnPlay         = findViewById(R.id.btnDetailPlay)
        btnRestart      = findViewById(R.id.btnDetailRestart)
        btnBack         = findViewById(R.id.btnDetailBack)

        // The panel is filled from the item alone first so it shows content at once;
        // fetchRichDetail repopulates it later.
        populateInfo(item, null)
        loadWatchProgress()
        loadImages()
        fetchRichDetail()

        // This runs after loadWatchProgress, so a Restart shown there is hidden again. With
        // Restart hidden, Back has index 1, hence focusedBtn = 1.
        if ((contentType == "series" && session.type != "mac") || item.streamUrl.isEmpty()) {
            btnPlay.visibility = View.GONE
            btnRestart.visibility = View.GONE
            focusedBtn = 1
        }
        updateButtonFocus()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads progress so anything saved while this screen was in the background updates the
        // bar, label and buttons.
        loadWatchProgress()
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Dp → px. */
    private fun dp(v: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics).toInt()

    // ── Panel population ──────────────────────────────────────────────────────

    /** Populates all metadata views with the best available data — uses detail when present, falls back to basic item fields. */
    private fun populateInfo(vodItem: VodItem, detail: VodDetailInfo?) {
        tvTitle.text = vodItem.name

        // With detail present, its height decides the label, e.g. 1080 gives "1080p"; only when
        // that yields null does the item's videoQuality apply.
        val resStr = detail?.let { formatResolution(it.videoWidth, it.videoHeight) }
            ?: vodItem.videoQuality
        // Each detail value wins over the item value whenever it is non-null, so a blank detail
        // value drops the part rather than falling back. Year comes from the item only, and a
        // rating of "0" or "0.0" is omitted, while "7.5" becomes "★ 7.5".
        val metaParts = listOfNotNull(
            vodItem.year?.takeIf        { it.isNotBlank() },
            (detail?.ageRating ?: vodItem.ageRating)?.takeIf { it.isNotBlank() },
            (detail?.duration  ?: vodItem.duration )?.takeIf { it.isNotBlank() },
            resStr?.takeIf              { it.isNotBlank() },
            (detail?.rating ?: vodItem.rating)?.takeIf { it.isNotBlank() && it != "0" && it != "0.0" }?.let { "★ $it" },
            (detail?.country ?: vodItem.country)?.takeIf { it.isNotBlank() }
        )
        tvMeta.text = metaParts.joinToString("   ·   ")

        val genreStr = (detail?.genre ?: vodItem.genre)?.takeIf { it.isNotBlank() }
        if (genreStr != null) {
            // Cleared first so the second call, after the fetch, replaces chips instead of
            // appending to them.
            llGenreRow.removeAllViews()
            // "Drama, Crime,,Thriller" yields three chips; an empty piece is dropped and at most
            // five are shown.
            genreStr.split(",").map { it.trim() }.filter { it.isNotEmpty() }.take(5).forEach { g ->
                llGenreRow.addView(TextView(this).apply {
                    text = g
                    textSize = 10f
                    setTextColor(0xFFDDDDDD.toInt())
                    typeface = nunitoTypeface()
                    background = GradientDrawable().apply {
                        setColor(0x332979FF)
                        cornerRadius = dp(20).toFloat()
                        setStroke(dp(1), 0xFF2979FF.toInt())
                    }
                    setPadding(dp(10), dp(4), dp(10), dp(4))
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { marginEnd = dp(8) }
                })
            }
            llGenreRow.visibility = View.VISIBLE
        } else {
            llGenreRow.visibility = View.GONE
        }

        // Missing or blank plot becomes an empty string so stale text from the first pass is
        // overwritten.
        tvPlot.text = (detail?.plot ?: vodItem.plot)?.takeIf { it.isNotBlank() }
            ?: ""

        (detail?.director ?: vodItem.director)?.takeIf { it.isNotBlank() }.let { d ->
            tvDirector.text = if (d != null) "Director:  $d" else ""
            // A missing or blank director hides the line instead of leaving an empty label; cast
            // below follows the same rule.
            tvDirector.visibility = if (d != null) View.VISIBLE else View.GONE
        }

        (detail?.cast ?: vodItem.cast)?.takeIf { it.isNotBlank() }.let { c ->
            tvCast.text = if (c != null) "Cast:  $c" else ""
            tvCast.visibility = if (c != null) View.VISIBLE else View.GONE
        }
    }

    // ── Watch progress ─────────────────────────────────────────────────────────

    private fun loadWatchProgress() {
        // Progress is matched by item id within the list for this content type; a zero duration is
        // skipped to avoid dividing by it.
        val entry = WatchProgressHelper.load(this, contentType).find { it.id == item.id }
        if (entry != null && entry.durMs > 0) {
            // Clamped so a position past the duration still reads as 100%. E.g. 600000 of 2400000
            // ms gives 0.25, bar value 250, label "Resume at 10:00".
            val fraction = (entry.posMs.toFloat() / entry.durMs.toFloat()).coerceIn(0f, 1f)
            // Progress of 1% or less is treated as not started.
            if (fraction > 0.01f) {
                resumeMs = entry.posMs
                pbWatchProgress.progress = (fraction * 1000).toInt()
                pbWatchProgress.visibility = View.VISIBLE
                tvWatchLabel.text = "▶  Resume at ${formatMs(entry.posMs)}"
                tvWatchLabel.visibility = View.VISIBLE
                // Resume and Restart are only offered when Play itself is shown.
                if (btnPlay.visibility == View.VISIBLE) {
                    btnPlay.text = "▶  RESUME"
                    btnRestart.visibility = View.VISIBLE
                }
                updateButtonFocus()
                return
            }
        }
        // No usable progress: start from the beginning and hide the progress UI and Restart.
        resumeMs = 0L
        pbWatchProgress.visibility = View.GONE
        tvWatchLabel.visibility = View.GONE
        btnRestart.visibility = View.GONE
        if (btnPlay.visibility == View.VISIBLE) btnPlay.text = "▶  PLAY"
        updateButtonFocus()
    }

    // ── Images ────────────────────────────────────────────────────────────────

    private fun loadImages() {
        // Backdrop prefers backdropUrl and falls back to the cover; only values starting with
        // "http" are loaded, otherwise the view is left as laid out.
        val backdrop = item.backdropUrl?.takeIf { it.startsWith("http") }
            ?: item.coverUrl?.takeIf { it.startsWith("http") }
        if (backdrop != null) {
            Glide.with(this)
                .load(backdrop)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .centerCrop()
                .into(ivBackdrop)
        }
        val posterUrl = item.coverUrl?.takeIf { it.startsWith("http") }
        if (posterUrl != null) {
            Glide.with(this)
                .load(posterUrl)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .centerCrop()
                .into(ivPoster)
        }
    }

    // ── Async rich detail ─────────────────────────────────────────────────────

    private fun fetchRichDetail() {
        // No rich detail is fetched for "mac" sessions or for items without a container extension,
        // so the panel keeps the item's own fields.
        if (session.type == "mac") return
        if (item.containerExtension.isBlank()) return
        pbLoading.visibility = View.VISIBLE
        // The request runs off the main thread; only the posted block touches views.
        Thread {
            val info = api.getVodInfo(session, item.id)
            handler.post {
                // The screen may have closed while the request ran.
                if (isDestroyed) return@post
                // A null result still repopulates with the item's fields, since populateInfo falls
                // back to them.
                pbLoading.visibility = View.GONE
                populateInfo(item, info)
                // A detail backdrop replaces the one chosen in loadImages, with a longer
                // crossfade.
                val bd = info?.backdropUrl?.takeIf { it.startsWith("http") }
                if (bd != null) {
                    Glide.with(this)
                        .load(bd)
                        .transition(DrawableTransitionOptions.withCrossFade(400))
                        .centerCrop()
                        .into(ivBackdrop)
                }
            }
        }.start()
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private fun formatResolution(w: Int?, h: Int?): String? {
        // Only height matters: 2160 and up is "4K", 1440 is "1080p", 1 to 719 is "SD", and a
        // missing or non-positive height gives null.
        if (h == null || h <= 0) return null
        return when {
            h >= 2160 -> "4K"
            h >= 1080 -> "1080p"
            h >= 720  -> "720p"
            h > 0     -> "SD"
            else      -> null
        }
    }

    private fun formatMs(ms: Long): String {
        // 3725000 ms gives 3725 s, so h=1, m=2, sec=5 and "1:02:05"; without hours 600000 ms gives
        // "10:00".
        val s = ms / 1000
        val h = s / 3600
        val m = (s % 3600) / 60
        val sec = s % 60
        return if (h > 0) "%d:%02d:%02d".format(h, m, sec) else "%d:%02d".format(m, sec)
    }

    // ── Button focus ──────────────────────────────────────────────────────────

    private fun updateButtonFocus() {
        val playVisible    = btnPlay.visibility    == View.VISIBLE
        val restartVisible = btnRestart.visibility == View.VISIBLE
        // Indices follow visible buttons: Play 0, Restart 1, Back 2, or Back 1 when Restart is
        // hidden.
        val backIdx        = if (restartVisible) 2 else 1
        val d              = resources.displayMetrics.density

        // Hidden buttons are not restyled; Back is always shown and styled.
        if (playVisible)    applyGlassBtn(btnPlay,    focusedBtn == 0, d)
        if (restartVisible) applyGlassBtn(btnRestart, focusedBtn == 1, d)
        applyGlassBtn(btnBack, focusedBtn == backIdx, d)
    }

    /**
     * Builds a fresh background each time: a solid fill for the focused button, a translucent fill
     * with a thin outline otherwise; scale is reset so no enlarged state remains.
     */
    private fun applyGlassBtn(btn: TextView, focused: Boolean, d: Float) {
        btn.background = GradientDrawable().apply {
            cornerRadius = 10 * d
            if (focused) {
                setColor(0xFF2979FF.toInt())
            } else {
                setColor(0x22FFFFFF)
                setStroke((1.5f * d).toInt(), 0x44FFFFFF)
            }
        }
        btn.setTextColor(0xFFFFFFFF.toInt())
        btn.scaleX = 1f
        btn.scaleY = 1f
    }

    // ── Play / Restart ────────────────────────────────────────────────────────

    private fun playItem(startMs: Long = resumeMs) {
        // The item is wrapped as a one-entry channel list so the player can open it at index 0; a
        // blank extension is passed as null.
        val channel = Channel(
            id           = item.id,
            num          = 1,
            name         = item.name,
            logoUrl      = item.coverUrl,
            streamUrl    = item.streamUrl,
            extension    = item.containerExtension.ifBlank { null },
            stalkerCmd   = item.stalkerCmd
        )
        startActivity(Intent(this, PlayerActivity::class.java).apply {
            putExtra("session",      session)
            putExtra("channelList",  arrayListOf(channel) as Serializable)
            putExtra("channelIndex", 0)
            putExtra("vodType",      contentType)
            putExtra("vodItem",      item)
            // No start extra is sent for 0, so Restart and an item without progress both start
            // from the beginning.
            if (startMs > 0) putExtra("startMs", startMs)
        })
    }

    // ── Key handling ──────────────────────────────────────────────────────────

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Keys are left to the default handling while another window, such as a dialog, holds
        // focus.
        if (!hasWindowFocus()) return super.dispatchKeyEvent(event)
        // A volume key consumed by handleVolumeKey goes no further.
        if (handleVolumeKey(event)) return true
        // Only key-down moves focus or acts; key-up goes to the default handling.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)

        val playVisible    = btnPlay.visibility    == View.VISIBLE
        val restartVisible = btnRestart.visibility == View.VISIBLE
        // Highest focus index is buttonCount - 1: 2 with Restart, 1 with Play alone, 0 with Back
        // alone.
        val buttonCount    = when {
            restartVisible -> 3
            playVisible    -> 2
            else           -> 1
        }

        return when (event.keyCode) {
            // These codes all close the screen the same way as Back.
            KeyEvent.KEYCODE_BACK,
            461,
            10009 -> { finish(); true }

            KeyEvent.KEYCODE_DPAD_LEFT  -> {
                // Left stops at Play, or at index 1 when Play is hidden, so focus never lands on a
                // hidden button.
                if (focusedBtn > (if (playVisible) 0 else 1)) { focusedBtn--; updateButtonFocus() }
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (focusedBtn < buttonCount - 1) { focusedBtn++; updateButtonFocus() }
                true
            }
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER -> {
                when {
                    // Play resumes from resumeMs while Restart forces 0; any other index, which
                    // means Back, closes the screen.
                    focusedBtn == 0 && playVisible    -> playItem(resumeMs)
                    focusedBtn == 1 && restartVisible -> playItem(0)
                    else                              -> finish()
                }
                true
            }
            else -> super.dispatchKeyEvent(event)
        }
    }

    override fun onDestroy() {
        // Drops a pending fetch result; the thread itself is not stopped, and its result is also
        // ignored once the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
