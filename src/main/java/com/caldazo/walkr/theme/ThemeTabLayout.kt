package com.caldazo.walkr.theme

import android.graphics.Canvas
import android.widget.LinearLayout
import app.theme3.Refreshable

class ThemeTabLayout protected constructor() : LinearLayout(null), Refreshable {
    /**
     * Theme changes are ignored; nothing drawn here takes theme colors.
     */
    override fun onThemeChanged(isDark: Boolean) {

    }

    override fun onDraw(canvas: Canvas) {
        height
        if (childCount > 0) {
            getChildAt(0).left
        }
        super.onDraw(canvas)
    }
}
