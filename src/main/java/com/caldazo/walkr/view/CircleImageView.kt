/*
 * Draws the current drawable as a circle. When onDraw sees a new drawable instance, it draws that
 * drawable into an ARGB_8888 bitmap at its intrinsic size. prepareCircleBitmap then crops the
 * bitmap to a centred square and sets it as a scaled BitmapShader on the shared paint. circleSize
 * is the smaller side of the view; onSizeChanged and onDraw update it, and it sets both the shader
 * scale and the circle radius. setGray only sets or clears a zero-saturation colour filter on the
 * ImageView.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs, 0) {
    private var sourceBitmap: Bitmap? = null
    private var circleSize: Int = 0
    private var lastDrawable: Drawable? = null
    private val paint = Paint().apply { isAntiAlias = true }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        invalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        invalidate()
    }

    /**
     * Returns early with no source bitmap; if cropping fails or either side is zero, the paint
     * keeps its old shader. Example: a 400x300 source gives x offset 400/2 - 300/2 = 50 and a
     * 300x300 crop; with circleSize 150 the scale is 150/300 = 0.5.
     */
    fun prepareCircleBitmap() {
        if (sourceBitmap == null) {
            return
        }
        var bitmap: Bitmap?
        try {
            if (sourceBitmap!!.width != 0 && sourceBitmap!!.height != 0) {
                if (sourceBitmap!!.width >= sourceBitmap!!.height) {
                    bitmap = Bitmap.createBitmap(
                        sourceBitmap!!, sourceBitmap!!.width / 2 - sourceBitmap!!.height / 2,
                        0, sourceBitmap!!.height, sourceBitmap!!.height
                    )
                } else {
                    bitmap = Bitmap.createBitmap(
                        sourceBitmap!!, 0, sourceBitmap!!.height / 2 - sourceBitmap!!.width / 2,
                        sourceBitmap!!.width, sourceBitmap!!.width
                    )
                }
            } else {
                bitmap = null
            }
        } catch (e: Exception) {
            bitmap = null
        }

        if (bitmap == null) {
            return
        }
        // The square crop replaces the source, so a later call (from onSizeChanged) crops at
        // offset 0 again and only rescales.
        sourceBitmap = bitmap
        // CLAMP repeats the edge pixels if the circle reaches past the scaled bitmap.
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val matrix = Matrix()
        matrix.setScale(circleSize.toFloat() / bitmap.width, circleSize.toFloat() / bitmap.height)
        shader.setLocalMatrix(matrix)
        paint.shader = shader
    }

    /**
     * Always reports CENTER_CROP, whatever was passed to setScaleType.
     */
    override fun getScaleType(): ImageView.ScaleType {
        return DEFAULT_SCALE_TYPE
    }

    override fun onDraw(canvas: Canvas) {
        // This compares references, so the bitmap is rebuilt only when a different drawable
        // instance is set. Before any drawable is set, null equals null and nothing is rebuilt.
        if (lastDrawable != drawable) {
            val drawable = drawable
            lastDrawable = drawable
            var bitmap: Bitmap?
            if (drawable != null) {
                val width = drawable.intrinsicWidth
                val height = drawable.intrinsicHeight
                // Drawables without a positive intrinsic size, such as colour drawables that
                // report -1, give no bitmap, so nothing is drawn.
                bitmap = if (width > 0 && height > 0) {
                    try {
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        val bitmapCanvas = Canvas(bitmap)
                        drawable.setBounds(0, 0, width, height)
                        drawable.draw(bitmapCanvas)
                        bitmap
                    } catch (e: OutOfMemoryError) {
                        null
                    }
                } else {
                    null
                }
            } else {
                bitmap = null
            }
            sourceBitmap = bitmap
            // This uses the circleSize from the last onSizeChanged, because it runs before
            // circleSize is recomputed below.
            prepareCircleBitmap()
        }
        if (sourceBitmap == null) {
            return
        }
        // In edit mode circleSize keeps its onSizeChanged value.
        if (!isInEditMode) {
            circleSize = width
            if (height < circleSize) {
                circleSize = height
            }
        }
        // The circle sits in the top-left corner. For a 200x150 view, circleSize is 150 and radius
        // 75, so the circle is centred at (75,75) and the right 50 px stay empty. Integer halving
        // means 151 also gives 75.
        val radius = (circleSize / 2).toFloat()
        canvas.drawCircle(radius, radius, radius, paint)
    }

    /**
     * AT_MOST and EXACTLY take the spec size; UNSPECIFIED falls back to circleSize, which is 0
     * until a size change.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        width = if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            widthSize
        } else {
            circleSize
        }

        var height: Int
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        height = if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
            heightSize
        } else {
            circleSize
        }

        // The measured height is always 2 px more than the chosen value; for example, EXACTLY 100
        // measures 102.
        height += 2

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        // The smaller side wins, then the existing bitmap is rescaled to the new size.
        circleSize = width
        if (height < width) {
            circleSize = height
        }
        if (sourceBitmap != null) {
            prepareCircleBitmap()
        }
    }

    fun setGray(value: Boolean) {
        colorFilter = if (value) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            ColorMatrixColorFilter(matrix)
        } else {
            null
        }
    }

    companion object {
        private val DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP
    }
}
