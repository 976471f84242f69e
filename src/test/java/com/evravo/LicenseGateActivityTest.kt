/*
 * Drives ConnectorActivity and LicenseGateActivity under Robolectric against a local license
 * server from LicenseServerStub, checking what the gate shows for a fresh install and for an ended
 * trial. Before each test, the "evravo" preferences are pointed at that server's base URL.
 * expiredGate then writes a trial record that ConnectorActivity must reject, follows the intent it
 * fires, and builds the gate from that intent. Tests that wait on a server reply poll the status
 * text through TestSupport.waitUntil, since the reply is not there when the click returns.
 */
package com.evravo

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.LicenseServerStub

@RunWith(RobolectricTestRunner::class)
class LicenseGateActivityTest {
    companion object {
        /**
         * Lazy, so the server is started on first use and then shared by every test in the class.
         * Port 0 lets the system pick a free port, which is read back into the URL.
         */
        val licenseBase: String by lazy { "http://127.0.0.1:" + LicenseServerStub.start(0).address.port }
    }

    private val app = RuntimeEnvironment.getApplication()
    private fun prefs() = app.getSharedPreferences("evravo", Context.MODE_PRIVATE)

    @Before
    fun pointAtStub() {
        // commit writes synchronously, so the server URL is stored before any activity in the test
        // starts.
        prefs().edit().putString(LicenseHelper.KEY_SERVER, licenseBase).commit()
    }

    /** A stored record, not licensed, whose 7-day trial began 30 days ago; the app's start sends to the gate. */
    private fun expiredGate(): LicenseGateActivity {
        // A 7-day trial begun 30 days ago ended 23 days ago. The 30L keeps the product in Long: 30
        // × 86,400,000 = 2,592,000,000, which is past Int's maximum of 2,147,483,647.
        prefs().edit().putBoolean("licensed", false).putInt("trial_days", 7)
            .putLong("first_launch_ms", System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000).commit()
        // Only create() is run, because the connector is expected to finish and start the gate
        // from onCreate alone.
        val connector = Robolectric.buildActivity(ConnectorActivity::class.java).create().get()
        assertTrue(connector.isFinishing)
        val next = shadowOf(connector).nextStartedActivity
        assertEquals(LicenseGateActivity::class.java.name, next.component?.className)
        // Building the gate from the captured intent gives it exactly the extras ConnectorActivity
        // sent.
        return Robolectric.buildActivity(LicenseGateActivity::class.java, next).setup().get()
    }

    private fun status(a: LicenseGateActivity) = a.findViewById<TextView>(R.id.tvGateStatus).text.toString()

    @Test
    fun freshInstallRunsAsFullVersion() {
        // With no trial record stored, the connector neither finishes nor starts another activity.
        val connector = Robolectric.buildActivity(ConnectorActivity::class.java).setup().get()
        assertFalse(connector.isFinishing)
        assertNull(shadowOf(connector).nextStartedActivity)
        // A gate opened directly on a fresh install reports that no license is needed and keeps
        // its close button.
        val gate = Robolectric.buildActivity(LicenseGateActivity::class.java).setup().get()
        assertEquals("Full version \u2014 no license needed.", gate.findViewById<TextView>(R.id.tvGateSubtitle).text.toString())
        assertEquals(View.VISIBLE, gate.findViewById<View>(R.id.btnGateClose).visibility)
    }

    @Test
    fun endedTrialIsGatedWithoutClose() {
        val gate = expiredGate()
        assertTrue(gate.findViewById<TextView>(R.id.tvGateSubtitle).text.startsWith("Your free trial has ended"))
        // A hidden close button leaves the gate with no way to dismiss it.
        assertEquals(View.GONE, gate.findViewById<View>(R.id.btnGateClose).visibility)
    }

    @Test
    fun emptyKeyAsksForOne() {
        val gate = expiredGate()
        // The empty-key check answers synchronously, so the status is read without waiting.
        gate.findViewById<View>(R.id.btnActivateKey).performClick()
        assertEquals("Enter a license key first.", status(gate))
    }

    @Test
    fun googleSignInWithoutClientIdSaysSoAndStaysUsable() {
        val gate = expiredGate()
        gate.findViewById<View>(R.id.btnGoogleSignIn).performClick()
        // The button must stay enabled after the configuration error, so the user can try again.
        assertEquals("Sign-in isn't configured yet \u2014 missing OAuth client ID.", status(gate))
        assertTrue(gate.findViewById<View>(R.id.btnGoogleSignIn).isEnabled)
    }

    @Test
    fun keyRefusedByServer() {
        val gate = expiredGate()
        gate.findViewById<EditText>(R.id.etLicenseKey).setText("ABCD-1234")
        gate.findViewById<View>(R.id.btnActivateKey).performClick()
        // The key is sent to the license server, and the refusal is awaited by polling the status
        // text.
        TestSupport.waitUntil { status(gate).startsWith("Invalid license key") }
        // A refused key must neither mark the app licensed nor let the expired trial be used.
        assertFalse(LicenseHelper.isLicensed(gate))
        assertFalse(LicenseHelper.canUseApp(gate))
    }

    @Test
    fun subscribeFindsNoPlayBilling() {
        val gate = expiredGate()
        gate.findViewById<View>(R.id.btnPlaySubscribe).performClick()
        // The unavailable message appears only after the click returns, so it is polled like a
        // server reply.
        TestSupport.waitUntil { status(gate).startsWith("Play Billing unavailable") }
        assertFalse(LicenseHelper.isLicensed(gate))
    }
}
