/*
 * Fills LoginActivity's form, presses Connect, and checks either the validation message or the
 * hand-off to PlayerActivity. The panel from IptvPanelStub is reached through
 * TestSupport.panelBase. login switches to MAC mode first when asked, then sets each field by view
 * id. player waits for the started intent, checks that the login screen finishes, and returns the
 * Session carried in its "session" extra.
 */
package com.evravo

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evravo.model.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.IptvPanelStub

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private fun login(vararg fields: Pair<Int, String>, mac: Boolean = false): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        if (mac) activity.findViewById<View>(R.id.btnTypeMac).performClick()
        fields.forEach { (id, v) -> activity.findViewById<EditText>(id).setText(v) }
        activity.findViewById<View>(R.id.btnConnect).performClick()
        return activity
    }
    private fun status(a: LoginActivity) = a.findViewById<TextView>(R.id.tvStatus).text.toString()
    private fun player(a: LoginActivity): Session {
        // peek leaves the intent queued, so the nextStartedActivity read below still finds it.
        TestSupport.waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val next: Intent = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        assertTrue(a.isFinishing)
        return next.getSerializableExtra("session") as Session
    }

    @Test
    fun connectWithoutUrlAsksForIt() {
        // An empty URL is rejected at once, so no wait is needed.
        assertEquals("Enter server URL", status(login()))
    }

    @Test
    fun connectWithoutUsernameAsksForIt() {
        val a = login(R.id.etUrl to TestSupport.panelBase)
        // This message is awaited rather than read at once, so the username check comes after work
        // that finishes later.
        TestSupport.waitUntil { status(a) == "Enter username" }
    }

    @Test
    fun credentialsLoginOpensPlayer() {
        val s = player(login(R.id.etUrl to TestSupport.panelBase, R.id.etUser to IptvPanelStub.USER, R.id.etPass to IptvPanelStub.PASS))
        assertEquals("credentials", s.type)
        assertEquals(IptvPanelStub.USER, s.user)
    }

    @Test
    fun macLoginOpensPlayer() {
        val s = player(login(R.id.etUrl to TestSupport.panelBase, R.id.etMac to IptvPanelStub.MAC, mac = true))
        assertEquals("mac", s.type)
        assertEquals(IptvPanelStub.MAC, s.mac)
        // A MAC login is stored as exactly one saved connection, with only the base URL, the type
        // and the MAC set.
        assertEquals(listOf(SavedConnection(TestSupport.panelBase, "mac", mac = IptvPanelStub.MAC)), ConnectionsHelper.load(RuntimeEnvironment.getApplication()))
    }
}
