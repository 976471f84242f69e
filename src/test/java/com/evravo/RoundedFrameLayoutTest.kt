/*
 * Lays a RoundedFrameLayout holding one plain child out at 100 by 100 inside a FrameLayout. It
 * then draws it on a Canvas that only records whether clipPath was called, showing that the layout
 * clips by path even with no background set.
 */
package com.evravo

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoundedFrameLayoutTest {
    @Test fun clipsItsChildrenWithoutABackground() {
        val ctx = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(ctx).apply { addView(RoundedFrameLayout(ctx).apply { addView(View(ctx)) }) }
        parent.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        parent.layout(0, 0, 100, 100)
        var clipped = false
        parent.draw(object : Canvas() { override fun clipPath(path: Path): Boolean { clipped = true; return true } })
        assertTrue(clipped)
    }
}
