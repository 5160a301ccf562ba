/*
 * Paints a RelativeLayout with a flat background colour chosen, in order, from the night colour in
 * dark mode, a fixed colour, or the theme palette entry at colorIndex, and repaints it when
 * ThemeManager reports a theme change.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.theme3.Refreshable
import app.theme3.ThemeManager
import com.caldazo.walkr.R

class ThemeRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), Refreshable {

    private var colorIndex: Int = 0
    private var backgroundColor: Int = 0
    private var nightColor: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeRelativeLayout, 0, 0)
        colorIndex = a.getInteger(R.styleable.ThemeRelativeLayout_colorMode, 0)
        // Here backgroundColor and nightColor are both still 0, not -1024, so this paints colour 0
        // in either mode.
        setBackgroundColor(if (ThemeManager.darkMode && nightColor != -1024) nightColor else if (backgroundColor != -1024) backgroundColor else ThemeManager.getColor(colorIndex))
        setColor(a.getColor(R.styleable.ThemeRelativeLayout_fixedColor, -1024))
        // Read after setColor, so that call still sees nightColor as 0.
        nightColor = a.getColor(R.styleable.ThemeRelativeLayout_nightColor, -1024)
        setBackgroundColor(if (ThemeManager.darkMode && nightColor != -1024) nightColor else if (backgroundColor != -1024) backgroundColor else ThemeManager.getColor(colorIndex))
        a.recycle()

        // Registered after the attributes are read, so callbacks use the final nightColor and
        // fixed colour.
        ThemeManager.addListener(this)
        setBackgroundColor(when {
            ThemeManager.darkMode && nightColor != -1024 -> nightColor
            backgroundColor != -1024 -> backgroundColor
            else -> ThemeManager.getColor(colorIndex)
        })
    }

    fun setColor(color: Int) {
        backgroundColor = color
        setBackgroundColor(if (ThemeManager.darkMode && nightColor != -1024) nightColor else if (backgroundColor != -1024) backgroundColor else ThemeManager.getColor(colorIndex))
    }

    // colorMode is the name the presenters use for colorIndex.
    fun setColorMode(mode: Int) {
        colorIndex = mode
        // Reuses the theme callback to repaint with the new index.
        onThemeChanged(ThemeManager.darkMode)
    }

    /**
     * isNight is ignored and ThemeManager.darkMode decides; for example, in light mode with the
     * fixed colour at -1024 and colorIndex 2, the colour is ThemeManager.getColor(2).
     */
    override fun onThemeChanged(isNight: Boolean) {
        setBackgroundColor(if (ThemeManager.darkMode && nightColor != -1024) nightColor else if (backgroundColor != -1024) backgroundColor else ThemeManager.getColor(colorIndex))
    }
}
