/*
 * Plays either live TV or a single movie or episode in one ExoPlayer, chosen by whether the
 * launching intent carries a "vodType". Live mode loads or receives a channel list, plays one
 * entry by index, and lets the remote zap, type channel numbers and open a now/next overlay fed
 * from EpgRepository or the server's short EPG. VOD mode shows a banner and its own seek controls,
 * and saves watch progress every ten seconds, on pause and on stop. Network work runs on plain
 * threads whose results come back through the main-thread handler, and each posted result is
 * dropped once the activity is destroyed. The same handler times the info, banner, control and
 * number overlays, and onDestroy clears it before releasing the player.
 */
package com.evravo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.text.DefaultSubtitleParserFactory
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory
import androidx.media3.extractor.ts.TsExtractor
import com.bumptech.glide.Glide
import com.evravo.api.IptvApi
import com.evravo.databinding.ActivityPlayerBinding
import com.evravo.epg.EpgRepository
import com.evravo.model.Channel
import com.evravo.model.EpgItem
import com.evravo.model.Session
import com.evravo.model.VodItem
import com.evravo.teletext.TeletextPayloadReaderFactory
import java.io.File

/** Live channels (no "vodType") or one movie / episode ("vodType" vod / series) in ExoPlayer, with overlays, menu and settings. */
class PlayerActivity : AppCompatActivity() {

    companion object {
        /** The default extractors, the TS one reading DVB teletext subtitle pages as text tracks. */
        val extractorsFactory = ExtractorsFactory {
            // The lambda builds fresh default extractors each time the factory is asked, so no
            // extractor instance is shared between media sources.
            DefaultExtractorsFactory().createExtractors().map {
                // Only the TS extractor is replaced: single-PMT mode, no extractor flags, a
                // timestamp adjuster with offset 0, and the default payload readers wrapped by
                // TeletextPayloadReaderFactory so teletext streams appear as text tracks. Every
                // other extractor keeps its defaults.
                if (it is TsExtractor) TsExtractor(TsExtractor.MODE_SINGLE_PMT, 0, DefaultSubtitleParserFactory(), TimestampAdjuster(0),
                    TeletextPayloadReaderFactory(DefaultTsPayloadReaderFactory()), TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES)
                else it
            }.toTypedArray()
        }
        /**
         * Compared as a plain string with the version the update server returns; any different
         * value, higher or lower, is offered as an update.
         */
        private const val VERSION = "1.5"
    }

    private val api = IptvApi()
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var b: ActivityPlayerBinding
    private lateinit var session: Session
    /**
     * Null before setupPlayer and after onDestroy; each use goes through a safe call or an early
     * return.
     */
    private var player: ExoPlayer? = null

    /**
     * The live channels, or in VOD mode the list from the intent, that index points into.
     */
    private var channels = emptyList<Channel>()
    /**
     * Position in channels of what is playing; only playChannel changes it, and only after the
     * index is checked to be in range.
     */
    private var index = 0
    /**
     * Null means live mode. Any value switches key handling, progress saving and the link type
     * passed to createLink ("vod" instead of "itv").
     */
    private var vodType: String? = null
    private var vodItem: VodItem? = null
    private var seriesId: String? = null
    /**
     * Channel-number digits typed so far, at most four; emptied when jumpToNumber runs.
     */
    private var digits = ""
    /**
     * Starts on; onTracksChanged forces a text track only while this is true.
     */
    private var subtitlesOn = true
    /**
     * Set when checkForUpdate sees a version other than VERSION; from then on the update setting
     * downloads instead of checking again.
     */
    private var updateVersion: String? = null

    /**
     * Same "evravo" file that LicenseHelper uses; here it holds the last channel id and the login
     * keys that logout removes.
     */
    private val prefs get() = getSharedPreferences("evravo", Context.MODE_PRIVATE)
    /**
     * Null when the list is empty or index is out of range, so callers return early instead of
     * failing.
     */
    private val current get() = channels.getOrNull(index)

    /**
     * Delayed hide tasks; callers remove them before re-posting, so a new show restarts the
     * timeout instead of an older one hiding the view early.
     */
    private val hideInfo = Runnable { b.infoOverlay.visibility = View.GONE }
    private val hideBanner = Runnable { b.vodInfoBanner.visibility = View.GONE }
    private val hideControls = Runnable { b.vodControls.visibility = View.GONE }
    /**
     * Fires 1.5 s after the last digit and matches the typed number against Channel.num. Example:
     * pressing 1 then 2 and waiting plays the first channel whose num is 12; a number no channel
     * carries only hides the pad.
     */
    private val jumpToNumber = Runnable {
        val n = digits.toIntOrNull()
        digits = ""
        b.numpadOverlay.visibility = View.GONE
        val i = channels.indexOfFirst { it.num == n }
        if (i >= 0) playChannel(i)
    }
    /**
     * Redraws the controls every second and stops re-posting itself once the controls are hidden.
     */
    private val controlsTick: Runnable = object : Runnable {
        override fun run() {
            updateControls()
            if (b.vodControls.visibility == View.VISIBLE) handler.postDelayed(this, 1000)
        }
    }
    /**
     * Posted only in VOD mode; saves every 10 s while playback runs, while pauses are covered by
     * onIsPlayingChanged and onStop.
     */
    private val saveTick: Runnable = object : Runnable {
        override fun run() {
            if (player?.isPlaying == true) saveProgress()
            handler.postDelayed(this, 10_000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(b.root)

        // The "session" extra must hold a Session; the hard cast fails otherwise.
        @Suppress("DEPRECATION")
        session = intent.getSerializableExtra("session") as Session
        vodType = intent.getStringExtra("vodType")
        @Suppress("DEPRECATION")
        vodItem = intent.getSerializableExtra("vodItem") as? VodItem
        seriesId = intent.getStringExtra("seriesId")

        // The player and menu listeners must exist before playChannel or showChannels runs below.
        setupPlayer()
        setupMenu()

        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val list = intent.getSerializableExtra("channelList") as? ArrayList<Channel>
        // VOD mode: the intent's list is played at channelIndex from startMs, so a resume position
        // can be passed in; migrate runs before any progress is saved.
        if (vodType != null) {
            WatchProgressHelper.migrate(this)
            channels = list ?: emptyList()
            index = intent.getIntExtra("channelIndex", 0)
            playChannel(index, intent.getLongExtra("startMs", 0L))
            showBanner()
            handler.postDelayed(saveTick, 10_000)
        } else {
            // Live mode: a passed list opens at the passed index, otherwise the channels are
            // fetched; the EPG load starts alongside either way.
            if (list != null) showChannels(list, intent.getIntExtra("channelIndex", -1)) else loadChannels()
            loadEpg()
        }
    }

    private fun setupPlayer() {
        // The custom extractors factory is what lets TS streams expose teletext as subtitles.
        val p = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(this, extractorsFactory))
            .build()
        player = p
        b.playerView.player = p
        // No built-in controller: the activity draws its own VOD controls and handles every key
        // itself.
        b.playerView.useController = false
        b.playerView.subtitleView?.visibility = View.GONE   // cues go to standaloneSubtitleView
        p.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                b.bufferingIndicator.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                // Reaching READY hides an earlier error, so a stream that recovers or a new
                // channel clears the message.
                if (state == Player.STATE_READY) b.errorOverlay.visibility = View.GONE
            }
            override fun onPlayerError(error: PlaybackException) {
                b.bufferingIndicator.visibility = View.GONE
                b.tvError.text = "Playback error: ${error.errorCodeName}"
                b.errorOverlay.visibility = View.VISIBLE
            }
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                b.btnVodPlayPause.text = if (isPlaying) "❚❚" else "▶"
                // isPlaying also turns false while buffering, so stalls, pauses and stops all save
                // VOD progress.
                if (!isPlaying) saveProgress()
            }
            override fun onCues(cueGroup: CueGroup) {
                // Cues are drawn only by the standalone view, since the player view's own subtitle
                // view is hidden in setupPlayer.
                b.standaloneSubtitleView.setCues(cueGroup.cues)
            }
            override fun onTracksChanged(tracks: Tracks) {
                // Teletext pages carry no default flag: pick the first text track while subtitles are on.
                if (!subtitlesOn || tracks.isTypeSelected(C.TRACK_TYPE_TEXT)) return
                // Once the override below is applied, the next Tracks reports a selected text type
                // and the early return stops further overrides; track 0 of the first supported
                // text group is chosen.
                val g = tracks.groups.firstOrNull { it.type == C.TRACK_TYPE_TEXT && it.isSupported } ?: return
                p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
                    .setOverrideForType(TrackSelectionOverride(g.mediaTrackGroup, 0)).build()
            }
        })
        // The on-screen buttons share the remote's actions, and each press keeps the controls
        // visible through showControls.
        b.btnVodPlayPause.setOnClickListener { togglePlay() }
        b.btnVodBack30.setOnClickListener { seekBy(-30_000) }
        b.btnVodFwd30.setOnClickListener { seekBy(30_000) }
    }

    // ── Channels ──────────────────────────────────────────────────────────────

    private fun loadChannels() {
        // The spinner stays up until showChannels runs, which hides it even when the list comes
        // back empty.
        b.bufferingIndicator.visibility = View.VISIBLE
        Thread {
            val list = api.getLiveStreams(session)
            handler.post { if (!isDestroyed) showChannels(list, -1) }
        }.start()
    }

    /** Starts at [start], else at the channel saved as "last_channel_id", else the first. */
    private fun showChannels(list: List<Channel>, start: Int) {
        // The id to keep is read before channels is replaced: the current channel on a refresh,
        // else the one saved on the last live play. Example: refreshing while on id x finds x
        // again in the new list; if x is gone, indexOfFirst gives -1 and coerceAtLeast(0) falls
        // back to the first channel.
        val keepId = current?.id ?: prefs.getString("last_channel_id", null)
        channels = list
        b.bufferingIndicator.visibility = View.GONE
        // An empty list stops playback and shows the no-channels message, leaving nothing for
        // current to return.
        if (list.isEmpty()) {
            player?.stop()
            b.tvError.setText(R.string.no_channels)
            b.errorOverlay.visibility = View.VISIBLE
            return
        }
        // A valid start index wins; an out-of-range one such as -1 uses the kept id instead.
        playChannel(if (start in list.indices) start else list.indexOfFirst { it.id == keepId }.coerceAtLeast(0))
    }

    private fun playChannel(i: Int, startMs: Long = 0L) {
        // Out-of-range indexes are ignored and leave index unchanged.
        val ch = channels.getOrNull(i) ?: return
        index = i
        b.errorOverlay.visibility = View.GONE
        if (vodType == null) {
            // Only live channels are remembered for the next start, and the info overlay is shown
            // only in live mode.
            prefs.edit().putString("last_channel_id", ch.id).apply()
            showInfo()
        }
        // Sessions of type "mac" with a portal command need a fresh link for each play. createLink
        // runs off the main thread, a null answer falls back to the stored streamUrl, and the
        // result is dropped if the user has zapped elsewhere meanwhile (index no longer i).
        if (session.type == "mac" && ch.stalkerCmd != null) {
            Thread {
                val url = api.createLink(session, ch.stalkerCmd, if (vodType != null) "vod" else "itv")
                handler.post { if (!isDestroyed && index == i) play(url ?: ch.streamUrl, startMs) }
            }.start()
        } else play(ch.streamUrl, startMs)
    }

    private fun play(url: String, startMs: Long) {
        val p = player ?: return
        // The start position travels with the media item, so a resume begins at startMs without a
        // separate seek.
        p.setMediaItem(MediaItem.fromUri(url), startMs)
        p.prepare()
        p.playWhenReady = true
    }

    private fun zap(delta: Int) {
        if (channels.isEmpty()) return
        // Wraps in both directions; adding the size before the second modulo keeps negative values
        // in range. Example: 10 channels, index 0, delta -1 gives (-1 % 10 + 10) % 10 = 9.
        playChannel(((index + delta) % channels.size + channels.size) % channels.size)
    }

    private fun typeDigit(d: Int) {
        // A fifth digit starts a new number, so at most four digits are ever shown.
        if (digits.length >= 4) digits = ""
        digits += d
        b.tvNumpadDigits.text = digits
        b.numpadOverlay.visibility = View.VISIBLE
        // Restarting the timer gives the user another 1.5 s after each digit.
        handler.removeCallbacks(jumpToNumber)
        handler.postDelayed(jumpToNumber, 1500)
    }

    // ── EPG and info overlay ─────────────────────────────────────────────────

    private fun loadEpg() {
        // Non-"mac" sessions reuse a loaded, unexpired repository; "mac" sessions always fetch the
        // bulk EPG.
        if (session.type != "mac" && EpgRepository.isLoaded() && !EpgRepository.isExpired()) return
        Thread {
            val n = if (session.type == "mac") api.fetchStalkerBulkEpg(session) else api.fetchAndParseXmltv(session)
            // Only a fetch that returns more than zero refreshes the overlay, and only while it is
            // open; otherwise the next showInfo reads the repository.
            if (n > 0) handler.post { if (!isDestroyed && b.infoOverlay.visibility == View.VISIBLE) showEpg() }
        }.start()
    }

    private fun showInfo() {
        val ch = current ?: return
        // A channel number of 0 or less is left out of the name line.
        b.tvChannelName.text = if (ch.num > 0) "${ch.num}  ${ch.name}" else ch.name
        // Only URLs starting with http are loaded; otherwise the channel name is shown as a text
        // fallback.
        val logo = ch.logoUrl?.takeIf { it.startsWith("http") }
        if (logo != null) Glide.with(this).load(logo).into(b.ivInfoPicon) else b.ivInfoPicon.setImageDrawable(null)
        b.tvInfoPiconFb.text = ch.name
        b.tvInfoPiconFb.visibility = if (logo == null) View.VISIBLE else View.GONE
        // The SSL marker depends only on the stream URL scheme.
        b.tvInfoSsl.visibility = if (ch.streamUrl.startsWith("https")) View.VISIBLE else View.GONE
        b.tvPlayerClock.text = ClockFormat.time(this, System.currentTimeMillis())
        showEpg()
        b.infoOverlay.visibility = View.VISIBLE
        // Each call restarts the 5 s hide timer.
        handler.removeCallbacks(hideInfo)
        handler.postDelayed(hideInfo, 5000)
    }

    /** Now/next from the repository, else from the server's short EPG. */
    private fun showEpg() {
        val ch = current ?: return
        val items = EpgRepository.getForChannel(ch.epgChannelId)
        fillEpg(items)
        // The server is asked only when the repository has nothing for the channel's EPG id, and
        // its answer is applied only if the same channel is still current.
        if (items.isEmpty()) Thread {
            val epg = api.getShortEpg(session, ch.id)
            if (epg.isNotEmpty()) handler.post { if (!isDestroyed && current == ch) fillEpg(epg) }
        }.start()
    }

    private fun fillEpg(items: List<EpgItem>) {
        val t = System.currentTimeMillis()
        // now is the first item covering the current time, and next is the first starting at or
        // after now's end, or at or after the current time when nothing is on; first matches pick
        // the right programmes only when items are in start order.
        val now = items.firstOrNull { it.start <= t && it.end > t }
        val next = items.firstOrNull { it.start >= (now?.end ?: t) }
        fun range(e: EpgItem) = "${ClockFormat.time(this, e.start)}–${ClockFormat.time(this, e.end)}"
        b.tvEpgNowTime.text = getString(R.string.now) + (now?.let { "  " + range(it) } ?: "")
        b.tvEpgNowTitle.text = now?.title ?: getString(R.string.epg_no_data)
        b.tvEpgNextTime.text = getString(R.string.next) + (next?.let { "  " + range(it) } ?: "")
        b.tvEpgNextTitle.text = next?.title ?: ""
        // Bar width is the elapsed fraction of the current programme times the track width.
        // Example: 20:00–21:00 at 20:15 gives 0.25, so a 400 px track shows 100 px; with no
        // current programme the bar is empty.
        val frac = now?.let { (t - it.start).toFloat() / (it.end - it.start) } ?: 0f
        b.epgProgress.layoutParams = b.epgProgress.layoutParams.apply { width = (b.epgProgressTrack.width * frac).toInt() }
    }

    // ── Movies and episodes ──────────────────────────────────────────────────

    private fun showBanner() {
        val ch = current ?: return
        val item = vodItem
        b.vodBannerTitle.text = ch.name
        // Blank or missing fields are dropped, so no stray separators appear.
        b.vodBannerMeta.text = listOfNotNull(item?.year, item?.duration, item?.rating?.let { "★ $it" }, item?.ageRating)
            .filter { it.isNotBlank() }.joinToString("  ·  ")
        b.vodBannerGenre.text = item?.genre ?: ""
        b.vodBannerPlot.text = item?.plot ?: ""
        b.vodBannerCast.text = item?.cast?.let { "Cast: $it" } ?: ""
        // The item's cover is preferred over the channel logo, and neither is loaded unless it
        // starts with http.
        val cover = (item?.coverUrl ?: ch.logoUrl)?.takeIf { it.startsWith("http") }
        if (cover != null) Glide.with(this).load(cover).centerCrop().into(b.vodBannerCover)
        b.vodInfoBanner.visibility = View.VISIBLE
        handler.postDelayed(hideBanner, 6000)
    }

    private fun showControls() {
        b.vodControls.visibility = View.VISIBLE
        // Focus goes to play/pause, so the remote's centre key presses it while the controls are
        // up.
        b.btnVodPlayPause.requestFocus()
        handler.removeCallbacks(controlsTick)
        // controlsTick is restarted at once, so the bar is current before its first one-second
        // repeat.
        handler.post(controlsTick)
        handler.removeCallbacks(hideControls)
        // Hides 5 s after the last call, and each seek or toggle calls this again.
        handler.postDelayed(hideControls, 5000)
    }

    private fun updateControls() {
        val p = player ?: return
        val pos = p.currentPosition
        // An unknown duration counts as 0, which empties the bar and blanks the remaining and
        // end-time texts.
        val dur = p.duration.takeIf { it != C.TIME_UNSET } ?: 0L
        val frac = if (dur > 0) (pos.toFloat() / dur).coerceIn(0f, 1f) else 0f
        val w = b.vodSeekContainer.width
        b.tvVodCtrlTitle.text = current?.name ?: ""
        b.tvVodCtrlClock.text = ClockFormat.time(this, System.currentTimeMillis())
        b.tvVodPos.text = formatMs(pos)
        b.tvVodTotal.text = formatMs(dur)
        b.vodSeekFill.layoutParams = b.vodSeekFill.layoutParams.apply { width = (w * frac).toInt() }
        // The thumb is centred on the end of the fill by subtracting half its width.
        b.vodSeekThumb.translationX = w * frac - b.vodSeekThumb.width / 2f
        b.tvVodCtrlRemaining.text = if (dur > 0) "-" + formatMs(dur - pos) else ""
        // End time is the wall clock plus what is left. Example: 30 min into a 90 min film at
        // 20:00 shows an end at 21:00.
        b.tvVodCtrlEndTime.text = if (dur > 0) "Ends at " + ClockFormat.time(this, System.currentTimeMillis() + dur - pos) else ""
    }

    private fun togglePlay() {
        val p = player ?: return
        // Flips playWhenReady; onIsPlayingChanged then updates the button label and saves progress
        // when playback stops.
        p.playWhenReady = !p.playWhenReady
        showControls()
    }

    private fun seekBy(ms: Long) {
        val p = player ?: return
        // Clamped at 0 only, so a back seek near the start lands on the beginning.
        p.seekTo((p.currentPosition + ms).coerceAtLeast(0))
        showControls()
    }

    private fun saveProgress() {
        // Live mode saves nothing; a negative unknown duration is stored as 0.
        val type = vodType ?: return
        val p = player ?: return
        val ch = current ?: return
        WatchProgressHelper.save(this, ch, p.currentPosition, p.duration.coerceAtLeast(0), type, seriesId)
    }

    private fun formatMs(ms: Long): String {
        val s = ms / 1000
        // Example: 3,725,000 ms is 3725 s and shows 1:02:05; 125,000 ms shows 2:05.
        return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s % 3600 / 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
    }

    // ── Menu and settings ────────────────────────────────────────────────────

    private fun setupMenu() {
        b.menuItemLive.setOnClickListener {
            // Going to the live browser finishes this player rather than leaving it below.
            startActivity(Intent(this, BrowserActivity::class.java).putExtra("session", session).putExtra("section", 0))
            finish()
        }
        b.menuItemVod.setOnClickListener { openVod("vod") }
        b.menuItemSeries.setOnClickListener { openVod("series") }
        // Clearing the EPG cache first makes loadEpg fetch again; the reloaded list keeps the
        // current channel through showChannels.
        b.menuItemRefresh.setOnClickListener {
            b.leftMenu.visibility = View.GONE
            EpgRepository.clear()
            loadChannels()
            loadEpg()
        }
        b.menuItemConnector.setOnClickListener {
            // These open on top of the player; onStop pauses playback and onRestart resumes it on
            // return.
            startActivity(Intent(this, ConnectorActivity::class.java).putExtra("fromMenu", true))
        }
        b.menuItemLicense.setOnClickListener {
            startActivity(Intent(this, LicenseGateActivity::class.java).putExtra("voluntary", true))
        }
        b.menuItemSettings.setOnClickListener { openSettings() }
        b.menuItemLogout.setOnClickListener { logout() }

        b.settingsItemAdultPin.setOnClickListener { AdultPinHelper.showChangePinFlow(this) { showPinState() } }
        b.settingsItemDisclaimer.setOnClickListener { DisclaimerHelper.showReadOnly(this) }
        // First press checks; once a different version is known, the next press downloads and
        // installs.
        b.settingsItemUpdate.setOnClickListener { updateVersion?.let { downloadAndInstall() } ?: checkForUpdate() }
        b.settingsItemSub.setOnClickListener {
            subtitlesOn = !subtitlesOn
            // Disabling the text type stops subtitle tracks in the player, and the cue view is
            // also cleared directly so no last line stays on screen.
            player?.let { it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !subtitlesOn).build() }
            if (!subtitlesOn) b.standaloneSubtitleView.setCues(emptyList())
            showSubState()
        }
    }

    private fun openVod(type: String) {
        // The player is not finished, so back from the catalogue returns here.
        startActivity(Intent(this, VodCategoryActivity::class.java).putExtra("session", session).putExtra("content_type", type))
    }

    private fun openMenu() {
        b.leftMenu.visibility = View.VISIBLE
        b.menuItemLive.requestFocus()
    }

    private fun openSettings() {
        b.leftMenu.visibility = View.GONE
        b.settingsPanel.visibility = View.VISIBLE
        showPinState()
        showSubState()
        // The device id comes from LicenseHelper, which creates and stores one on first use.
        b.tvSettingsDeviceId.text = "Device ID: " + LicenseHelper.deviceId(this)
        b.settingsItemAdultPin.requestFocus()
    }

    private fun showPinState() {
        // The PIN is shown only while it is still the default; any other PIN is masked.
        b.tvAdultPinVal.text = "Adult PIN: " + if (AdultPinHelper.getPin(this) == AdultPinHelper.DEFAULT) "${AdultPinHelper.DEFAULT} (default)" else "••••"
    }

    private fun showSubState() {
        b.tvSettingsSubVal.text = "Subtitles: " + if (subtitlesOn) "On" else "Off"
    }

    /** The update check of BrowserActivity; tvUpdateReadyLabel shows where it stands, the next press installs. */
    private fun checkForUpdate() {
        b.tvUpdateReadyLabel.text = "Checking for updates…"
        Thread {
            // result.first is read as the latest version string; a null result means the server
            // could not be read.
            val result = api.checkUpdate("https://app-updates.example/version_android.json")
            handler.post {
                if (isDestroyed) return@post
                val latest = result?.first
                // Any version different from VERSION is offered and remembered in updateVersion,
                // so the next press installs it.
                b.tvUpdateReadyLabel.text = when (latest) {
                    null -> "Cannot reach update server"
                    VERSION -> "App is up to date (v$VERSION)"
                    else -> { updateVersion = latest; "Install update v$latest (current v$VERSION)" }
                }
            }
        }.start()
    }

    private fun downloadAndInstall() {
        // The APK is written to app-specific external storage and handed to the installer through
        // the packageName.provider FileProvider with a read grant.
        val dest = File(getExternalFilesDir(null), "update.apk")
        b.tvUpdateReadyLabel.text = "Downloading v$updateVersion…"
        Thread {
            // The progress callback is left empty; only the final success flag is used.
            val ok = api.downloadApk("https://app-updates.example/apk", dest) {}
            handler.post {
                if (isDestroyed) return@post
                if (!ok) { b.tvUpdateReadyLabel.text = "Download failed"; return@post }
                b.tvUpdateReadyLabel.text = "Install update v$updateVersion (current v$VERSION)"
                val uri = FileProvider.getUriForFile(this, "${packageName}.provider", dest)
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                })
            }
        }.start()
    }

    private fun logout() {
        // Removes the login keys and the last channel; the device id and licence keys in the same
        // file stay.
        prefs.edit().remove("url").remove("type").remove("user").remove("pass")
            .remove("mac").remove("last_channel_id").apply()
        val intent = Intent(this, ConnectorActivity::class.java)
        // Clearing the task drops every activity behind the connector, so back cannot return to
        // the player.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    // ── Keys ──────────────────────────────────────────────────────────────────

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // handleVolumeKey sees every event first, key-ups included, and consumes it when it
        // returns true.
        if (handleVolumeKey(event)) return true
        // Only key-downs drive the rest; key-ups go to the default dispatch.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
        val key = event.keyCode
        // KEYCODE_BACK, 461 and 10009 all act as back: the first visible layer in the order
        // settings, menu, VOD controls, info is hidden, and the activity finishes only when none
        // is visible.
        if (key == KeyEvent.KEYCODE_BACK || key == 461 || key == 10009) {
            listOf(b.settingsPanel, b.leftMenu, b.vodControls, b.infoOverlay)
                .firstOrNull { it.visibility == View.VISIBLE }?.let { it.visibility = View.GONE } ?: finish()
            return true
        }
        // With the menu or settings open, keys go to normal focus navigation.
        if (b.leftMenu.visibility == View.VISIBLE || b.settingsPanel.visibility == View.VISIBLE) return super.dispatchKeyEvent(event)

        // VOD keys: left and right seek 30 s, centre shows the controls or, once they are up,
        // presses the focused button, and up or down only reveal the controls.
        if (vodType != null) return when (key) {
            KeyEvent.KEYCODE_DPAD_LEFT -> { seekBy(-30_000); true }
            KeyEvent.KEYCODE_DPAD_RIGHT -> { seekBy(30_000); true }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER ->
                if (b.vodControls.visibility == View.VISIBLE) super.dispatchKeyEvent(event) else { showControls(); true }
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> { showControls(); true }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> { togglePlay(); true }
            else -> super.dispatchKeyEvent(event)
        }

        return when (key) {
            // Up and channel-up zap forward, down zaps back, left opens the menu, and digit keys
            // build a channel number. Example: KEYCODE_7 minus KEYCODE_0 gives 7.
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> { zap(1); true }
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> { zap(-1); true }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> { showInfo(); true }
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_LEFT -> { openMenu(); true }
            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> { typeDigit(key - KeyEvent.KEYCODE_0); true }
            else -> super.dispatchKeyEvent(event)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from another activity resumes the playback that onStop paused.
        player?.playWhenReady = true
    }

    override fun onStop() {
        // Progress is saved before pausing, so the stored position matches where playback stopped.
        saveProgress()
        player?.playWhenReady = false
        super.onStop()
    }

    override fun onDestroy() {
        // Clearing the handler first stops ticks and hide tasks from touching views after release;
        // worker threads still running check isDestroyed before posting back.
        handler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        super.onDestroy()
    }
}
