package com.caldazo.walkr.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.util.TypedValue
import com.caldazo.walkr.R
import util.AppPrefs
import app.theme3.ThemeManager

/**
 * A CircleCheckView set up from DotView attributes that draws its shape as a rounded rectangle.
 * init registers with ThemeManager, reads the stroke width, size and colour, and then builds the
 * background.
 */
class RoundCheckView(context: Context, attrs: AttributeSet?) :
    CircleCheckView(context, attrs, 0) {

    init {
        ThemeManager.addListener(this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.DotView)
        // Dimension defaults are dp values converted with the system display metrics and rounded
        // by AppPrefs.round. For example, 2 dp at density 3 gives 6 px.
        strokeWidth = array.getDimensionPixelOffset(
            R.styleable.DotView_circle_stroke_width,
            AppPrefs.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics))
        )
        size = array.getDimensionPixelOffset(
            R.styleable.DotView_circle_size,
            AppPrefs.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics))
        )
        color = array.getColor(
            R.styleable.DotView_theme_color,
            Color.TRANSPARENT
        )
        // The TypedArray is recycled only after all three values have been read.
        array.recycle()

        updateBackground()
    }

    /**
     * All eight radius values (x and y for each corner) equal size, so any shape up to 2×size
     * across has fully rounded corners.
     */
    override fun createOvalDrawable(color: Int, size: Int): ShapeDrawable {
        val roundRect = FloatArray(8) { size.toFloat() }
        return ShapeDrawable(RoundRectShape(roundRect, RectF(), roundRect))
            .apply { paint.color = color }
    }
}
