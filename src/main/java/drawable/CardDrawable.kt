/*
 * Paints a filled rounded rectangle with a blurred shadow for a ThemeCardLayout. The paint color,
 * the shadow and the rectangle are all worked out once in init from the layout and the Theme
 * state, and draw only replays them. Later theme or size changes therefore need a new instance.
 */
package drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.support.v4.media.session.g_2
import com.caldazo.walkr.theme.ThemeCardLayout

class CardDrawable(val layout: ThemeCardLayout) : Drawable() {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rect = RectF()

    init {
        val strokeColor = layout.strokeColor
        val fillColor = layout.fillColor
        val colorIndex = layout.mode

        // In night mode fillColor wins unless it is -1024. Otherwise a strokeColor of -1024 falls
        // back to Theme.getColor with the layout's mode as the index, and any other strokeColor is
        // used as is.
        var paintColor = strokeColor
        if (Theme.nightMode && fillColor != -1024) {
            paintColor = fillColor
        } else if (strokeColor == -1024) {
            paintColor = Theme.getColor(colorIndex, 0)
        }
        paint.style = Paint.Style.FILL
        paint.color = paintColor
        if (layout.shadowEnabled) {
            // half transparent paint color as shadow
            paint.setShadowLayer(layout.shadowRadius.toFloat(), 0f, 0f, paintColor and 0x00ffffff or (g_2.r(127.5f).toInt() shl 24))
        } else {
            val shadowColor = layout.cardColor
            // A cardColor of -1 selects the theme-wide Theme.shadowColor.
            paint.setShadowLayer(layout.shadowRadius.toFloat(), 0f, 0f, if (shadowColor == -0x1) Theme.shadowColor else shadowColor)
        }
        val padding = layout.shadowRadius.toFloat()
        // Insetting by shadowRadius keeps the blur inside the bounds: width 200, height 100 and
        // radius 8 give the rect (8, 8, 192, 92).
        rect.set(padding, padding, layout.width - padding, layout.height - padding)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(rect, layout.cornerRadius.toFloat(), layout.cornerRadius.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }
}
