/*
 * A LinearLayout with a theme-colored or fixed background, clipped to the outline from a
 * ThemeOutlineProvider. Unlike ThemeLinearLayout, it listens to ThemeManager only while attached
 * and refreshes its background on attach to catch changes made in the meantime. Radius and size
 * changes invalidate the outline so that it is fetched again. The theme and lifecycle overrides
 * are final, so subclasses cannot alter this behavior.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import attrs.StyleAttrs
import com.caldazo.walkr.R
import app.theme.ThemeOutlineProvider
import app.theme3.Refreshable
import app.theme3.ThemeManager

/**
 * Background color based on theme, clipped to an outline with the given radius
 */
open class ThemeRectLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), Refreshable {

    var colorMode: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateBackground()
            }
        }

    var radius: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidateOutline()
            }
        }

    var fixedColor: Int = -1024
        set(value) {
            if (field != value) {
                field = value
                updateBackground()
            }
        }

    init {
        clipToOutline = true
        outlineProvider = ThemeOutlineProvider(this, 2)
        // Attributes are read by position in StyleAttrs.RECT_LINEAR_LAYOUT: 0 the color mode, 1
        // the fixed color (-1024 for none), 2 the radius, which defaults to the
        // recycler_vertical_margin dimension.
        val array = context.obtainStyledAttributes(attrs, StyleAttrs.RECT_LINEAR_LAYOUT, 0, 0)
        colorMode = array.getInteger(0, 0)
        fixedColor = array.getColor(1, -1024)
        radius = array.getDimensionPixelOffset(2,
                array.getResources().getDimensionPixelOffset(R.dimen.recycler_vertical_margin))
        array.recycle()
        // The setters skip values equal to the defaults, so this paints the background when the
        // attributes leave them unchanged.
        updateBackground()
    }

    fun updateBackground() {
        if (fixedColor != -1024) {
            setBackgroundColor(fixedColor)
        } else {
            setBackgroundColor(ThemeManager.getColor(colorMode))
        }
    }

    final override fun onThemeChanged(darkMode: Boolean) {
        updateBackground()
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Follows the theme while attached, and takes up a change made while detached.
        ThemeManager.addListener(this)
        updateBackground()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops theme callbacks once detached; onAttachedToWindow adds the listener again.
        ThemeManager.removeListener(this)
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new size needs a new outline for clipping.
        invalidateOutline()
    }
}
