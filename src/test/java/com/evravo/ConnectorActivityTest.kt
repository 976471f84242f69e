/*
 * Drives ConnectorActivity with D-pad key events, covering the disclaimer gate, auto-connecting to
 * the saved active connection, adding connections of each type, and editing and deleting saved
 * entries. start() stores the disclaimer flag before the activity is built, so the gate is shown
 * or skipped, and reports window focus before any keys are sent. A successful connect shows up as
 * a started PlayerActivity carrying a Session while the connector finishes.
 */
package com.evravo

import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evravo.model.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.IptvPanelStub

@RunWith(RobolectricTestRunner::class)
class ConnectorActivityTest {
    /**
     * A getter, so each access uses the current test's application.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("evravo", Context.MODE_PRIVATE)
    private val base get() = TestSupport.panelBase

    private fun start(accepted: Boolean = true): ConnectorActivity {
        prefs.edit().putBoolean("disclaimer_accepted", accepted).commit()
        return Robolectric.buildActivity(ConnectorActivity::class.java).setup().windowFocusChanged(true).get()
    }
    /**
     * Sends one key-down event per code through the activity's dispatchKeyEvent.
     */
    private fun ConnectorActivity.key(vararg codes: Int) = codes.forEach { dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it)) }
    private fun dialogViews() = TestSupport.views(ShadowDialog.getLatestDialog().window!!.decorView)
    /** Fills the open connection dialog's fields in order (display name first). */
    private fun fill(vararg values: String) = dialogViews().filterIsInstance<EditText>().zip(values).forEach { (e, v) -> e.setText(v) }
    private fun click(label: String) {
        // Buttons are TextViews too, so this matches a button by its exact label; idling then runs
        // the work the click posted.
        dialogViews().filterIsInstance<TextView>().first { it.text.toString() == label }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun connected(a: ConnectorActivity): Session {
        // Waits for any started activity, which must be PlayerActivity, and returns the Session it
        // carries.
        TestSupport.waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        assertTrue(a.isFinishing)
        return next.getSerializableExtra("session") as Session
    }

    /** Opens the add dialog [downs] rows down the left column: the empty check, a refused login, then a good one. */
    private fun addConnection(downs: Int, emptyMsg: String, empty: Array<String>, bad: Array<String>, good: Array<String>): Session {
        val a = start()
        // downs selects the add option: 0 for credentials, 1 for MAC, 2 for tvheadend, going by
        // the tests below.
        a.key(*IntArray(downs) { KeyEvent.KEYCODE_DPAD_DOWN }, KeyEvent.KEYCODE_DPAD_CENTER)
        // fill pairs values with the dialog's EditTexts in order, so a shorter array leaves the
        // later fields untouched.
        fill(*empty); click("Connect")
        assertEquals(emptyMsg, ShadowToast.getTextOfLatestToast())
        fill(*bad); click("Connect")
        // A refused login is matched by toast prefix and must leave the connector open with its
        // list visible.
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Could not connect to ") == true }
        assertFalse(a.isFinishing)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rvConnections).visibility)
        a.key(KeyEvent.KEYCODE_DPAD_CENTER)
        fill(*good); click("Connect")
        val session = connected(a)
        // Only the good attempt is saved, and its url becomes the active one in prefs.
        assertEquals(1, ConnectionsHelper.load(a).size)
        assertEquals(ConnectionsHelper.load(a)[0].url, prefs.getString("url", null))
        return session
    }

    @Test fun disclaimerContinuesOnlyOnceTicked() {
        val a = start(accepted = false)
        // OK stays disabled until the checkbox is ticked; accepting stores the flag, dismisses the
        // dialog and shows the empty-list text.
        val dlg = ShadowDialog.getLatestDialog() as AlertDialog
        val ok = dlg.getButton(AlertDialog.BUTTON_POSITIVE)
        assertFalse(ok.isEnabled)
        TestSupport.views(dlg.window!!.decorView).filterIsInstance<CheckBox>().single().performClick()
        assertTrue(ok.isEnabled)
        ok.performClick()
        assertTrue(DisclaimerHelper.isAccepted(a))
        assertFalse(dlg.isShowing)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test fun backOnDisclaimerClosesTheApp() {
        val a = start(accepted = false)
        // Back arrives as a key-up on the dialog, and the app must finish without recording
        // acceptance.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(a.isFinishing)
        assertFalse(DisclaimerHelper.isAccepted(a))
    }

    @Test fun savedActiveConnectionAutoConnectsKeepingItsName() {
        ConnectionsHelper.save(RuntimeEnvironment.getApplication(), listOf(
            SavedConnection(base, "credentials", IptvPanelStub.USER, IptvPanelStub.PASS, name = "Home", expDate = "01/01/2030")))
        // The active prefs match the saved entry's url and type, so startup connects with no input
        // and the entry keeps its name.
        prefs.edit().putString("url", base).putString("type", "credentials")
            .putString("user", IptvPanelStub.USER).putString("pass", IptvPanelStub.PASS).commit()
        val a = start()
        assertEquals(IptvPanelStub.USER, connected(a).user)
        assertEquals("Home", ConnectionsHelper.load(a).single().name)
    }

    @Test fun addCredentialsConnection() {
        // The credentials fields are name, URL, username and password, and the wrong password must
        // be refused.
        val s = addConnection(0, "Please enter URL and username", arrayOf("", "", ""),
            arrayOf("", base, IptvPanelStub.USER, "wrong"), arrayOf("", base, IptvPanelStub.USER, IptvPanelStub.PASS))
        assertEquals("credentials", s.type)
        assertEquals(IptvPanelStub.USER, s.user)
    }

    @Test fun addMacConnection() {
        // The MAC fields are name, URL and MAC; an unknown MAC is refused, and the good one yields
        // a non-empty token.
        val s = addConnection(1, "Please enter URL and MAC address", arrayOf("", base, ""),
            arrayOf("", base, "00:1A:79:00:00:99"), arrayOf("", base, IptvPanelStub.MAC))
        assertEquals("mac", s.type)
        assertEquals(IptvPanelStub.MAC, s.mac)
        assertTrue(s.token!!.isNotEmpty())
    }

    @Test fun addTvheadendConnection() {
        // Tvheadend takes host and port separately, and the session's base must join them back
        // into the panel URL.
        val port = base.substringAfterLast(":")
        val s = addConnection(2, "Please enter server address", arrayOf("", ""),
            arrayOf("", "127.0.0.1", port, IptvPanelStub.TVH_USER, "wrong"),
            arrayOf("", "127.0.0.1", port, IptvPanelStub.TVH_USER, IptvPanelStub.TVH_PASS))
        assertEquals("tvheadend", s.type)
        assertEquals(base, s.base)
    }

    @Test fun editKeepsOneEntryAndDeleteAsksFirst() {
        ConnectionsHelper.save(RuntimeEnvironment.getApplication(), listOf(
            SavedConnection(base, "credentials", IptvPanelStub.USER, IptvPanelStub.PASS, name = "Home"),
            SavedConnection("http://other.test", "mac", mac = IptvPanelStub.MAC)))
        val a = start()
        // An unnamed entry is listed by its URL's host, here 'other.test'.
        val names = { TestSupport.rows(a.findViewById<RecyclerView>(R.id.rvConnections)).map { it.findViewById<TextView>(R.id.tvConnName).text.toString() } }
        assertEquals(listOf("Home", "other.test"), names())
        // Three rights from the first row land on its edit control, and the dialog that opens
        // offers Save.
        a.key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        fill("Office", base, IptvPanelStub.USER2, IptvPanelStub.PASS2); click("Save")
        // Saving replaces the entry in place, keeping the list at two entries with the edited one
        // first.
        assertEquals(listOf(SavedConnection(base, "credentials", IptvPanelStub.USER2, IptvPanelStub.PASS2, name = "Office"),
            SavedConnection("http://other.test", "mac", mac = IptvPanelStub.MAC)), ConnectionsHelper.load(a))
        assertEquals(listOf("Office", "other.test"), names())
        // One more right reaches delete, which asks first; nothing is removed until 'Delete' is
        // clicked.
        a.key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(dialogViews().any { it is TextView && it.text.toString() == "Delete 'Office'?" })
        assertEquals(2, ConnectionsHelper.load(a).size)
        click("Delete")
        assertEquals(listOf("other.test"), ConnectionsHelper.load(a).map { it.displayName })
        assertEquals(listOf("other.test"), names())
    }
}
