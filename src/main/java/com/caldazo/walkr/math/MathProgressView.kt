/*
 * Draws a circular progress figure using three anti-aliased Paints coloured from Theme. As a
 * ThemeListener, onThemeChanged rebuilds the Paints and invalidates the view. It must run before
 * the first onDraw, because the Paints are lateinit and reading one unassigned throws. onDraw
 * layers a background circle, a progress wedge, an inner circle and a foreground circle around the
 * view's centre.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

import drawable.Theme
import drawable.ThemeListener

class MathProgressView(context: Context) : View(context), ThemeListener {
    lateinit var progressPaint: Paint
    lateinit var backgroundPaint: Paint
    lateinit var foregroundPaint: Paint
    var arcRect: RectF? = null

    override fun onThemeChanged(nightMode: Boolean) {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint.color = Theme.themeColor
        backgroundPaint.color = Theme.primaryNormal
        foregroundPaint.color = Theme.primaryDark
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // arcRect is built only on the first draw, from the centre point, and is then reused on
        // every later draw.
        if (arcRect == null) {
            val left = (width / 2).toFloat()
            val top = (height / 2).toFloat()
            val right = left
            val bottom = top
            arcRect = RectF(left, top, right, bottom)
        }
        val centerX = (width / 2).toFloat()
        val centerY = (height / 2).toFloat()
        val radius = 0f
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)
        canvas.drawArc(arcRect!!, 0f, 0.0f * 360, true, progressPaint)
        val innerRadius = 0f
        canvas.drawCircle(centerX, centerY, innerRadius, backgroundPaint)
        canvas.drawCircle(centerX, centerY, radius, foregroundPaint)
    }
}
