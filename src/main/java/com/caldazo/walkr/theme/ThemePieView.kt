/*
 * Declares a ThemeListener View that builds a centred bounds rectangle on its first draw.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import drawable.Theme
import drawable.ThemeListener

class ThemePieView(context: Context) : View(context), ThemeListener {

    private var bounds: RectF? = null

    override fun onThemeChanged(isNight: Boolean) {
        Theme.getColor(0, 0)
        throw NullPointerException()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Built once and then kept; cx and cy use integer division, so with margin 0 a 201×100
        // view gives RectF(100, 50, 100, 50).
        if (bounds == null) {
            val cx = width / 2
            val cy = height / 2
            val margin = 0f
            bounds = RectF(cx - margin, cy - margin, cx + margin, cy + margin)
        }
    }
}
