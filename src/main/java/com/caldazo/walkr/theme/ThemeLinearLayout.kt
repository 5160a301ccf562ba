/*
 * A LinearLayout whose background is either a fixed color or the theme color for colorMode,
 * refreshed on every theme change through its ThemeManager listener.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.caldazo.walkr.R
import app.theme3.Refreshable
import app.theme3.ThemeManager

/**
 * Background color based on theme
 */
class ThemeLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), Refreshable {

    /**
     * Both setters repaint only on a real change of value.
     */
    var colorMode: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateBackground()
            }
        }

    var fixedColor: Int = -1024
        set(value) {
            if (field != value) {
                field = value
                updateBackground()
            }
        }

    // Kotlin callers use the Java setter name.
    @JvmName("applyColorMode") fun setColorMode(mode: Int) { colorMode = mode }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeLinearLayout, 0, 0)
        colorMode = array.getInteger(R.styleable.ThemeLinearLayout_colorMode, 0)
        fixedColor = array.getColor(R.styleable.ThemeLinearLayout_fixedColor, -1024)
        array.recycle()

        // Needed because attributes equal to the defaults (mode 0, color -1024) leave both setters
        // silent, so nothing would have painted the background yet.
        updateBackground()
        ThemeManager.addListener(this)
    }

    fun updateBackground() {
        // -1024 marks the absence of a fixed color.
        if (fixedColor != -1024) {
            setBackgroundColor(fixedColor)
        } else {
            setBackgroundColor(ThemeManager.getColor(colorMode))
        }
    }

    override fun onThemeChanged(darkMode: Boolean) {
        updateBackground()
    }
}
