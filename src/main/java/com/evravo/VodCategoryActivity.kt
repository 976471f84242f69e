/*
 * Browses one catalogue, movies or series as given by the "content_type" extra, loading its
 * categories and full item list once on a worker thread with live progress text. A chip row
 * (continue watching when any entry is active, then All, then each category) filters the grid, the
 * sort tabs order it, and focusing or first showing a card fills the detail panel. Watch progress
 * from WatchProgressHelper is reread after loading and on each later resume, so chips, badges and
 * progress bars follow what was watched. Clicking a card opens the detail screen for its type,
 * continue-watching cards open a resume-or-remove dialog, and adult categories ask for the PIN. A
 * search overlay filters the loaded items by name as the text changes.
 */
package com.evravo

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evravo.api.IptvApi
import com.evravo.databinding.ActivityVodCategoryBinding
import com.evravo.databinding.ItemVodGridCardBinding
import com.evravo.model.Category
import com.evravo.model.Session
import com.evravo.model.VodItem
import java.util.Date

/** Movies or series ("content_type" "vod" / "series"): category chips, sorted grid, detail panel, search. */
class VodCategoryActivity : AppCompatActivity() {

    private val api = IptvApi()
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var b: ActivityVodCategoryBinding

    private lateinit var session: Session
    private lateinit var contentType: String
    /**
     * False until loadData's result is applied; keeps onResume from rebuilding chips before
     * categories and items exist.
     */
    private var loaded = false

    private var categories = emptyList<Category>()
    private var allItems = emptyList<VodItem>()
    /**
     * Entries shown under continue watching, as loadActive returns them in order.
     */
    private var continueEntries = emptyList<WatchEntry>()
    /**
     * All saved entries of this content type keyed by id, used by the cards for badges and
     * progress bars.
     */
    private var progressById = emptyMap<String, WatchEntry>()

    /** A chip: "Continue watching" (isContinue), "All" (cat null) or a category. */
    private class Chip(val label: String, val cat: Category?, val isContinue: Boolean = false)
    private var chips = emptyList<Chip>()
    /**
     * Index into chips; -1 or any other missing index makes showGrid show an empty grid.
     */
    private var selectedChip = 0
    /**
     * Index into sortLabels, read by comparator.
     */
    private var sortIdx = 0
    private val sortLabels = listOf("Newest", "Oldest", "A–Z", "Z–A")

    private val chipAdapter = ChipAdapter()
    private val gridAdapter = GridAdapter()
    /**
     * A second instance for the search overlay with its own items but the same cards and click
     * behaviour.
     */
    private val searchAdapter = GridAdapter()

    /**
     * Updates the clock every 30 s until onDestroy clears the handler.
     */
    private val clockRunnable = object : Runnable {
        override fun run() {
            b.tvVodClock.text = ClockFormat.time(this@VodCategoryActivity, Date())
            handler.postDelayed(this, 30_000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityVodCategoryBinding.inflate(layoutInflater)
        setContentView(b.root)

        @Suppress("DEPRECATION")
        session = intent.getSerializableExtra("session") as Session
        contentType = intent.getStringExtra("content_type") ?: "vod"
        b.tvVodSectionTitle.text = getString(if (contentType == "series") R.string.series else R.string.movies)
        handler.post(clockRunnable)

        b.rvCatChips.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        b.rvCatChips.adapter = chipAdapter
        // Five columns in the category grid, six in the wider search overlay.
        b.rvCategoryGrid.layoutManager = GridLayoutManager(this, 5)
        b.rvCategoryGrid.adapter = gridAdapter
        b.rvSearchResults.layoutManager = GridLayoutManager(this, 6)
        b.rvSearchResults.adapter = searchAdapter
        setupSortTabs()

        b.tvSearchBtn.setOnClickListener { openSearch() }
        b.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every change, including the clearing done by openSearch.
            override fun afterTextChanged(s: Editable?) { runSearch(s?.toString() ?: "") }
        })

        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Back from a detail or player screen: progress is reread but the grid keeps its scroll
        // position.
        if (loaded) refreshContinue(reset = false)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // ── Loading ───────────────────────────────────────────────────────────────

    private fun loadData() {
        b.catLoading.visibility = View.VISIBLE
        val label = getString(if (contentType == "series") R.string.series else R.string.movies)
        Thread {
            // Categories and items are fetched one after the other on the same thread; the item
            // fetch reports progress through loadDataProgress, which posts to the main thread.
            val cats = if (contentType == "series") api.getSeriesCategories(session) else api.getVodCategories(session)
            val items = if (contentType == "series") api.getSeriesItems(session, onProgress = loadDataProgress(label))
                        else api.getVodItems(session, onProgress = loadDataProgress(label))
            handler.post {
                categories = cats
                allItems = items
                loaded = true
                b.catLoading.visibility = View.GONE
                // -1 makes refreshContinue find no previous chip and fall through to All.
                selectedChip = -1
                refreshContinue()
            }
        }.start()
    }

    /**
     * Report progress to the spinner UI. When [total] > 0 the ProgressBar switches
     * from indeterminate to determinate and shows "loaded / total label". When
     * total is 0 the label just shows the running count of items loaded so far.
     */
    private fun loadDataProgress(
        label: String
    ): (loaded: Int, total: Int) -> Unit = { loaded, total ->
        handler.post {
            // Total 0 means the total is unknown, so the bar keeps its current mode and only the text
            // is updated.
            if (total > 0) {
                b.pbLoadingBar.isIndeterminate = false
                b.pbLoadingBar.max = total
                b.pbLoadingBar.progress = loaded
                // Example: loaded 250 and total 1000 set max 1000, progress 250 and the text 250 /
                // 1000 followed by the label.
                b.tvLoadingText.text = "$loaded / $total $label"
            } else {
                b.tvLoadingText.text = "Loading $label... $loaded"
            }
        }
    }

    /** Rereads the watch progress, rebuilds the chips (continue watching first) and redraws the grid (from its top when [reset]). */
    private fun refreshContinue(reset: Boolean = true) {
        // The selection is captured by kind and category before the chips are rebuilt, because
        // indexes shift when the continue chip appears or disappears.
        val wasContinue = chips.getOrNull(selectedChip)?.isContinue == true
        val selectedCat = chips.getOrNull(selectedChip)?.cat
        continueEntries = WatchProgressHelper.loadActive(this, contentType)
        progressById = WatchProgressHelper.load(this, contentType).associateBy { it.id }
        chips = buildList {
            if (continueEntries.isNotEmpty()) add(Chip("Continue watching", null, isContinue = true))
            add(Chip("All", null))
            categories.forEach { add(Chip(it.name, it)) }
        }
        // Example: chips [Continue, All, Drama] with Drama at 2 become [All, Drama] after the last
        // entry is removed, and Drama is found at 1. If continue watching was selected and is now
        // empty, its null category falls through to All.
        selectedChip = when {
            wasContinue && continueEntries.isNotEmpty() -> 0
            selectedCat != null -> chips.indexOfFirst { it.cat == selectedCat }
            else -> chips.indexOfFirst { !it.isContinue && it.cat == null }
        }
        chipAdapter.notifyDataSetChanged()
        showGrid(reset)
        // The search results are redrawn too, so their progress bars reflect the reread entries.
        searchAdapter.notifyDataSetChanged()
    }

    // ── Chips, sort, grid ─────────────────────────────────────────────────────

    private fun selectChipWithPinCheck(idx: Int) {
        val cat = chips.getOrNull(idx)?.cat
        // The PIN is asked only when moving to a category that AdultPinHelper.isAdult accepts from
        // another chip; re-selecting the current chip, All and continue watching never ask.
        if (cat != null && AdultPinHelper.isAdult(cat.name) && idx != selectedChip) {
            AdultPinHelper.requirePin(this) { selectChip(idx) }
        } else {
            selectChip(idx)
        }
    }

    private fun selectChip(idx: Int) {
        selectedChip = idx
        chipAdapter.notifyDataSetChanged()
        showGrid()
    }

    private fun setupSortTabs() {
        sortLabels.forEachIndexed { i, label ->
            val tv = LayoutInflater.from(this).inflate(R.layout.item_category, b.llSortTabs, false) as TextView
            tv.text = label
            tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tv.setOnClickListener { sortIdx = i; updateSortTabs(); showGrid() }
            b.llSortTabs.addView(tv)
        }
        updateSortTabs()
    }

    private fun updateSortTabs() {
        for (i in 0 until b.llSortTabs.childCount) {
            val tv = b.llSortTabs.getChildAt(i) as TextView
            tv.setTextColor(getColor(if (i == sortIdx) R.color.accent else R.color.text_secondary))
            tv.setTypeface(nunitoTypeface(), if (i == sortIdx) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /**
     * sortIdx follows sortLabels: 0 newest first, 1 oldest first, 2 A–Z, anything else Z–A.
     */
    private fun comparator(): Comparator<VodItem> = when (sortIdx) {
        0 -> compareByAddedDescending()
        1 -> compareByAdded(false)
        2 -> compareByName(false)
        else -> compareByNameDescending()
    }

    private fun compareByAdded(isDescending: Boolean): Comparator<VodItem> =
        Comparator { a, b ->
            if (isDescending) {
                // Operands are swapped for descending order. compareValues puts any null added last
                // here.
                compareValues(b.added, a.added)
            } else {
                // Ascending order; compareValues puts any null added first.
                compareValues(a.added, b.added)
            }
        }

    /**
     * Largest added value first; shorthand for compareByAdded(true).
     */
    private fun compareByAddedDescending(): Comparator<VodItem> =
        compareByAdded(isDescending = true)

    private fun compareByName(isDescending: Boolean): Comparator<VodItem> =
        Comparator { a, b ->
            if (isDescending) {
                // Both names are lowercased, so names differing only in case compare equal.
                compareValues(b.name.lowercase(), a.name.lowercase())
            } else {
                // sortedWith is stable, so names equal after lowercasing keep their filtered
                // order.
                compareValues(a.name.lowercase(), b.name.lowercase())
            }
        }

    /**
     * Names in reverse case-insensitive order; shorthand for compareByName(true).
     */
    private fun compareByNameDescending(): Comparator<VodItem> =
        compareByName(isDescending = true)

    /**
     * reset false keeps the scroll position and detail panel; reset true scrolls to the top and
     * shows the first card's details.
     */
    private fun showGrid(reset: Boolean = true) {
        val chip = chips.getOrNull(selectedChip)
        gridAdapter.items = when {
            chip == null -> emptyList()
            // Continue-watching cards keep the entries' own order and ignore the sort tabs.
            chip.isContinue -> continueEntries.map { entryItem(it) }
            else -> allItems.filter { chip.cat == null || it.categoryId == chip.cat.id }.sortedWith(comparator())
        }
        gridAdapter.notifyDataSetChanged()
        if (!reset) return
        b.rvCategoryGrid.scrollToPosition(0)
        gridAdapter.items.firstOrNull()?.let { showDetail(it) }
    }

    /** A continue-watching entry as a card: its loaded movie / series when known, with the entry's id and name. */
    private fun entryItem(e: WatchEntry): VodItem {
        // An episode entry is looked up by its seriesId, so its card shows the series' details
        // under the episode's id and name. Example: entry e5 with seriesId s1 finds series s1 and
        // returns a copy with id e5. An unknown entry becomes a minimal VodItem built from its own
        // fields.
        val known = allItems.firstOrNull { it.id == (e.seriesId ?: e.id) }
        return known?.copy(id = e.id, name = e.name, coverUrl = e.coverUrl ?: known.coverUrl)
            ?: VodItem(e.id, e.name, e.streamUrl, e.coverUrl, null, "", null, null, null, null, e.ext)
    }

    /** The entry shown on a card: the item's own, or for a series its latest episode. */
    private fun progressFor(item: VodItem): WatchEntry? =
        progressById[item.id] ?: if (contentType == "series") progressById.values.firstOrNull { it.seriesId == item.id } else null

    private fun showDetail(item: VodItem) {
        b.tvDetailTitle.text = item.name
        // Blank year, rating or duration are dropped before joining.
        b.tvDetailMeta.text = listOfNotNull(
            item.year?.ifBlank { null },
            item.rating?.ifBlank { null }?.let { "★ $it" },
            item.duration?.ifBlank { null }
        ).joinToString("  •  ")
        b.tvDetailGenres.text = item.genre ?: ""
        b.tvDetailPlot.text = item.plot ?: ""
        b.tvDetailCast.text = item.cast ?: ""
        loadImage(item.coverUrl, b.ivDetailCover)
        loadImage(item.backdropUrl, b.ivVodBackground)
    }

    private fun loadImage(url: String?, iv: ImageView) {
        // Clearing on a missing or non-http URL keeps a recycled card or the detail panel from
        // showing the previous item's image.
        if (url != null && url.startsWith("http")) Glide.with(this).load(url).centerCrop().into(iv)
        else Glide.with(this).clear(iv)
    }

    // ── Opening ───────────────────────────────────────────────────────────────

    private fun openItem(item: VodItem) {
        // Continue-watching cards open the options dialog, but the same item opened from the
        // search overlay goes to its detail screen; an id with no matching entry does nothing.
        if (chips.getOrNull(selectedChip)?.isContinue == true && b.searchOverlay.visibility != View.VISIBLE) {
            continueEntries.firstOrNull { it.id == item.id }?.let { showContinueOptions(it) }
            return
        }
        // Series open SeriesDetailActivity without content_type; movies pass it on.
        val cls = if (contentType == "series") SeriesDetailActivity::class.java else VodDetailActivity::class.java
        startActivity(Intent(this, cls).apply {
            putExtra("session", session)
            putExtra("item", item)
            if (contentType != "series") putExtra("content_type", contentType)
        })
    }

    private fun showContinueOptions(e: WatchEntry) {
        AlertDialog.Builder(this, R.style.AppDialog)
            .setTitle(e.name)
            .setItems(arrayOf("▶  Continue", "Remove from list", "Cancel")) { _, which ->
                when (which) {
                    0 -> continueEntry(e)
                    // Removing an entry rebuilds the chips and resets the grid, which can drop the
                    // continue chip if it was the last.
                    1 -> { WatchProgressHelper.remove(this, e.id, contentType); refreshContinue() }
                    else -> continueOptionsNoOp()
                }
            }
            .show()
    }

    /**
     * Empty callback used by the continue-watching options.
     */
    private fun continueOptionsNoOp() {
        // intentional no-op
    }

    private fun continueEntry(e: WatchEntry) {
        if (contentType == "series") {
            // The series is looked up by the entry's seriesId; if it is not loaded, a stub with
            // the series id (or the entry id when none), the entry's name and cover is passed, and
            // resumeEpisodeId names the episode to continue.
            val series = allItems.firstOrNull { it.id == e.seriesId }
                ?: VodItem(e.seriesId ?: e.id, e.name, "", e.coverUrl, null, "", null, null, null, null, "")
            startActivity(Intent(this, SeriesDetailActivity::class.java).apply {
                putExtra("session", session)
                putExtra("item", series)
                putExtra("resumeEpisodeId", e.id)
            })
        } else {
            startActivity(Intent(this, VodDetailActivity::class.java).apply {
                putExtra("session", session)
                // The loaded movie is preferred; otherwise entryItem builds one from the entry.
                putExtra("item", allItems.firstOrNull { it.id == e.id } ?: entryItem(e))
                putExtra("content_type", contentType)
            })
        }
    }

    // ── Search ────────────────────────────────────────────────────────────────

    private fun openSearch() {
        b.searchOverlay.visibility = View.VISIBLE
        // Setting empty text runs runSearch with a blank query, which empties old results.
        b.etSearch.setText("")
        b.etSearch.requestFocus()
    }

    private fun runSearch(text: String) {
        val q = text.trim()
        // Case-insensitive substring match over every loaded item, whatever chip is selected; a
        // blank query shows nothing and hides the no-results text.
        searchAdapter.items = if (q.isEmpty()) emptyList()
                              else allItems.filter { it.name.contains(q, ignoreCase = true) }
        searchAdapter.notifyDataSetChanged()
        b.tvSearchEmpty.visibility = if (q.isNotEmpty() && searchAdapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (handleVolumeKey(event)) return true
        // The same three back codes as the player; with search open, back only closes it and
        // returns focus to the search button.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode in listOf(KeyEvent.KEYCODE_BACK, 461, 10009)) {
            if (b.searchOverlay.visibility == View.VISIBLE) {
                b.searchOverlay.visibility = View.GONE
                b.tvSearchBtn.requestFocus()
            } else finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    // ── Adapters ──────────────────────────────────────────────────────────────

    inner class ChipAdapter : RecyclerView.Adapter<ChipAdapter.VH>() {
        inner class VH(val tv: TextView) : RecyclerView.ViewHolder(tv) {
            init {
                tv.setOnClickListener {
                    // Clicks during a layout change, when there is no adapter position, are
                    // ignored.
                    if (adapterPosition != RecyclerView.NO_POSITION) selectChipWithPinCheck(adapterPosition)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val tv = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as TextView
            tv.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT)
            return VH(tv)
        }

        override fun getItemCount() = chips.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            // Every bind compares with selectedChip, which is why selection changes redraw the
            // whole list.
            val sel = position == selectedChip
            holder.tv.text = chips[position].label
            holder.tv.isActivated = sel
            holder.tv.setTextColor(getColor(if (sel) R.color.accent else R.color.text_primary))
            holder.tv.setTypeface(holder.tv.context.nunitoTypeface(), if (sel) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    inner class GridAdapter : RecyclerView.Adapter<GridAdapter.VH>() {
        var items = emptyList<VodItem>()

        inner class VH(val card: ItemVodGridCardBinding) : RecyclerView.ViewHolder(card.root) {
            init {
                card.root.setOnClickListener {
                    // items is read at click time, so a card always opens what it currently shows.
                    if (adapterPosition != RecyclerView.NO_POSITION) openItem(items[adapterPosition])
                }
                // Focusing a card with the remote updates the detail panel, so browsing needs no
                // click.
                card.root.setOnFocusChangeListener { _, f ->
                    if (f && adapterPosition != RecyclerView.NO_POSITION) showDetail(items[adapterPosition])
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(ItemVodGridCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            val c = holder.card
            c.tvGridTitle.text = item.name
            c.tvGridFb.text = item.name
            loadImage(item.coverUrl, c.ivGridCover)
            val e = progressFor(item)
            // Finished items show the watched badge and no bar; unfinished ones show a bar only
            // when the duration is known.
            val done = e != null && WatchProgressHelper.isDone(e)
            c.tvGridWatched.visibility = if (done) View.VISIBLE else View.GONE
            if (e != null && !done && e.durMs > 0) {
                // Position per thousand of duration, multiplied first to keep integer precision
                // and clamped to 0..1000. Example: 30 min of a 90 min film gives 1,800,000 × 1000
                // / 5,400,000 = 333.
                c.pbWatchProgress.progress = (e.posMs * 1000 / e.durMs).toInt().coerceIn(0, 1000)
                c.pbWatchProgress.visibility = View.VISIBLE
            } else {
                c.pbWatchProgress.visibility = View.GONE
            }
        }
    }
}
