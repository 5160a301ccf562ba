package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.view.View

import drawable.Theme
import drawable.ThemeListener

class MathHistView(context: Context) : View(context), ThemeListener {
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        throw NullPointerException()
    }

    override fun onThemeChanged(nightMode: Boolean) {
        Theme.listeners
        throw NullPointerException()
    }
}
