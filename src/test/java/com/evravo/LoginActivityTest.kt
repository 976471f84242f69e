package com.evravo

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Test
    fun connectWithoutUrlAsksForIt() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.btnConnect).performClick()
        assertEquals("Enter server URL", activity.findViewById<TextView>(R.id.tvStatus).text.toString())
    }
}
