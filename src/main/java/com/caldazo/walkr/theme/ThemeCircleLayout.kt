/*
 * Gives a layout a circular background in a theme or fixed color, clipping itself and its children
 * to a circle outline. Setters and theme callbacks repaint through updateBackground, and the
 * outline is refreshed whenever the size changes.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import app.theme3.Refreshable
import app.theme3.ThemeManager

/**
 * This view will provide a circle shaped background with theme color of given colorMode set,
 * which will change whenever theme changed.
 *
 */
class ThemeCircleLayout : RelativeLayout, Refreshable {

    /**
     * The color for the background.
     */
    var colorMode = 1
        set(value) {
            if (field != value) {
                field = value
                updateBackground()
            }
        }

    /**
     * -1024 means no fixed color, so the theme color for colorMode is used.
     */
    var fixedColor = -1024
        set(value) {
            if (field != value) {
                field = value
                updateBackground()
            }
        }

    // Kotlin callers use the Java setter names.
    @JvmName("applyColorMode") fun setColorMode(mode: Int) { colorMode = mode }
    @JvmName("applyFixedColor") fun setFixedColor(color: Int) { fixedColor = color }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        clipToOutline = true
        // Clipping to the outline cuts both the background and the children to the provider's
        // shape.
        outlineProvider = CircleOutlineProvider(1)

        val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeCircleLayout, 0, 0)
        colorMode = array.getInteger(R.styleable.ThemeCircleLayout_colorMode, 1)
        fixedColor = array.getColor(R.styleable.ThemeCircleLayout_fixedColor, -1024)
        array.recycle()

        // Needed because the setters skip values equal to their defaults and never ran
        // updateBackground in that case.
        updateBackground()

        ThemeManager.addListener(this)
    }

    private fun updateBackground() {
        if (fixedColor != -1024) {
            setBackgroundColor(fixedColor)
        } else {
            setBackgroundColor(ThemeManager.getColor(colorMode))
        }
    }

    override fun onThemeChanged(isDarkMode: Boolean) {
        updateBackground()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The outline depends on the view's size, so it is recomputed for the new bounds.
        invalidateOutline()
    }
}
