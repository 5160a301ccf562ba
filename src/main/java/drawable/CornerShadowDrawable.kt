/*
 * Fills the ShapeDrawable's round-rect shape with a theme-aware color and a shadow layer. On every
 * draw it pulls the bounds back from one edge by shadowOffset, which leaves that strip for the
 * shadow. Color and shadow are fixed in init, while the bounds follow the layout's current width
 * and height.
 */
package drawable

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.view.View
import com.caldazo.baymax.R
import com.caldazo.walkr.theme.ThemeCornerShadowLayout

class CornerShadowDrawable(val layout: ThemeCornerShadowLayout, roundRectShape: RoundRectShape) : ShapeDrawable(roundRectShape) {
    init {
        // Before API 28, hardware rendering ignores shadow layers on shapes, so the layout
        // switches to software rendering.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        val paint = getPaint()
        val colorIndex = layout.mode
        val fillColor = layout.fillColor
        val fillColorNight = layout.fillColorPressed
        var paintColor = fillColor
        if (Theme.nightMode && fillColorNight != -1024) {
            paintColor = fillColorNight
        } else if (fillColor == -1024) {
            paintColor = Theme.getColor(colorIndex, 0)
        }
        paint.color = paintColor
        // getPaint returns the same Paint as above, so the fill color and the shadow sit on one
        // paint.
        val paint1 = getPaint()
        val radius = layout.shadowOffset.toFloat()
        var shadowColor = layout.shadowColor
        if (shadowColor == -1) {
            // Direction 0 always gets black_5_transparency. Other directions use
            // black_20_transparency only in night mode.
            shadowColor = if (layout.direction == 0) layout.context.resources.getColor(R.color.black_5_transparency) else {
                if (Theme.nightMode) layout.context.resources.getColor(R.color.black_20_transparency) else {
                    layout.context.resources.getColor(R.color.black_5_transparency)
                }
            }
        }
        paint1.setShadowLayer(radius, 0f, 0f, shadowColor)
        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        if (layout.direction == 0) {
            // With width 100, height 60 and shadowOffset 6, direction 0 draws into (0, 0, 100, 54)
            // and any other direction into (0, 6, 100, 60).
            bounds = Rect(0, 0, layout.width, layout.height - layout.shadowOffset)
        } else {
            bounds = Rect(0, layout.shadowOffset, layout.width, layout.height)
        }
        super.draw(canvas)
    }
}
