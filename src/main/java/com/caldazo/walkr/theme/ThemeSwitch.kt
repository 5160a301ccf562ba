package com.caldazo.walkr.theme

import A.a_2
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import drawable.Theme
import drawable.ThemeListener

class ThemeSwitch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs),
    ThemeListener {

    /**
     * Registers before the first tint, so every later theme switch re-runs refreshTint.
     */
    init {
        Theme.addListener(this)

        refreshTint()
    }

    override fun onThemeChanged(isDark: Boolean) {
        refreshTint()
    }

    fun refreshTint() {
        a_2.h(
            thumbDrawable, ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(Theme.themeColor, Theme.textColor)
            )
        )
        a_2.h(
            trackDrawable, ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(Theme.translucentColor, Theme.getColor(8, 0))
            )
        )
    }

}
