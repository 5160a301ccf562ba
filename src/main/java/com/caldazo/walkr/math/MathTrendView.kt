/*
 * A custom View with a lateinit line Paint that overrides onDraw, onSizeChanged and Refreshable's
 * onThemeChanged, so it receives callbacks for drawing, for layout size changes and for switches
 * between night and day themes.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

import app.theme3.Refreshable

class MathTrendView(context: Context) : View(context), Refreshable {
    private lateinit var linePaint: Paint

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        throw NullPointerException()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        throw NullPointerException()
    }

    override fun onThemeChanged(nightMode: Boolean) {
        val linePaint = linePaint
        throw NullPointerException()
    }
}
