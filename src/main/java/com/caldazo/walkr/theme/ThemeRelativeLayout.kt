package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import drawable.Theme
import drawable.ThemeListener
import styleable.AttrStyleables

/**
 * RelativeLayout whose background is the night color in night mode, else the set color, else the
 * theme color at colorIndex.
 */
class ThemeRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), ThemeListener {

    private var colorIndex: Int = 0
    private var backgroundColor: Int = 0
    private var nightColor: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, AttrStyleables.ThemeRelativeLayout, 0, 0)
        colorIndex = a.getInteger(0, 0)
        // Runs before either color attribute is read, while both fields are still 0; later calls
        // replace it.
        setBackgroundColor(if (Theme.nightMode && nightColor != -1024) nightColor else if (backgroundColor != -1024) backgroundColor else Theme.getColor(colorIndex, 0))
        applyBackgroundColor(a.getColor(1, -1024))
        // Read after applyBackgroundColor, so that call still sees nightColor as 0.
        nightColor = a.getColor(2, -1024)
        setBackgroundColor(if (Theme.nightMode && nightColor != -1024) nightColor else if (backgroundColor != -1024) backgroundColor else Theme.getColor(colorIndex, 0))
        a.recycle()

        Theme.addListener(this)
        // After all attributes are read, this call sets the background that is shown.
        setBackgroundColor(when {
            Theme.nightMode && nightColor != -1024 -> nightColor
            backgroundColor != -1024 -> backgroundColor
            else -> Theme.getColor(colorIndex, 0)
        })
    }

    /**
     * Stores the color and repaints; -1024 falls back to the night or theme color.
     */
    fun applyBackgroundColor(color: Int) {
        backgroundColor = color
        setBackgroundColor(if (Theme.nightMode && nightColor != -1024) nightColor else if (backgroundColor != -1024) backgroundColor else Theme.getColor(colorIndex, 0))
    }

    override fun onThemeChanged(isNight: Boolean) {
        setBackgroundColor(if (Theme.nightMode && nightColor != -1024) nightColor else if (backgroundColor != -1024) backgroundColor else Theme.getColor(colorIndex, 0))
    }
}
