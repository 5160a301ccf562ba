package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import drawable.Theme
import drawable.ThemeListener

class ThemeDotLine(context: Context) : View(context), ThemeListener {

    /**
     * paint is dereferenced with !!, so it must be assigned before any theme change or draw.
     */
    var paint: Paint? = null
    var dotWidth = 0

    override fun onThemeChanged(night: Boolean) {
        paint!!.color = Theme.getColor(0, 0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dotHeight = height
        // dotWidth must be non-zero, since integer division by zero throws.
        val count = width / dotWidth
        for (i in 0 until count) {
            // Each dot starts its own dotWidth-wide slot and is as wide as the line is high, e.g.
            // dotWidth 12 and height 4 put dots at 0, 12, 24, ... each 4 wide.
            val left = i * dotWidth.toFloat()
            val rectF = RectF(left, 0f, left + dotHeight, dotHeight.toFloat())
            // A corner radius of half the height gives fully rounded ends.
            canvas.drawRoundRect(rectF, dotHeight / 2f, dotHeight / 2f, paint!!)
        }
    }
}
