/*
 * A LinearLayout that implements Refreshable with an empty theme callback and otherwise draws as
 * its parent class does.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import app.theme3.Refreshable

class ThemeTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), Refreshable {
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
