/*
 * Draws the oval shape as a circle of the ThemeFloatCircle's radius, inset from the top-left by
 * the absolute padding plus the shadow radius.
 */
package drawable

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import com.caldazo.walkr.theme.ThemeFloatCircle

class FloatCircleDrawable(val circle: ThemeFloatCircle, oval: OvalShape?) : ShapeDrawable(oval) {
    val left: Int
    val top: Int

    init {
        left = Math.abs(circle.paddingX) + circle.shadowRadius
        top = Math.abs(circle.paddingY) + circle.shadowRadius
    }

    override fun draw(canvas: Canvas) {
        // Right minus left always equals 2 * radius: paddingX -4, shadowRadius 6 and radius 20
        // give left 10 and right 50.
        setBounds(Rect(left, top, (Math.abs(circle.paddingX) + circle.shadowRadius + circle.radius) * 2 - left,
                (Math.abs(circle.paddingY) + circle.shadowRadius + circle.radius) * 2 - top))
        super.draw(canvas)
    }
}
