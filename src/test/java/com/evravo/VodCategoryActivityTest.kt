/*
 * Opens VodCategoryActivity for movies or series with a credentials session. It checks grid
 * loading, category chips, sort tabs, the adult PIN dialog, search, continue watching, and
 * navigation to the detail screens. open waits until the loading view is gone and the grid adapter
 * holds items. Chips and cards are reached by laying a RecyclerView out at 1920 by 2000 so its
 * rows exist as child views. After each click, the main looper is idled so posted work runs before
 * the assertions.
 */
package com.evravo

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravo.model.Channel
import com.evravo.model.Session
import com.evravo.model.VodItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.IptvPanelStub

@RunWith(RobolectricTestRunner::class)
class VodCategoryActivityTest {
    /**
     * A new Session is built on every read, so the equality check in the navigation test relies on
     * Session comparing by value.
     */
    private val session get() = Session("credentials", TestSupport.panelBase, IptvPanelStub.USER, IptvPanelStub.PASS)

    private fun open(type: String): VodCategoryActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VodCategoryActivity::class.java)
            .putExtra("session", session).putExtra("content_type", type)
        val a = Robolectric.buildActivity(VodCategoryActivity::class.java, intent).setup().get()
        // Both conditions are required, because the loading view alone could be hidden before the
        // grid is filled.
        TestSupport.waitUntil { a.findViewById<View>(R.id.catLoading).visibility == View.GONE && grid(a).items.isNotEmpty() }
        return a
    }

    private fun grid(a: VodCategoryActivity, id: Int = R.id.rvCategoryGrid) =
        a.findViewById<RecyclerView>(id).adapter as VodCategoryActivity.GridAdapter
    private fun names(a: VodCategoryActivity, id: Int = R.id.rvCategoryGrid) = grid(a, id).items.map { it.name }

    /**
     * Rows exist as child views only after measure and layout.
     */
    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1920, 2000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }
    private fun chips(a: VodCategoryActivity) = rows(a.findViewById(R.id.rvCatChips)).map { it as TextView }
    /**
     * Clicks the first chip whose text equals label, then idles so the resulting work runs.
     */
    private fun clickChip(a: VodCategoryActivity, label: String) { chips(a).first { it.text == label }.performClick(); idle() }
    private fun clickCard(a: VodCategoryActivity, name: String) {
        val rv = a.findViewById<RecyclerView>(R.id.rvCategoryGrid)
        // rows is called only to lay the grid out. The card's position is taken from the current
        // order of names, and !! fails if that row is not bound.
        rows(rv); rv.findViewHolderForAdapterPosition(names(a).indexOf(name))!!.itemView.performClick(); idle()
    }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first search for the first view of class c, starting with the view itself; returns
     * null when there is none.
     */
    private fun <T : View> View.find(c: Class<T>): T? = if (c.isInstance(this)) c.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(c) } }

    @Test
    fun moviesLoadIntoTheGridAndEachSortTabOrdersThem() {
        val a = open("vod")
        val m = IptvPanelStub.MOVIES
        assertEquals(m.map { it.name() }.toSet(), names(a).toSet())
        // Chip order: All first, then the categories, with the adult one last.
        assertEquals(listOf("All", "Action", "Comedy", "Adult Movies"), chips(a).map { it.text.toString() })
        // Expected tab order: fewest days ago first, then most days ago first, then A–Z and Z–A by
        // lower-cased name.
        val expected = listOf(m.sortedBy { it.daysAgo() }, m.sortedByDescending { it.daysAgo() },
            m.sortedBy { it.name().lowercase() }, m.sortedByDescending { it.name().lowercase() })
        val tabs = a.findViewById<LinearLayout>(R.id.llSortTabs)
        // Each tab is checked straight after its click without idling, so sorting must happen
        // synchronously.
        expected.forEachIndexed { i, order ->
            tabs.getChildAt(i).performClick()
            assertEquals(order.map { it.name() }, names(a))
        }
    }

    @Test
    fun adultCategoryOpensOnlyWithThePin() {
        val a = open("vod")
        fun enterPin(pin: String) {
            clickChip(a, "Adult Movies")
            // The chip opens an AppCompat AlertDialog whose EditText has no id, so it is found by
            // class.
            val dlg = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            dlg.window!!.decorView.find(EditText::class.java)!!.setText(pin)
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        }
        // A wrong PIN shows a toast and leaves the grid with the full movie list.
        enterPin("1234")
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast())
        assertEquals(IptvPanelStub.MOVIES.size, names(a).size)
        // The default PIN opens the adult category, which holds only its one title.
        enterPin(AdultPinHelper.DEFAULT)
        assertEquals(listOf("Midnight Affair"), names(a))
    }

    @Test
    fun searchFindsByPartOfTheNameOrShowsEmpty() {
        val a = open("vod")
        a.findViewById<View>(R.id.tvSearchBtn).performClick()
        val et = a.findViewById<EditText>(R.id.etSearch)
        // "UMBR" matches "The Lost Umbrella", so search is case-insensitive, matches part of the
        // name, and updates as the text changes, with no button press.
        et.setText("UMBR")
        assertEquals(listOf("The Lost Umbrella"), names(a, R.id.rvSearchResults))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvSearchEmpty).visibility)
        et.setText("qqxyz")
        assertTrue(names(a, R.id.rvSearchResults).isEmpty())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvSearchEmpty).visibility)
        // Back closes the search overlay first instead of finishing the activity.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(View.GONE, a.findViewById<View>(R.id.searchOverlay).visibility)
        assertFalse(a.isFinishing)
    }

    @Test
    fun continueWatchingAppearsForSavedProgressAndRemoveTakesItAway() {
        // Progress is saved at 600_000 of 6_240_000 ms, i.e. 10 minutes into a 104-minute movie.
        WatchProgressHelper.save(RuntimeEnvironment.getApplication(),
            Channel(id = "1001", name = "Harbour Run", streamUrl = "x"), 600_000, 6_240_000, "vod")
        val a = open("vod")
        // Saved progress puts a continue-watching chip first, ahead of All.
        assertEquals("Continue watching", chips(a).first().text)
        clickChip(a, "Continue watching")
        assertEquals(listOf("Harbour Run"), names(a))
        clickCard(a, "Harbour Run")
        // The second entry of the card's dialog removes the progress.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); idle()
        // With no progress left, the chip is gone and All is first again.
        assertEquals("All", chips(a).first().text)
        assertTrue(WatchProgressHelper.loadActive(a, "vod").isEmpty())
    }

    @Test
    fun opensMovieAndSeriesDetailsAndSeriesPlaysAnEpisode() {
        val movies = open("vod")
        clickCard(movies, "Harbour Run")
        val mi = shadowOf(movies).nextStartedActivity
        assertEquals(VodDetailActivity::class.java.name, mi.component!!.className)
        assertEquals("1001", (mi.getSerializableExtra("item") as VodItem).id)
        assertEquals("vod", mi.getStringExtra("content_type"))
        // The detail intent carries the session, the item id and the content type.
        assertEquals(session, mi.getSerializableExtra("session"))

        val series = open("series")
        clickCard(series, "North Coast")
        val si = shadowOf(series).nextStartedActivity
        assertEquals(SeriesDetailActivity::class.java.name, si.component!!.className)
        assertEquals("501", (si.getSerializableExtra("item") as VodItem).id)

        val d = Robolectric.buildActivity(SeriesDetailActivity::class.java, si).setup().windowFocusChanged(true).get()
        val seasons = d.findViewById<RecyclerView>(R.id.rvSeriesSeasons)
        TestSupport.waitUntil { seasons.adapter!!.itemCount == 2 }
        assertEquals(3, d.findViewById<RecyclerView>(R.id.rvSeriesEpisodes).adapter!!.itemCount)
        assertEquals("North Coast S01E01", d.findViewById<TextView>(R.id.tvEpTitle).text.toString())
        // No wait here: unlike the MAC path in SeriesDetailActivityTest, a credentials series
        // starts the player synchronously.
        d.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        val pi = shadowOf(d).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, pi.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val ch = (pi.getSerializableExtra("channelList") as List<Channel>)[0]
        // The URL is built from base, user, password and episode 50111 with its extension.
        // currentEpisodeId is the bare id, unlike the "501:1:2" form on the MAC path.
        assertEquals("${session.base}/series/${IptvPanelStub.USER}/${IptvPanelStub.PASS}/50111.mkv", ch.streamUrl)
        assertEquals("50111", pi.getStringExtra("currentEpisodeId"))
    }
}
