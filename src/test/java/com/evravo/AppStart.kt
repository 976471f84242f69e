/*
 * Renders the launch screen without a device. The activity window and any latest dialog are
 * printed as text and drawn into one PNG, with dialogs centred over the activity.
 */
package com.evravo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app the way its launcher does, in its host Robolectric (run with `mvn -B test -Pstart`):
 * creates ConnectorActivity, lets it settle, prints the visible texts of the screen and writes
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(ConnectorActivity::class.java).setup().get()
        // Idling the main looper runs posted work, such as showing a dialog, before the windows
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        // getLatestDialog() can be null, which leaves only the activity window.
        val windows = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView)
        windows.forEach { printTexts(it) }
        val root = windows.first()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (w in windows) {
            canvas.save()
            // Each window is centred on the activity-sized canvas; for example, a 1200x600 dialog
            // on a 1920x1080 root is offset by 360 and 240.
            canvas.translate((root.width - w.width) / 2f, (root.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/app-start.png")
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
