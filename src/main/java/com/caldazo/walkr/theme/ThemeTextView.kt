package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import drawable.Theme
import drawable.ThemeListener
import res.AttrStyleables

open class ThemeTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, 0), ThemeListener {

    /**
     * Default palette index, the same default init reads from the attribute.
     */
    var pColorIndex = 5
    // 0xFFFFFC00 means no explicit text color was set, so the theme color is used
    var pTextColor = 0

    /**
     * Setting the index recolors at once, even over an explicit color; theme changes then reapply
     * only while pTextColor holds the sentinel.
     */
    var colorIndex: Int
        get() = pColorIndex
        set(index) {
            this.pColorIndex = index
            setTextColor(Theme.getColor(index, 0))
        }

    init {
        Theme.addListener(this)

        val array = context.obtainStyledAttributes(attrs, AttrStyleables.ThemeTextView)
        colorIndex = array.getInteger(0, 5)
        val isBold = array.getBoolean(5, true)
        val isComic = array.getBoolean(3, false)
        val lineSpacingSize = array.getDimensionPixelOffset(4, 0)
        pTextColor = array.getColor(2, 0xFFFFFC00.toInt())
        setTextColor(pTextColor)
        if (pTextColor == 0xFFFFFC00.toInt()) {
            setTextColor(Theme.getColor(pColorIndex, 0))
        } else {
            setTextColor(pTextColor)
        }

        setIncludeFontPadding(false)
        // The custom font and looser spacing apply to comic text, or to bold text while Theme.flag
        // is on; everything else gets the system bold face at 1x spacing.
        if (isComic || (Theme.flag && isBold)) {
            val fontName = array.getString(1) ?: "fonts/marvel.ttf"
            typeface = Theme.getTypeface(fontName)
            // An explicit spacing adds that many pixels at 1x; otherwise lines grow 1.3x, so a
            // 20px line becomes 26px.
            if (lineSpacingSize != 0) {
                setLineSpacing(lineSpacingSize.toFloat(), 1f)
            } else {
                setLineSpacing(0f, 1.3f)
            }
        } else {
            setTypeface(null, Typeface.BOLD)
            setLineSpacing(0f, 1f)
        }
        array.recycle()
    }

    override fun onThemeChanged(isDark: Boolean) {
        if (pTextColor == 0xFFFFFC00.toInt()) {
            setTextColor(Theme.getColor(pColorIndex, 0))
        }
    }

}
