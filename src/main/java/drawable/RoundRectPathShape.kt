/*
 * Builds one rounded-rect path in init and draws it with its own shadowed paint. The paint that
 * ShapeDrawable passes to draw is not used.
 */
package drawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.shapes.Shape

class RoundRectPathShape(radii: FloatArray, rect: RectF, shadowRadius: Int, shadowColor: Int) : Shape() {
    val path = Path()
    val paint: Paint

    init {
        paint = Paint()
        paint.setShadowLayer(shadowRadius.toFloat(), 0f, 0f, shadowColor)
        path.addRoundRect(rect, radii, Path.Direction.CCW)
    }

    override fun draw(canvas: Canvas, paint: Paint) {
        canvas.drawPath(path, this.paint)
    }
}
