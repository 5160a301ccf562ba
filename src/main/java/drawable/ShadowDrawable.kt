/*
 * Draws either a shadowed circle for a ThemeFloatCircle or a rectangle covering a
 * ThemeShadowLayout, depending on which constructor ran. Each constructor sets shape and stores in
 * target either the RectF or the circle view. draw switches on shape and casts target back, so the
 * two fields must stay paired.
 */
package drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import com.caldazo.baymax.R
import com.caldazo.walkr.theme.ThemeFloatCircle
import com.caldazo.walkr.theme.ThemeShadowLayout

// shape 0 draws a float circle, shape 1 draws a rect
class ShadowDrawable : Drawable {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val shape: Int
    val target: Any

    constructor(layout: ThemeShadowLayout) : super() {
        shape = 1
        val rect = RectF()
        target = rect
        // The rectangle paint has color 0 and a shadow with zero radius and zero color. Its size
        // comes once from the layout's width and height at construction.
        paint.style = Paint.Style.FILL
        paint.color = 0
        paint.setShadowLayer(0f, 0f, 0f, 0)
        rect.set(0f, 0f, layout.width.toFloat(), layout.height.toFloat())
    }

    constructor(circle: ThemeFloatCircle) : super() {
        shape = 0
        target = circle
        // Before API 28, shadow layers need software rendering, so the view's layer type is
        // switched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            circle.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        paint.style = Paint.Style.FILL
        val fillColor = circle.fillColor
        if (fillColor != -1024) {
            paint.color = fillColor
        } else {
            paint.color = Theme.getColor(circle.colorIndex, 0)
        }
        // Here strokeColor serves as the shadow color. A value of -1 picks black_60_transparency
        // in night mode and black_30_transparency otherwise.
        var shadowColor = circle.strokeColor
        if (shadowColor == -1) {
            shadowColor = if (Theme.nightMode) circle.context.resources.getColor(R.color.black_60_transparency) else {
                circle.context.resources.getColor(R.color.black_30_transparency)
            }
        }
        // The shadow is displaced by paddingX and paddingY, so their signs decide which side of
        // the circle it falls on.
        paint.setShadowLayer(circle.shadowRadius.toFloat(), circle.paddingX.toFloat(), circle.paddingY.toFloat(), shadowColor)
    }

    override fun draw(canvas: Canvas) {
        when(shape) {
            0 -> {
                val circle = target as ThemeFloatCircle
                // The center and radius are read at draw time, so the circle follows the view's
                // latest measured size.
                canvas.drawCircle((circle.measuredWidth / 2).toFloat(), (circle.measuredHeight / 2).toFloat(),
                    circle.radius.toFloat(), this.paint)
            }
            else -> {
                canvas.drawRect(target as RectF, paint)
            }
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }
}
