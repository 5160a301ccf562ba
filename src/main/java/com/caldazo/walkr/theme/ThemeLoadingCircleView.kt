/*
 * A loading view with a default size of 60 dp square that redraws itself about every 15 ms;
 * assigning either color property throws.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.util.TypedValue
import android.view.View
import kotlin.math.roundToInt

class ThemeLoadingCircleView(context: Context) : View(context) {

    var colorMode: Int = 0
        set(value) {
            field = value
            // Recoloring is unsupported; the setter always fails
            throw NullPointerException()
        }

    var fixedColor: Int = 0
        set(value) {
            field = value
            // Recoloring is unsupported; the setter always fails
            throw NullPointerException()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each draw schedules the next, so the view keeps invalidating for as long as it is drawn.
        postInvalidateDelayed(15)
    }

    companion object {
        @JvmStatic
        fun measureDimension(measureSpec: Int, desired: Int): Int {
            val mode = View.MeasureSpec.getMode(measureSpec);
            val size = View.MeasureSpec.getSize(measureSpec);
            return when {
                mode == View.MeasureSpec.EXACTLY ||
                        mode == View.MeasureSpec.AT_MOST && desired > size -> size
                else -> desired
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the system display density, not the context's, to turn 60 dp into pixels.
        val w = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60f,
                Resources.getSystem().displayMetrics).roundToInt()
        val h = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60f,
                Resources.getSystem().displayMetrics).roundToInt()

        setMeasuredDimension(measureDimension(widthMeasureSpec, w), measureDimension(heightMeasureSpec, h))
    }
}
