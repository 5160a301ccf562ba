package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.view.View

import drawable.ThemeListener

class MathItemView(context: Context) : View(context), ThemeListener {
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        throw NullPointerException()
    }

    override fun onThemeChanged(nightMode: Boolean) {
        throw NullPointerException()
    }
}
