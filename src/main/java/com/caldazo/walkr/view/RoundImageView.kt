/*
 * Image view that clips its content to a rounded rectangle and can show it in grayscale. Radii
 * come from XML attributes read once in init: either one uniform cornerRadius or four per-corner
 * pixel radii. Each onDraw rebuilds the clip path at the current size before the image view draws.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.caldazo.walkr.R

class RoundImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, -1) {

    /**
     * Uniform radius in px, used only while all four corner radii are 0; it is -1f when the
     * attribute is missing.
     */
    var cornerRadius: Float
    /**
     * Per-corner radii come from getDimensionPixelOffset, which truncates to whole pixels; each
     * defaults to 0.
     */
    private val radiusTopLeft: Int
    private val radiusTopRight: Int
    private val radiusBottomLeft: Int
    private val radiusBottomRight: Int
    private val bounds = RectF()
    private val clipPath = Path()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        cornerRadius = typedArray.getDimension(R.styleable.RoundImageView_radius, -1f)
        radiusTopLeft = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_topLeftRadius, 0)
        radiusTopRight = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_topRightRadius, 0)
        radiusBottomLeft = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_bottomLeftRadius, 0)
        radiusBottomRight = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_bottomRightRadius, 0)
        val isGray = typedArray.getBoolean(R.styleable.RoundImageView_grayScale, false)
        if (isGray) {
            val colorMatrix = ColorMatrix()
            // Saturation 0 turns every colour into a gray of matching luminance.
            colorMatrix.setSaturation(0f)
            colorFilter = ColorMatrixColorFilter(colorMatrix)
        }
        // Recycling hands the array back for reuse, so every read has to come before this line.
        typedArray.recycle()

        // 禁用硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        // Resetting stops old shapes from piling up, and bounds take the current size, so a
        // resized view clips correctly.
        clipPath.reset()
        bounds.left = 0.0f
        bounds.top = 0.0f
        bounds.right = width.toFloat()
        bounds.bottom = height.toFloat()
        // Any non-zero corner switches to per-corner mode: top-left 8 with the others 0 rounds
        // only that corner and ignores cornerRadius.
        if (radiusTopLeft == 0 && radiusTopRight == 0 && radiusBottomLeft == 0 && radiusBottomRight == 0) {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        } else {
            // The array holds an x,y pair for each corner, clockwise from top-left: top-left,
            // top-right, bottom-right, bottom-left.
            clipPath.addRoundRect(bounds, floatArrayOf(
                radiusTopLeft.toFloat(), radiusTopLeft.toFloat(),
                radiusTopRight.toFloat(), radiusTopRight.toFloat(),
                radiusBottomRight.toFloat(), radiusBottomRight.toFloat(),
                radiusBottomLeft.toFloat(), radiusBottomLeft.toFloat()
            ), Path.Direction.CW)
        }
        // Clipping before super.onDraw cuts the drawable to the path.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
