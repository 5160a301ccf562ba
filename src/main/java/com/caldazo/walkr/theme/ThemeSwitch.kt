/*
 * Tints a switch's thumb and track from ThemeManager colors, one color when checked and another
 * otherwise. It registers with ThemeManager so that the same tinting runs again on each theme
 * change through onThemeChanged.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.theme3.Refreshable
import app.theme3.ThemeManager

class ThemeSwitch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs),
    Refreshable {

    init {
        // Registering here means later theme changes reach onThemeChanged, which repeats
        // refreshTint.
        ThemeManager.addListener(this)

        refreshTint()
    }

    override fun onThemeChanged(isDark: Boolean) {
        refreshTint()
    }

    fun refreshTint() {
        // ColorStateList uses the first state set that matches, so the empty set placed second is
        // the color for the unchecked state.
        DrawableCompat.setTintList(
            thumbDrawable, ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(ThemeManager.themeColor, ThemeManager.secondaryTextColor)
            )
        )
        DrawableCompat.setTintList(
            trackDrawable, ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(ThemeManager.themeColorSoft, ThemeManager.getColor(8))
            )
        )
    }

}
