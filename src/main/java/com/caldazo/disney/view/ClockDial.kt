/*
 * Draws a round dial of tick marks: 12 hour ticks and, if enabled, 48 minute ticks, all as lines
 * from an inner radius toward the centre. Sizes, the flag and a theme index are read once from XML
 * attributes, with dp defaults when they are absent. Both paints take their colour from
 * ThemeManager for that index, and because the view registers as a theme listener, onThemeChanged
 * recolours them and requests a redraw.
 */
package com.caldazo.disney.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import res.R
import app.theme3.Refreshable
import app.theme3.ThemeManager
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

class ClockDial(context: Context, attrs: AttributeSet?) : View(context, attrs), Refreshable {

    private val theme: Int
    private val hourTickLength: Int
    private val minuteTickLength: Int
    private val showMinuteTicks: Boolean
    private val strokeWidth: Int

    private val minuteTickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hourTickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    init {
        ThemeManager.addListener(this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClockDial)
        // An integer index passed to ThemeManager.getColor; it defaults to 0 when the attribute is
        // missing.
        theme = typedArray.getInteger(R.styleable.ClockDial_dialTheme, 0)
        // Defaults are converted with the system display metrics, so 16 dp at density 2.0 gives 32
        // px; a value given in XML is truncated by getDimensionPixelOffset instead of rounded.
        hourTickLength = typedArray.getDimensionPixelOffset(
            R.styleable.ClockDial_hourTickLength,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        minuteTickLength = typedArray.getDimensionPixelOffset(
            R.styleable.ClockDial_minuteTickLength,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        showMinuteTicks = typedArray.getBoolean(R.styleable.ClockDial_showMinuteTicks, true)
        strokeWidth = typedArray.getDimensionPixelOffset(
            R.styleable.ClockDial_lineWidth,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        // Runs after every attribute read, since a recycled TypedArray must not be read again.
        typedArray.recycle()

        minuteTickPaint.apply {
            style = Paint.Style.STROKE
            // The label is needed because inside apply a bare strokeWidth would resolve to the
            // Paint's own property.
            strokeWidth = this@ClockDial.strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            color = ThemeManager.getColor(theme)
            // Set after color, because setting a colour also replaces the alpha.
            alpha = 220
        }
        hourTickPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@ClockDial.strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            color = ThemeManager.getColor(theme)
        }
    }

    override fun onThemeChanged(darkMode: Boolean) {
        hourTickPaint.color = ThemeManager.getColor(theme)
        minuteTickPaint.color = ThemeManager.getColor(theme)
        // Re-applied because the colour assignment above resets the alpha to the theme colour's
        // own.
        minuteTickPaint.alpha = 220
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the width serves as both centre x and centre y, so the dial is laid out against the
        // width alone; shr 1 halves with truncation, so 201 gives 100.
        val outer = (width shr 1).toFloat()
        // Pulled in by the stroke width so the round caps, which extend half a stroke, stay inside
        // the view. For width 200, stroke 4 and hour length 16: outer 100, inner 96, hourInner 80.
        val inner = ((width shr 1) - strokeWidth).toFloat()
        val hourInner = inner - hourTickLength
        val minuteInner = inner - minuteTickLength
        for (i in 0..11) {
            // Angle 0 points up and grows clockwise because x adds r·sin and y subtracts r·cos; i
            // = 3 gives π/2, the point (centre + r, centre).
            val angle = i * Math.PI / 6
            canvas.drawLine(
                outer + inner * sin(angle).toFloat(),
                outer - inner * cos(angle).toFloat(),
                outer + hourInner * sin(angle).toFloat(),
                outer - hourInner * cos(angle).toFloat(),
                hourTickPaint
            )
        }
        if (showMinuteTicks) {
            for (i in 0..59) {
                // Multiples of 5 fall on hour positions already drawn, leaving 48 minute ticks.
                if (i % 5 == 0) continue
                val angle = i * Math.PI / 30
                canvas.drawLine(
                    outer + inner * sin(angle).toFloat(),
                    outer - inner * cos(angle).toFloat(),
                    outer + minuteInner * sin(angle).toFloat(),
                    outer - minuteInner * cos(angle).toFloat(),
                    minuteTickPaint
                )
            }
        }
    }
}
