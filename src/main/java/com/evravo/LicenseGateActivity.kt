/*
 * Gates the app behind a license that can come from a Google account, a Play subscription or a
 * typed key. Each route runs asynchronously: it turns on the spinner and disables the action
 * buttons through setBusy, then hands success to onLicensed. On a voluntary visit onLicensed
 * re-renders the screen; otherwise it starts ConnectorActivity and finishes. renderState reads the
 * stored license record on create, on every resume and after each success, and picks which view
 * group is shown. The Google route saves the signed-in email as pending, and handlePurchase reads
 * that email back, so a Play purchase is verified only after a sign-in on this device.
 */
package com.evravo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

import kotlinx.coroutines.launch

/**
 * LicenseGateActivity — license screen offering three paths:
 *   1. Google sign-in (Credential Manager), then a license check by email
 *   2. Subscribe via Play (Google Play Billing), then purchase verification
 *   3. A license key
 * The device is only marked licensed after LicenseHelper reports success.
 */
class LicenseGateActivity : AppCompatActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView

    /**
     * These two groups are mutually exclusive, and every branch of renderState sets one to VISIBLE
     * and the other to GONE.
     */
    private lateinit var licensedStatusGroup: View
    private lateinit var unlicensedGroup: View

    private lateinit var btnGateClose: Button
    private lateinit var tvLicenseStatusEmail: TextView
    private lateinit var tvLicenseStatusExpiry: TextView
    private lateinit var tvLicenseStatusDevice: TextView

    private lateinit var btnGoogleSignIn: Button
    private lateinit var btnPlaySubscribe: Button
    private lateinit var etLicenseKey: EditText
    private lateinit var btnActivateKey: Button
    private lateinit var tvStatus: TextView
    private lateinit var pbLoading: ProgressBar

    /**
     * Stays null until setupBilling runs in onCreate; startPlayPurchase returns without doing
     * anything while it is null.
     */
    private var billingClient: BillingClient? = null

    /**
     * True when the screen was opened by choice rather than as a gate. A
     * voluntary visit keeps the close button available and, once licensed,
     * refreshes in place instead of moving on to ConnectorActivity.
     */
    private var isVoluntary = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license_gate)

        // A launch without this extra counts as a forced gate, because the default is false.
        isVoluntary = intent.getBooleanExtra("voluntary", false)

        tvTitle = findViewById(R.id.tvGateTitle)
        tvSubtitle = findViewById(R.id.tvGateSubtitle)
        licensedStatusGroup = findViewById(R.id.licensedStatusGroup)
        unlicensedGroup = findViewById(R.id.unlicensedGroup)
        btnGateClose = findViewById(R.id.btnGateClose)
        tvLicenseStatusEmail = findViewById(R.id.tvLicenseStatusEmail)
        tvLicenseStatusExpiry = findViewById(R.id.tvLicenseStatusExpiry)
        tvLicenseStatusDevice = findViewById(R.id.tvLicenseStatusDevice)
        btnGoogleSignIn = findViewById(R.id.btnGoogleSignIn)
        btnPlaySubscribe = findViewById(R.id.btnPlaySubscribe)
        etLicenseKey = findViewById(R.id.etLicenseKey)
        btnActivateKey = findViewById(R.id.btnActivateKey)
        tvStatus = findViewById(R.id.tvGateStatus)
        pbLoading = findViewById(R.id.pbGateLoading)

        btnGoogleSignIn.setOnClickListener { startGoogleSignIn() }
        btnPlaySubscribe.setOnClickListener { startPlayPurchase() }
        btnActivateKey.setOnClickListener { activateLicenseKey() }
        btnGateClose.setOnClickListener { finish() }
        // Only builds the billing client here; a connection is opened on each subscribe tap in
        // startPlayPurchase.
        setupBilling()

        renderState()
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluate every time we come back to the foreground, then refresh
        // the device license and re-render if the refresh reports a change.
        renderState()
        LicenseHelper.refreshDeviceLicenseAsync(this) { changed ->
            if (changed) renderState()
        }
    }

    /**
     * Decides what the screen shows: the licensed status card, or the
     * sign-in/subscribe/key actions with a subtitle matching the current
     * license record and trial state.
     */
    private fun renderState() {
        tvTitle.text = "WeeTV License"
        // The device ID is written on every render, whichever group ends up visible.
        tvLicenseStatusDevice.text = "Device ID: ${LicenseHelper.deviceId(this)}"

        // Any stored record, licensed or not, leads past this check into the licensed or trial
        // branches below.
        val hasAnyLicenseRecord = LicenseHelper.hasStoredLicense(this)

        if (!hasAnyLicenseRecord) {
            // No license record on this device: show the actions, but keep
            // the close button available and focused.
            licensedStatusGroup.visibility = View.GONE
            unlicensedGroup.visibility = View.VISIBLE
            tvSubtitle.text = "Full version \u2014 no license needed."
            btnGateClose.visibility = View.VISIBLE
            btnGateClose.requestFocus()
            return
        }

        if (LicenseHelper.isLicensed(this)) {
            licensedStatusGroup.visibility = View.VISIBLE
            unlicensedGroup.visibility = View.GONE
            tvSubtitle.text = "You're all set."
            // Falls back to a generic label when LicenseHelper returns no email for the stored
            // license.
            tvLicenseStatusEmail.text = LicenseHelper.licensedEmail(this) ?: "Licensed device"
            tvLicenseStatusExpiry.text = "Active"
            btnGateClose.visibility = View.VISIBLE
        } else {
            licensedStatusGroup.visibility = View.GONE
            unlicensedGroup.visibility = View.VISIBLE

            // For example, 1 gives "1 day left in your free trial", 3 gives "3 days left…", and 0
            // or a negative value selects the trial-ended text.
            val daysLeft = LicenseHelper.daysRemaining(this)
            tvSubtitle.text = if (daysLeft > 0) {
                "$daysLeft day${if (daysLeft == 1) "" else "s"} left in your free trial. " +
                    "Sign in, subscribe, or activate a license any time."
            } else {
                "Your free trial has ended \u2014 sign in, subscribe, or activate a license to keep watching."
            }
            // On a forced visit with no active license, the close button is hidden, so leaving
            // this screen requires one of the licensing actions.
            btnGateClose.visibility = if (isVoluntary) View.VISIBLE else View.GONE

            // Give D-pad users a predictable starting point on a forced
            // visit; a voluntary visit leaves focus alone.
            if (!isVoluntary) btnActivateKey.requestFocus()
        }
    }

    // ---------- Google sign-in (Credential Manager) ----------
    private fun startGoogleSignIn() {
        if ("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com".startsWith("YOUR_WEB_CLIENT_ID")) {
            tvStatus.text = "Sign-in isn't configured yet \u2014 missing OAuth client ID."
            return
        }
        setBusy(true)

        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        // Runs in lifecycleScope, so the suspending getCredential call is cancelled if the
        // activity is destroyed. Each catch clears busy itself, because on success busy is cleared
        // only later, in onSignedIn's callback.
        lifecycleScope.launch {
            try {
                val result = CredentialManager.create(this@LicenseGateActivity)
                    .getCredential(this@LicenseGateActivity, request)
                // Reads the returned credential data as a Google ID token credential; if it cannot
                // be parsed, the exception falls into the generic catch below.
                val credential = GoogleIdTokenCredential.createFrom(result.credential.data)
                onSignedIn(credential.id)   // credential.id is the Google account email
            } catch (e: GetCredentialException) {
                setBusy(false)
                tvStatus.text = "Sign-in cancelled or failed: ${e.message}"
            } catch (e: Exception) {
                setBusy(false)
                tvStatus.text = "Sign-in error: ${e.message}"
            }
        }
    }

    private fun onSignedIn(email: String) {
        // Saved before the license check so that a later Play purchase can be attached to this
        // account even when the check reports unlicensed.
        LicenseHelper.prefsSetPendingEmail(this, email)
        // Busy stays on until this callback. A licensed result continues through onLicensed;
        // otherwise the user stays here to subscribe or enter a key.
        LicenseHelper.checkLicenseByEmailAsync(this, email) { licensed ->
            setBusy(false)
            if (licensed) {
                tvStatus.text = "Signed in as $email \u2014 you're already licensed!"
                onLicensed()
            } else {
                tvStatus.text = "Signed in as $email \u2014 now subscribe or enter a license key."
            }
        }
    }

    // ---------- Play Store purchase (Google Play Billing) ----------
    private fun setupBilling() {
        // Receives the outcome of every launched billing flow. An OK code with a non-null list
        // verifies each purchase separately, while any other code, including a user cancel, only
        // shows the debug message.
        val listener = PurchasesUpdatedListener { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
            } else {
                tvStatus.text = "Purchase not completed (${result.debugMessage})"
            }
        }
        // The Billing Library requires pending-purchase support to be enabled when the client is
        // built; here it is enabled for one-time products.
        billingClient = BillingClient.newBuilder(this)
            .setListener(listener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts().build()
            )
            .build()
    }

    private fun startPlayPurchase() {
        val client = billingClient ?: return
        setBusy(true)
        // Connects again on each tap. Only a successful setup goes on to the product query, and
        // busy is cleared either here on failure or in queryAndLaunch's callback.
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    setBusy(false)
                    tvStatus.text = "Play Billing unavailable (${result.debugMessage}) \u2014 app may not be registered in Play Console yet."
                    return
                }
                queryAndLaunch(client)
            }
            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun queryAndLaunch(client: BillingClient) {
        // Requests a single subscription product; the first returned details and their first offer
        // token drive the purchase flow.
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("evravo_subscription")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )).build()

        client.queryProductDetailsAsync(params) { result, queryResult ->
            setBusy(false)
            val details = queryResult.productDetailsList.firstOrNull()
            if (result.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
                val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken
                if (offerToken != null) {
                    val flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details)
                                .setOfferToken(offerToken)
                                .build()
                        )).build()
                    client.launchBillingFlow(this, flowParams)
                }
            } else {
                tvStatus.text = "Subscription not found in Play Console yet (${result.debugMessage})."
            }
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        // The email saved by onSignedIn ties the purchase to an account; without it, the purchase
        // is reported to the user but never sent for verification.
        val email = LicenseHelper.prefsPendingEmail(this)
        if (email == null) {
            tvStatus.text = "Purchase completed, but no signed-in account to attach it to \u2014 sign in with Google first."
            return
        }
        setBusy(true)
        // Turns busy back on for the verification round trip, separate from the query step that
        // cleared it.
        LicenseHelper.verifyPlayPurchase(
            this,
            email,
            purchase.purchaseToken,
            purchase.products.firstOrNull() ?: "evravo_subscription"
        ) { licensed, message ->
            runOnUiThread {
                setBusy(false)
                if (licensed) {
                    // The license is stored locally with source "play" only after verification
                    // reports success.
                    LicenseHelper.setLicensed(this, email, "play")
                    tvStatus.text = "Subscribed \u2014 welcome to WeeTV+!"
                    onLicensed()
                } else {
                    tvStatus.text = message ?: "Purchase made, but verification failed \u2014 contact support if this persists."
                }
            }
        }
    }

    // ---------- License key fallback ----------
    private fun activateLicenseKey() {
        // Trimming first means a key made only of spaces counts as empty and never reaches
        // verification.
        val key = etLicenseKey.text.toString().trim()
        if (key.isEmpty()) {
            tvStatus.text = "Enter a license key first."
            return
        }
        setBusy(true)
        // Busy stays on until verification answers, which keeps all three action buttons disabled
        // while the key is checked.
        LicenseHelper.verifyLicenseKey(this, key) { licensed, email ->
            runOnUiThread {
                setBusy(false)
                if (licensed) {
                    // Stores whatever email the key verification returned as the licensed account.
                    LicenseHelper.setLicensed(this, email)
                    tvStatus.text = "License activated!"
                    onLicensed()
                } else {
                    tvStatus.text = "Invalid license key, or the activation service isn't live yet."
                }
            }
        }
    }

    private fun onLicensed() {
        // Reached from all three routes, so the voluntary and forced behaviour is decided in this
        // one place.
        if (isVoluntary) {
            // Refresh in place rather than launching ConnectorActivity.
            renderState()
            return
        }
        // Finishing after the start keeps Back from returning to the gate once the device is
        // licensed.
        startActivity(Intent(this, ConnectorActivity::class.java))
        finish()
    }

    private fun setBusy(busy: Boolean) {
        pbLoading.visibility = if (busy) View.VISIBLE else View.GONE
        // Disabling all three action buttons stops a second request from starting until the
        // current callback calls setBusy(false). The close button is not in the list, so it stays
        // enabled.
        listOf(btnGoogleSignIn, btnPlaySubscribe, btnActivateKey).forEach { it.isEnabled = !busy }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the billing connection that startPlayPurchase opened, when the activity is torn
        // down.
        billingClient?.endConnection()
    }
}
