package com.evravo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

/** FrameLayout that clips its drawing, children included, to a rounded rect
 *  with corners of [cornerRadiusPx]. */
class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * The setter rebuilds the clip path, so a new radius takes effect on the next draw.
     */
    var cornerRadiusPx: Float = 10f * resources.displayMetrics.density
        set(value) { field = value; updatePath() }

    private val path = Path()

    // A frame layout with no background is flagged will-not-draw, and the framework then skips
    // draw() and its clip.
    init { setWillNotDraw(false) }

    private fun updatePath() {
        path.reset()
        // Until the view has a size, the path stays empty and draw() skips clipping.
        if (width > 0 && height > 0) {
            path.addRoundRect(
                0f, 0f, width.toFloat(), height.toFloat(),
                cornerRadiusPx, cornerRadiusPx, Path.Direction.CW,
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath()
    }

    /**
     * Overriding draw() rather than dispatchDraw() clips the view's own background as well as its
     * children.
     */
    override fun draw(canvas: Canvas) {
        if (!path.isEmpty) {
            val save = canvas.save()
            canvas.clipPath(path)
            super.draw(canvas)
            canvas.restoreToCount(save)
        } else {
            super.draw(canvas)
        }
    }
}
