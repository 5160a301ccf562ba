/*
 * A custom View whose onDraw reads its current width and height and a lateinit background Paint,
 * and which implements Refreshable so that night-mode theme changes reach onThemeChanged.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

import app.theme3.Refreshable

class MathPieChartView(context: Context) : View(context), Refreshable {
    private lateinit var backgroundPaint: Paint

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        val paintBg = backgroundPaint
    }

    override fun onThemeChanged(nightMode: Boolean) {
        throw NullPointerException()
    }
}
