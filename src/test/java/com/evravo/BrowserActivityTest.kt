/*
 * Drives BrowserActivity against the IptvPanelStub panel, covering category and channel lists,
 * now-playing EPG text, opening PlayerActivity, the PIN gate on adult categories, dropping stale
 * category results, logout and the settings update check. open() builds the activity with a
 * Session extra and blocks until the channel adapter holds every stub live stream, so each test
 * starts from a loaded list.
 */
package com.evravo

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravo.epg.EpgRepository
import com.evravo.model.Channel
import com.evravo.model.Session
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import stubs.UpdateServerStub

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Defaults to a credentials session for the shared stub user; other session types are passed
     * in.
     */
    private fun open(session: Session = Session("credentials", TestSupport.panelBase, IptvPanelStub.USER, IptvPanelStub.PASS)): BrowserActivity {
        val a = Robolectric.buildActivity(BrowserActivity::class.java, Intent(app, BrowserActivity::class.java).putExtra("session", session)).setup().get()
        TestSupport.waitUntil { channels(a).size == IptvPanelStub.LIVE.size }
        return a
    }
    private fun channels(a: BrowserActivity) = (a.findViewById<RecyclerView>(R.id.rvChannels).adapter as ChannelAdapter).channels
    private fun rows(a: BrowserActivity, id: Int) = TestSupport.rows(a.findViewById(id))
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun listsCategoriesAndChannelsWithNowPlayingAndOpensOne() {
        // EpgRepository is shared process state, so it is emptied first, and the load awaited
        // below must then come from the stub.
        EpgRepository.clear()
        val a = open()
        // 'All' must come first, followed by the panel's categories in panel order.
        assertEquals(listOf("All") + IptvPanelStub.LIVE_CATS.map { it.name() }, rows(a, R.id.rvCats).map { (it as TextView).text.toString() })
        assertEquals(IptvPanelStub.LIVE.map { it.name() }, channels(a).map { it.name })
        TestSupport.waitUntil { EpgRepository.isLoaded() }
        // Advances the main-looper clock past a minute so delayed work posted by the list can run
        // before the labels are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val epg = { rows(a, R.id.rvChannels).map { it.findViewById<TextView>(R.id.tvEpg) } }
        TestSupport.waitUntil { epg().all { it.visibility == View.VISIBLE && it.text.startsWith("▶ ") } }
        // Row 1 is the stub's second live stream, 'World Report'; its position becomes
        // channelIndex and the whole list is passed along.
        rows(a, R.id.rvChannels)[1].performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        assertEquals(1, next.getIntExtra("channelIndex", -1))
        assertEquals("World Report", (next.getSerializableExtra("channel") as Channel).name)
        assertEquals(IptvPanelStub.LIVE.size, (next.getSerializableExtra("channelList") as List<*>).size)
    }

    @Test fun tvheadendSessionListsItsPlaylist() {
        val a = open(Session("tvheadend", TestSupport.panelBase, IptvPanelStub.TVH_USER, IptvPanelStub.TVH_PASS))
        // A tvheadend session lists only 'All', with no categories, yet shows the same channels.
        assertEquals(listOf("All"), rows(a, R.id.rvCats).map { (it as TextView).text.toString() })
        assertEquals(IptvPanelStub.LIVE.map { it.name() }, channels(a).map { it.name })
    }

    @Test fun adultCategoryAsksForPin() {
        val a = open()
        // Tapping the category only opens the PIN dialog; the full list stays until the PIN is
        // accepted.
        rows(a, R.id.rvCats).first { (it as TextView).text == "Adult Night" }.performClick()
        val dlg = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(IptvPanelStub.LIVE.size, channels(a).size)
        TestSupport.views(dlg.window!!.decorView).filterIsInstance<EditText>().single().setText(AdultPinHelper.DEFAULT)
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Once the PIN is accepted, the list narrows to the adult category's single stream.
        TestSupport.waitUntil { channels(a).map { it.name } == listOf("Velvet Lounge") }
    }

    @Test fun aLateResultOfAnEarlierCategoryDoesNotReplaceTheNewer() {
        // hold keeps the server's category-1 reply back, and served signals when that reply has
        // finally been sent.
        val hold = CountDownLatch(1); val served = CountDownLatch(1)
        // The category-1 branch comes before the generic get_live_streams one, so only that
        // request blocks; the unfiltered and category-2 requests return 'Two'.
        val server = TestSupport.panel { q -> when {
            "get_live_categories" in q -> """[{"category_id":"1","category_name":"First"},{"category_id":"2","category_name":"Second"}]"""
            "category_id=1" in q -> { hold.await(); served.countDown(); """[{"stream_id":1,"name":"One"}]""" }
            "get_live_streams" in q -> """[{"stream_id":2,"name":"Two"}]"""
            else -> "{}"
        } }
        try {
            val a = Robolectric.buildActivity(BrowserActivity::class.java, Intent(app, BrowserActivity::class.java)
                .putExtra("session", Session("credentials", "http://127.0.0.1:${server.address.port}", "u", "p"))).setup().get()
            TestSupport.waitUntil { channels(a).isNotEmpty() }
            // Row 0 is 'All', so these pick First and then Second; First's request is still
            // blocked when Second's answer arrives.
            rows(a, R.id.rvCats)[1].performClick()
            rows(a, R.id.rvCats)[2].performClick()
            TestSupport.waitUntil { channels(a).map { it.name } == listOf("Two") }
            // The stale reply is released and sent; the sleep and idle let the activity handle it,
            // after which 'Two' must still be shown.
            hold.countDown(); served.await()
            Thread.sleep(300); idle()
            assertEquals(listOf("Two"), channels(a).map { it.name })
        } finally { server.stop(0) }
    }

    @Test fun logoutClearsActiveConnection() {
        // Logout must remove the active-connection keys from the 'evravo' prefs, return to
        // ConnectorActivity and finish.
        val prefs = app.getSharedPreferences("evravo", Context.MODE_PRIVATE)
        prefs.edit().putString("url", TestSupport.panelBase).putString("type", "credentials").putString("user", IptvPanelStub.USER).commit()
        val a = open()
        a.findViewById<View>(R.id.btnNavLogout).performClick()
        assertNull(prefs.getString("url", null))
        assertNull(prefs.getString("user", null))
        assertEquals(ConnectorActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
    }

    /** Settings -> Check for updates against the update stand-in, announcing [version]. */
    private fun checkForUpdate(version: String, after: (BrowserActivity) -> Unit) {
        // Serves the given version over TLS on port 443 using the keystore under target; the
        // server is stopped in finally even when assertions fail.
        val server = UpdateServerStub.start(443, File("target/stub-tls.p12"), version)
        try {
            val a = open()
            a.findViewById<View>(R.id.btnNavSettings).performClick()
            val settings = ShadowAlertDialog.getLatestAlertDialog()
            shadowOf(settings).clickOnItem(0)
            after(a)
        } finally { server.stop(0) }
    }

    @Test fun updateCheckDownloadsNewerApkAndHandsItToInstaller() {
        // An announced 1.6 must bring up an 'Update available' dialog whose OK downloads the APK
        // and opens the installer, while 1.5 is reported as current.
        checkForUpdate("1.6") { a ->
            TestSupport.waitUntil { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title?.toString() == "Update available" }
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            TestSupport.waitUntil { shadowOf(a).peekNextStartedActivity() != null }
            val install = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            // The APK is handed over as a content URI, with read permission granted to the
            // receiving app.
            assertEquals("content://com.evravo.provider/updates/update.apk", install.data.toString())
            assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            // 'PK' is the zip signature every APK starts with, which shows that real archive bytes
            // were saved in the external files dir.
            assertEquals("PK", File(a.getExternalFilesDir(null), "update.apk").readBytes().copyOf(2).decodeToString())
        }
        checkForUpdate("1.5") {
            TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "App is up to date (v1.5)" }
        }
    }
}
