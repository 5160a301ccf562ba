/*
 * A card layout whose shadow opacity follows the theme, packed into the top byte as in 0x66 shl 24
 * = 0x66000000. Color modes 0 and 1 with fixedColor at -1024 get lighter shadows (0x66 dark, 0x26
 * light) than other cases (0x80, 0x4C).
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import app.theme3.ThemeManager

open class ThemeFloatRect : ThemeCardLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, 0) {
        updateShadowOpacity()
    }

    fun updateShadowOpacity() {
        if ((colorMode == 0 || colorMode == 1)
                && fixedColor == -1024) {
            setShadowOpacity(if (ThemeManager.darkMode) 0x66 shl 24 else 0x26 shl 24)
        } else {
            setShadowOpacity(if (ThemeManager.darkMode) 0x80 shl 24 else 0x4C shl 24)
        }
    }

    final override fun onThemeChanged(darkMode: Boolean) {
        updateShadow()
        updateShadowOpacity()
    }
}
