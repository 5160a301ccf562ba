/*
 * A custom View that renders in onDraw and responds to theme switches through the
 * onThemeChanged(nightMode) callback of Refreshable.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.view.View

import app.theme3.Refreshable

class MathItemView(context: Context) : View(context), Refreshable {
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        throw NullPointerException()
    }

    override fun onThemeChanged(nightMode: Boolean) {
        throw NullPointerException()
    }
}
