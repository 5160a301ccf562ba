/*
 * A custom View that draws itself through onDraw and takes part in theme refreshes by implementing
 * Refreshable's onThemeChanged(nightMode) callback.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.view.View

import app.theme3.ThemeManager
import app.theme3.Refreshable

class MathHistView(context: Context) : View(context), Refreshable {
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        throw NullPointerException()
    }

    override fun onThemeChanged(nightMode: Boolean) {
        ThemeManager.listeners
        throw NullPointerException()
    }
}
